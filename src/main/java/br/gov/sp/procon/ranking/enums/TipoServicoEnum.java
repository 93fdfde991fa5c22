package br.gov.sp.procon.ranking.enums;

/**
 * Kind of service a screen works on; HistoricoActivity shows its name as the title.
 */
public enum TipoServicoEnum {

    CONSULTA("Consultas"),
    RECLAMACAO("Reclamações"),
    ATENDIMENTOESPECIAL("Atendimento especial"),
    DENUNCIACAMPANHA("Denúncia");

    private final String name;

    TipoServicoEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
