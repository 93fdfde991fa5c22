package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of faq/listarPerguntas. Left empty (list null) when the request fails.
 */
public class FaqBeanPrimario implements Serializable {
    private final static long serialVersionUID = 1L;

    @Expose
    @SerializedName("listFaqBean")
    private List<FaqBean> listFaqBean;

    public List<FaqBean> getListFaqBean() {
        return listFaqBean;
    }
}
