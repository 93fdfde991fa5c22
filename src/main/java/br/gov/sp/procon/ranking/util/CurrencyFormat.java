/*
 * Builds a TextWatcher that rewrites the field after every edit; the caller attaches it with
 * addTextChangedListener.
 */
package br.gov.sp.procon.ranking.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats the digits typed into a field as reais, the last two as cents: "123456" shows
 * "R$ 1.234,56".
 */
public class CurrencyFormat {

    public static TextWatcher getCurrencyInputTextWatcher(final EditText editText) {
        return new TextWatcher() {
            private String atual = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(atual)) {
                    return;
                }
                String digitos = s.toString().replaceAll("[^0-9]", "");
                if (digitos.isEmpty()) {
                    atual = "";
                } else {
                    // Typed digits become cents: deleting the 6 from "R$ 1.234,56" leaves digits
                    // "12345", which moved two places left gives 123.45 and "R$ 123,45"; leading
                    // zeros collapse, so "007" gives "R$ 0,07".
                    BigDecimal valor = new BigDecimal(digitos).movePointLeft(2);
                    atual = "R$ " + new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(valor);
                }
                // The watcher detaches itself before setText so its own rewrite does not call
                // afterTextChanged again, then reattaches.
                editText.removeTextChangedListener(this);
                editText.setText(atual);
                // Keeps the cursor at the end, where the next digit is appended.
                editText.setSelection(atual.length());
                editText.addTextChangedListener(this);
            }
        };
    }
}
