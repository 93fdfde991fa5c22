/*
 * Maps four Integer ids and a classificacao string from JSON via Gson; missing keys leave null.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No accessors exist, so the private fields are filled and read only through reflection, as Gson
 * does.
 */
public class RegistroAtendimento implements Serializable {

    @Expose
    @SerializedName("idFichaAtendimento")
    private Integer idFichaAtendimento;
    @Expose
    @SerializedName("idAquisicao")
    private Integer idAquisicao;
    @Expose
    @SerializedName("idUsuarioProtocolo")
    private Integer idUsuarioProtocolo;
    @Expose
    @SerializedName("idDocumento")
    private Integer idDocumento;
    @Expose
    @SerializedName("classificacao")
    private String classificacao;

}
