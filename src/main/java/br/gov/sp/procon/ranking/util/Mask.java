/*
 * Helpers that attach behaviour to form fields: typing in an EditText hides the error of its
 * TextInputLayout, and picking a radio option hides an error TextView. addMaskWithErrorValidation
 * adds Mascara's mask watcher together with the error clearer. mask fills a pattern's # slots with
 * the digits of a value.
 */
package br.gov.sp.procon.ranking.util;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Masks and the watchers that clear a field's error once the user types.
 */
public class Mask {

    public static void addTextWatcherToErrorValidation(EditText editText, final TextInputLayout inputLayout) {
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, so the error stays hidden until the caller sets it
                // again.
                inputLayout.setErrorEnabled(false);
            }
        });
    }

    public static void addMaskWithErrorValidation(String mask, EditText editText, TextInputLayout inputLayout) {
        editText.addTextChangedListener(Mascara.insert(mask, editText));
        addTextWatcherToErrorValidation(editText, inputLayout);
    }

    public static void addOnCheckChangeToErrorValidation(RadioGroup radioGroup, final TextView errorView) {
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> errorView.setVisibility(View.GONE));
    }

    public static String unmask(String s) {
        return Mascara.unmask(s);
    }

    /**
     * Writes the digits of value into the pattern, e.g. ("#####-###", "01310100") gives "01310-100".
     */
    public static String mask(String pattern, String value) {
        // Non-digits are dropped first, so "01310-100" and "01310100" give the same result, and
        // null counts as empty and gives "".
        String digitos = value == null ? "" : value.replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        int i = 0;
        for (char c : pattern.toCharArray()) {
            // The loop stops at the first pattern character after the digits run out, so a short
            // value gets no trailing literal: ("#####-###", "01310") gives "01310". Digits beyond
            // the count of # slots are dropped.
            if (i >= digitos.length()) {
                break;
            }
            out.append(c == '#' ? digitos.charAt(i++) : c);
        }
        return out.toString();
    }
}
