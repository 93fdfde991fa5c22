package br.gov.sp.procon.ranking.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks: '#' stands for a digit, any other character is written as it is ("#####-###").
 */
public class Mascara {

    /**
     * A watcher that rewrites the field's digits into the mask. It is not attached: the caller adds it.
     */
    public static TextWatcher insert(final String mask, final EditText editText) {
        return new SimpleTextWatcher() {
            private boolean atualizando;

            @Override
            public void afterTextChanged(Editable s) {
                if (atualizando) {
                    return;
                }
                atualizando = true;
                String formatado = Mask.mask(mask, unmask(s.toString()));
                editText.setText(formatado);
                editText.setSelection(formatado.length());
                atualizando = false;
            }
        };
    }

    /**
     * Removes the mask punctuation (. - / ( ) and spaces), e.g. "01310-100" gives "01310100".
     */
    public static String unmask(String s) {
        return s == null ? "" : s.replaceAll("[.\\-/() ]", "");
    }

    /**
     * e.g. ("11", "33333333") gives "(11)3333-3333"; nine digits give "(11)93333-3333".
     */
    public static String formatTelefone(String ddd, String numero) {
        String digitos = unmask(numero);
        return "(" + unmask(ddd) + ")" + Mask.mask(digitos.length() > 8 ? "#####-####" : "####-####", digitos);
    }
}
