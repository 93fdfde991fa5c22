package br.gov.sp.procon.ranking.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The CEP service's access token (client-credentials grant). codigo and message are set by the app:
 * 200 when a token came, 99 or 400 otherwise.
 */
public class RetornoAutenticadorCep {

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    private int codigo;
    private String message;

    public String getAccessToken() {
        return accessToken;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
