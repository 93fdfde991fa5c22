/*
 * Carries a minimal complaint payload for Gson: four numeric identifiers and the complaint text,
 * bound to capitalized JSON keys such as "IdFichaAtendimento". The ids are primitive int, so a
 * missing key leaves 0, and any value beyond the int range fails parsing.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reclamacao implements Serializable {
    /**
     * The capitalized key differs from RascunhoReclamacao's "idFichaAtendimento", so the same JSON
     * does not fill both classes.
     */
    @Expose
    @SerializedName("IdFichaAtendimento")
    private int IdFichaAtendimento;

    @Expose
    @SerializedName("IdAquisicao")
    private int IdAquisicao;

    @Expose
    @SerializedName("IdUsuarioInternet")
    private int IdUsuarioInternet;

    @Expose
    @SerializedName("IdConsumidor")
    private int IdConsumidor;

    @Expose
    @SerializedName("DescricaoReclamacao")
    private String DescricaoReclamacao;

    public String getDescricaoReclamacao() {
        return DescricaoReclamacao;
    }

    /**
     * Field and parameter differ only in case, so the bare assignment targets the field without
     * needing this.
     */
    public void setDescricaoReclamacao(String descricaoReclamacao) {
        DescricaoReclamacao = descricaoReclamacao;
    }

    public int getIdUsuarioInternet() {
        return IdUsuarioInternet;
    }

    public void setIdUsuarioInternet(int idUsuarioInternet) {
        IdUsuarioInternet = idUsuarioInternet;
    }

    public int getIdConsumidor() {
        return IdConsumidor;
    }

    public void setIdConsumidor(int idConsumidor) {
        IdConsumidor = idConsumidor;
    }

    public int getIdFichaAtendimento() {
        return IdFichaAtendimento;
    }

    public void setIdFichaAtendimento(int idFichaAtendimento) {
        IdFichaAtendimento = idFichaAtendimento;
    }

    public int getIdAquisicao() {
        return IdAquisicao;
    }

    public void setIdAquisicao(int idAquisicao) {
        IdAquisicao = idAquisicao;
    }
}
