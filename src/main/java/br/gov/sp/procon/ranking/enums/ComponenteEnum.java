package br.gov.sp.procon.ranking.enums;

/**
 * Input component of a question, by the "tipo" code the server sends.
 */
public enum ComponenteEnum {
    TEXT(1),
    DATE(2),
    LISTA(3);

    private final int codigo;

    ComponenteEnum(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }
}
