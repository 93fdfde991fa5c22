package br.gov.sp.procon.ranking.util;

import java.text.Normalizer;

/**
 * Text comparison helper for the searches: drops accents so "reclamação" matches "reclamacao".
 */
public class CharFilter {

    public static String replaceSpecial(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
