/*
 * Response holding a list of HistoricoItem. Java serialization stores only this list: AbstractRes
 * is not Serializable, so after deserialization its message is null and its status code is 0.
 */
package br.gov.sp.procon.ranking.res;

import br.gov.sp.procon.ranking.model.HistoricoItem;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class HistoricoRes extends AbstractRes implements Serializable {

    private List<HistoricoItem> historicoList;

    public void setHistoricoList(List<HistoricoItem> historicoList) {
        this.historicoList = historicoList;
    }

    public List<HistoricoItem> getHistoricoList() {
        return this.historicoList;
    }

}
