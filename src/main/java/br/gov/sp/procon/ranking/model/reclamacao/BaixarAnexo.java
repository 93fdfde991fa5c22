/*
 * Receives a downloaded attachment from JSON through Gson and holds only the file content, as
 * Base64 text under the ArquivoBase64 key. No decoding is done here.
 */
package br.gov.sp.procon.ranking.model.reclamacao;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaixarAnexo implements Serializable {

    @Expose
    @SerializedName("ArquivoBase64")
    private String arquivoBase64;

    public String getArquivoBase64() {
        return arquivoBase64;
    }

    public void setArquivoBase64(String arquivoBase64) {
        this.arquivoBase64 = arquivoBase64;
    }

}
