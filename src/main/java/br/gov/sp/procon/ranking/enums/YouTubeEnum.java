package br.gov.sp.procon.ranking.enums;

/**
 * Vídeos informativos do canal do Procon-SP (título, id do vídeo no YouTube). A ordem é a da lista e do extra
 * YOUTUBE_INTENT_PARAMETERS_VIDEO_ID.
 */
public enum YouTubeEnum {

    DIREITOS_CONSUMIDOR("Conheça seus direitos de consumidor", "pr0c0nV1d01"),
    COMPRAS_INTERNET("Compras pela internet com segurança", "pr0c0nV1d02"),
    COMO_RECLAMAR("Como registrar uma reclamação", "pr0c0nV1d03");

    private final String title;
    private final String id;

    YouTubeEnum(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }
}
