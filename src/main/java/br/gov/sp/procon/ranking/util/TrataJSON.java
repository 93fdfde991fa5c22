package br.gov.sp.procon.ranking.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Leitura dos textos JSON do ranking estadual: um array guardado para consulta por índice e chave, um valor do
 * primeiro objeto de um texto, e a formatação de CNPJ/CPF e da raiz do CNPJ.
 */
public class TrataJSON {

	private JSONArray array = new JSONArray();

	/** Guarda o array do texto e devolve o número de elementos; 0 quando o texto não é um array. */
	public int setArrayJSON(String json) {
		try {
			Object valor = new JSONTokener(json).nextValue();
			array = valor instanceof JSONArray ? (JSONArray) valor : new JSONArray();
		} catch (Exception e) {
			array = new JSONArray();
		}
		return array.length();
	}

	/** O valor da chave no elemento idx do array guardado, ou null. */
	public String getStringArrayJSON(int idx, String key) {
		JSONObject objeto = array.optJSONObject(idx);
		return objeto == null || objeto.isNull(key) ? null : objeto.optString(key, null);
	}

	/** O valor da chave no primeiro objeto do texto (o resto do texto é ignorado), ou null. */
	public static String getStringJSON(String json, String key) {
		try {
			JSONObject objeto = (JSONObject) new JSONTokener(json).nextValue();
			return objeto.isNull(key) ? null : objeto.optString(key, null);
		} catch (Exception e) {
			return null;
		}
	}

	/** 14 dígitos como CNPJ (11.222.333/0001-81), 11 como CPF (123.456.789-09); outro texto fica como está. */
	public static String FormataDocumentos(String cnpj) {
		String d = cnpj == null ? "" : cnpj.replaceAll("[^0-9]", "");
		if (d.length() == 14) {
			return d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5, 8) + "/" + d.substring(8, 12) + "-" + d.substring(12);
		} else if (d.length() == 11) {
			return d.substring(0, 3) + "." + d.substring(3, 6) + "." + d.substring(6, 9) + "-" + d.substring(9);
		}
		return cnpj;
	}

	/** A raiz de 8 dígitos do CNPJ como 11.222.333; outro texto fica como está. */
	public static String TrataRaizCNPJ(String raiz) {
		String d = raiz == null ? "" : raiz.replaceAll("[^0-9]", "");
		return d.length() == 8 ? d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5) : raiz;
	}
}
