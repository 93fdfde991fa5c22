/*
 * Holds ids and a name parsed from a JSON response; with only getters, Gson fills the fields
 * reflectively and other code just reads them.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a saved identification: the ficha and the ids the next steps use.
 */
public class IdentificacaoRetorno {
    /**
     * Keys here start in lower case, unlike the PascalCase keys of Identificacao, and Gson matches
     * them case-sensitively; a missing key leaves the field null.
     */
    @Expose
    @SerializedName("idFichaAtendimento")
    private Long idFichaAtendimento;

    @Expose
    @SerializedName("idReclamado")
    private Long idReclamado;

    @Expose
    @SerializedName("idUsuarioInternet")
    private Long idUsuarioInternet;

    @Expose
    @SerializedName("idClassificacao")
    private Long idClassificacao;

    @Expose
    @SerializedName("idConsumidor")
    private Long idConsumidor;

    @Expose
    @SerializedName("nome")
    private String nome;

    public Long getIdFichaAtendimento() {
        return idFichaAtendimento;
    }

    public Long getIdReclamado() {
        return idReclamado;
    }

    public Long getIdUsuarioInternet() {
        return idUsuarioInternet;
    }

    public Long getIdClassificacao() {
        return idClassificacao;
    }

    public Long getIdConsumidor() {
        return idConsumidor;
    }

    public String getNome() {
        return nome;
    }
}
