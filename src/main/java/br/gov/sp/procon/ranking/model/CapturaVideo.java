package br.gov.sp.procon.ranking.model;

import java.io.Serializable;

/**
 * A recorded video kept by VideoActivity (stored as JSON in the preferences).
 */
public class CapturaVideo implements Serializable {
}
