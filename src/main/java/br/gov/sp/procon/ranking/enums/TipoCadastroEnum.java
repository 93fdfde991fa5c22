package br.gov.sp.procon.ranking.enums;

/**
 * Kind of sign-up: the simple one (name, e-mail, password) or the full registration.
 */
public enum TipoCadastroEnum {
    FRACO, FORTE
}
