/*
 * Declares no members of its own, so it behaves exactly like AbstractRes.
 */
package br.gov.sp.procon.ranking.res.denuncia;

import br.gov.sp.procon.ranking.res.AbstractRes;

public class IdentificacaoDenunciaRes extends AbstractRes {

}
