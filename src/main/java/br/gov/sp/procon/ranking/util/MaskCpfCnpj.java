package br.gov.sp.procon.ranking.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * One watcher for a CPF or CNPJ field: up to 11 digits it writes the CPF mask, above that the CNPJ mask.
 */
public class MaskCpfCnpj {

    public static TextWatcher insert(final EditText editText) {
        return new SimpleTextWatcher() {
            private boolean atualizando;

            @Override
            public void afterTextChanged(Editable s) {
                if (atualizando) {
                    return;
                }
                atualizando = true;
                String digitos = Mascara.unmask(s.toString());
                String formatado = Mask.mask(digitos.length() > 11 ? "##.###.###/####-##" : "###.###.###-##", digitos);
                editText.setText(formatado);
                editText.setSelection(formatado.length());
                atualizando = false;
            }
        };
    }
}
