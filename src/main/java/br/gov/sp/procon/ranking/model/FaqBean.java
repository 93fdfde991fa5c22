package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One FAQ entry: a topic whose listFilhos holds its items, or an answer (texto, HTML) citing the
 * consumer code through listCDC.
 */
public class FaqBean implements Serializable {
    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("descricao")
    private String descricao;

    @Expose
    @SerializedName("texto")
    private String texto;

    @Expose
    @SerializedName("listFilhos")
    private List<FaqBean> listFilhos;

    @Expose
    @SerializedName("listCDC")
    private List<CodigoCdcBean> listCDC;

    public int getId() {
        return id;
    }

    public String getDescrição() {
        return descricao;
    }

    public String getTexto() {
        return texto;
    }

    public List<FaqBean> getListFilhos() {
        return listFilhos;
    }

    public List<CodigoCdcBean> getListCDC() {
        return listCDC;
    }
}
