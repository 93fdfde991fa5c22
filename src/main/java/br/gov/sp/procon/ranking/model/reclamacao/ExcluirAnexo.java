package br.gov.sp.procon.ranking.model.reclamacao;

/**
 * Body of the attachment deletion: status "excluido" for anexoId.
 */
public class ExcluirAnexo {

    private Long idUsuario;
    private Long anexoId;
    private String status;

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    public void setAnexoId(Long anexoId) {
        this.anexoId = anexoId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
