package br.gov.sp.procon.ranking.res;

/**
 * Model BasicRes para getStatusCode().
 */
public class BasicRes extends AbstractRes {

}
