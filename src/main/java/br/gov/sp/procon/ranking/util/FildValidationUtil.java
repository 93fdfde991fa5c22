package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.RadioGroup;

/**
 * Field checks used by the forms.
 */
public class FildValidationUtil {

    public static boolean haveInalidInformationInEditText(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean haveValidLenth(String text, int tamanho) {
        return text != null && text.length() == tamanho;
    }

    public static boolean haveChildSelected(RadioGroup radioGroup) {
        return radioGroup.getCheckedRadioButtonId() != -1;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean equalsEditTextContent(EditText um, EditText outro) {
        return um.getText().toString().equals(outro.getText().toString());
    }

    /**
     * A field is required when its layout tag is "obrigatorio", or when the tag names a bool
     * resource "obrigatorio_&lt;tag&gt;" that is true.
     */
    public static boolean isRequired(Context context, String viewTag) {
        if ("obrigatorio".equals(viewTag)) {
            return true;
        }
        int id = context.getResources().getIdentifier("obrigatorio_" + viewTag, "bool", context.getPackageName());
        return id != 0 && context.getResources().getBoolean(id);
    }
}
