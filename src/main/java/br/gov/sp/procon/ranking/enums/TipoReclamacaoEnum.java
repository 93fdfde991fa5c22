/*
 * Defines two complaint types, each with a numeric code, a display text, and a caption and file
 * name for each of two photos. The constructor stores these in public, mutable fields. Enum
 * constants are single shared instances, so a setter call or field write changes that constant for
 * every user of it for the rest of the process.
 */
package br.gov.sp.procon.ranking.enums;

public enum TipoReclamacaoEnum {

    /**
     * The first argument is the numeric code, 0 and 1 here, in declaration order. The last two
     * arguments are the photo file names.
     */
    PRODUTO_VENCIDO(0, "Produto vencido", "Marca do produto", "Data de vencimento", "MarcaDoProduto.JPEG", "DataDeVencimento.JPEG"),
    PRODUTO_SEM_PRECO(1, "Produto sem preço", "Marca do produto", "Gondola sem preço", "MarcaDoProduto.JPEG", "GondolaSemPreco.JPEG");

    public int tipoReclamacao;

    public String descReclamacao;

    public String descFoto01;

    public String descFoto02;

    public String nomeFoto01;

    public String nomeFoto02;

    /**
     * Argument order is code, description, the two photo captions, then the two photo file names.
     * This differs from the order of the getters below.
     */
    TipoReclamacaoEnum(int tipoReclamacao, String descReclamacao, String descFoto01, String descFoto02, String nomeFoto01, String nomeFoto02) {

        this.tipoReclamacao = tipoReclamacao;
        this.descReclamacao = descReclamacao;
        this.descFoto01 = descFoto01;
        this.descFoto02 = descFoto02;
        this.nomeFoto01 = nomeFoto01;
        this.nomeFoto02 = nomeFoto02;
    }

    public int getTipoReclamacao() {
        return tipoReclamacao;
    }

    /**
     * Writing to a constant's field here is visible everywhere that constant is used, because only
     * one instance of each constant exists.
     */
    public void setTipoReclamacao(int tipoReclamacao) {
        this.tipoReclamacao = tipoReclamacao;
    }

    public String getDescReclamacao() {
        return descReclamacao;
    }

    public void setDescReclamacao(String descReclamacao) {
        this.descReclamacao = descReclamacao;
    }

    public String getNomeFoto01() {
        return nomeFoto01;
    }

    public void setNomeFoto01(String nomeFoto01) {
        this.nomeFoto01 = nomeFoto01;
    }

    public String getNomeFoto02() {
        return nomeFoto02;
    }

    public void setNomeFoto02(String nomeFoto02) {
        this.nomeFoto02 = nomeFoto02;
    }

    public String getDescFoto01() {
        return descFoto01;
    }

    public void setDescFoto01(String descFoto01) {
        this.descFoto01 = descFoto01;
    }

    public String getDescFoto02() {
        return descFoto02;
    }

    public void setDescFoto02(String descFoto02) {
        this.descFoto02 = descFoto02;
    }
}
