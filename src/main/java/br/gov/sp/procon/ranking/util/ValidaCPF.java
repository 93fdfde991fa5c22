/*
 * Checks CPF (11 digits) and CNPJ (14 digits) by recomputing both check digits from the digits
 * before them and comparing them with the last two. Input must be bare digits, and a string made
 * of one repeated digit is rejected.
 */
package br.gov.sp.procon.ranking.util;

/**
 * Check-digit validation of CPF (11 digits) and CNPJ (14 digits).
 */
public class ValidaCPF {

    public static boolean ValidaCPF(String cpf) {
        if (cpf == null || !cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1) {
            return false;
        }
        return digito(cpf, 9, 10) == cpf.charAt(9) - '0' && digito(cpf, 10, 11) == cpf.charAt(10) - '0';
    }

    public static boolean isCNPJ(String cnpj) {
        if (cnpj == null || !cnpj.matches("\\d{14}") || cnpj.chars().distinct().count() == 1) {
            return false;
        }
        return digitoCnpj(cnpj, 12) == cnpj.charAt(12) - '0' && digitoCnpj(cnpj, 13) == cnpj.charAt(13) - '0';
    }

    private static int digito(String cpf, int tamanho, int pesoInicial) {
        int soma = 0;
        for (int i = 0; i < tamanho; i++) {
            soma += (cpf.charAt(i) - '0') * (pesoInicial - i);
        }
        // A remainder of 0 or 1 gives 11 or 10 here, and both map to digit 0.
        int resto = 11 - soma % 11;
        return resto > 9 ? 0 : resto;
    }

    private static int digitoCnpj(String cnpj, int tamanho) {
        int soma = 0;
        // For the 12-digit pass the weights run 5,4,3,2,9,8,7,6,5,4,3,2; for the 13-digit pass
        // they start at 6, and after 2 they wrap back to 9.
        int peso = tamanho - 7;
        for (int i = 0; i < tamanho; i++) {
            soma += (cnpj.charAt(i) - '0') * peso;
            peso = peso == 2 ? 9 : peso - 1;
        }
        int resto = soma % 11;
        // A remainder of 0 or 1 gives 0; any other remainder r gives 11 − r.
        return resto < 2 ? 0 : 11 - resto;
    }
}
