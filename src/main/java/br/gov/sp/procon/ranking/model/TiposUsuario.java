package br.gov.sp.procon.ranking.model;

/**
 * Item of a domain list; nothing reads its fields.
 */
public class TiposUsuario {
}
