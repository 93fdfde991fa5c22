package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the path of a classification: ArvoreAscendente 1 returns its ancestors and itself.
 */
public class CascataClassificacoes {

    @SerializedName("Codigo")
    private int codigo;

    @SerializedName("ArvoreAscendente")
    private int arvoreAscendente;

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setArvoreAscendente(int arvoreAscendente) {
        this.arvoreAscendente = arvoreAscendente;
    }
}
