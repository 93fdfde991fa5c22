/*
 * Serializable holder for one text. toString returns that text, or null if it was never set.
 */
package br.gov.sp.procon.ranking.model;

import java.io.Serializable;

public class Noticia implements Serializable {

    private String Text;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        this.Text = text;
    }

    @Override
    public String toString() {
        return  getText();
    }
}
