package br.gov.sp.procon.ranking.model;

/**
 * Result of an HTTP call made by ProconHelper: the status code, the message read from the
 * answer and the answer's body.
 */
public class Retorno {

    private int statusCode;
    private String mensagem;
    private String strRetorno;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getStrRetorno() {
        return strRetorno;
    }

    public void setStrRetorno(String strRetorno) {
        this.strRetorno = strRetorno;
    }
}
