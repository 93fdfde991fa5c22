package br.gov.sp.procon.ranking.util;

import java.text.Normalizer;

/**
 * Retira os acentos de um texto ("Réplica" -> "Replica", "ação" -> "acao").
 */
public class RemoveAcentos {

	public String RemoveAcentos(String texto) {
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}
}
