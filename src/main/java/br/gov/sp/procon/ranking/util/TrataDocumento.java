package br.gov.sp.procon.ranking.util;

/**
 * Checks a CPF or CNPJ, masked or not, by its check digits.
 */
public class TrataDocumento {

    public static boolean check(String documento) {
        String digitos = documento == null ? "" : documento.replaceAll("[^0-9]", "");
        if (digitos.length() == 11) {
            return ValidaCPF.ValidaCPF(digitos);
        }
        return digitos.length() == 14 && ValidaCPF.isCNPJ(digitos);
    }
}
