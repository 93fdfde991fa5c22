package br.gov.sp.procon.ranking.enums;

/**
 * Kind of service a screen works on; HistoricoActivity shows its name as the title and
 * DetalheHistoricoActivity compares it with "CONSULTA".
 */
public enum TipoServicoEnum {

    CONSULTA("Consulta"),
    RECLAMACAO("Reclamação"),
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
