/*
 * Gson response model that adds a list of PerguntaRes metadata and an Integer parametros to the
 * fields inherited from AbstractRes.
 */
package br.gov.sp.procon.ranking.model;

import br.gov.sp.procon.ranking.res.AbstractRes;
import br.gov.sp.procon.ranking.res.PerguntaRes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Perguntas  extends AbstractRes implements Serializable {

    /**
     * This list is null, not empty, when the JSON has no metadados key.
     */
    @Expose
    @SerializedName("metadados")
    private List<PerguntaRes> metadados ;

    /**
     * This is boxed, so it is null when the parametros key is absent.
     */
    @Expose
    @SerializedName("parametros")
    private Integer parametros ;

    public Integer getParametros() {
        return parametros;
    }

    public void setParametros(Integer parametros) {
        this.parametros = parametros;
    }

    public List<PerguntaRes> getMetadados() {
        return metadados;
    }

    public void setMetadados(List<PerguntaRes> metadados) {
        this.metadados = metadados;
    }
}
