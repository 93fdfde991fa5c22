package br.gov.sp.procon.ranking.model;

/**
 * A single supplier, the same record as Fornecedores.
 */
public class Fornecedor extends Fornecedores {
}
