package br.gov.sp.procon.ranking.res.denuncia;

import br.gov.sp.procon.ranking.res.CepRes;

/**
 * Result of the address-to-coordinates lookup (CepDenunciaTask): the same list of Cep as a CEP lookup.
 */
public class CepDenunciaRes extends CepRes {
}
