/*
 * Empty class that declares no fields, methods or constructors of its own.
 */
package br.gov.sp.procon.ranking.model;

public class Basic {
}
