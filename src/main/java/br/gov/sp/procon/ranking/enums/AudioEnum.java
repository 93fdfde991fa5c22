package br.gov.sp.procon.ranking.enums;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.util.Constantes;

/**
 * The audios of the media screen: title, icon (drawable id) and the address that plays it.
 */
public enum AudioEnum {

    DICAS_PROCON("Dicas do Procon-SP", R.drawable.microphone, Constantes.URL_PROCON),
    PROCON_EDUCA("Procon Educa", R.drawable.microphone, Constantes.URL_PROCON_EDUCA);

    private final String title;
    private final int id;
    private final String url;

    AudioEnum(String title, int id, String url) {
        this.title = title;
        this.id = id;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
