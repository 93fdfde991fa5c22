/*
 * Runs the password step of registration with two fields, each with a right-hand icon that
 * switches between hidden and visible text. The step is valid only when both fields pass the
 * shared check and hold the same text. getObjectReference then hands the password on as a String.
 */
package br.gov.sp.procon.ranking.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.util.FildValidationUtil;
import br.gov.sp.procon.ranking.util.Mask;

import com.google.android.material.textfield.TextInputLayout;

public class CadastroSenhaFragment extends AbstractViewPagerFragment {

    private EditText etPassword;
    private EditText etConfirmPassword;

    private TextInputLayout ilPassword;
    private TextInputLayout ilConfirmPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cadastro_senha, container, false);

        inflateView(view);
        setListeners();


        // Toque no ícone à direita alterna entre mostrar e ocultar a senha
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same hit test as elsewhere: only a tap inside the width of the right-hand
                    // drawable toggles visibility.
                    if(event.getX() >= (etPassword.getWidth() - etPassword.getCompoundDrawables()[2].getBounds().width())) {
                        Drawable drawable;
                        // Hidden means exactly TEXT plus PASSWORD. The field then switches to
                        // VISIBLE_PASSWORD and shows the visibility icon. Any other type,
                        // including VISIBLE_PASSWORD, goes back to hidden with the crossed-out
                        // icon.
                        if (etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_black_24dp,getActivity().getTheme());
                            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            etPassword.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp,getActivity().getTheme());
                            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }

                        // The new icon takes the size of the current one, because
                        // setCompoundDrawables does not size the drawable itself. The null
                        // arguments clear the left, top and bottom drawables.
                        int drawableWidth = etPassword.getCompoundDrawables()[2].getBounds().width();
                        drawable.setBounds(0,0,drawableWidth,drawableWidth);
                        etPassword.setCompoundDrawables(null,null,drawable,null);
                    }
                }
                // Returning false lets the EditText still handle the tap normally.
                return false;
            }
        });

        // Same toggle as above, for the confirmation field.
        etConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(event.getX() >= (etConfirmPassword.getWidth() - etConfirmPassword.getCompoundDrawables()[2].getBounds().width())) {
                        Drawable drawable;
                        if (etConfirmPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                            etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_black_24dp,getActivity().getTheme());
                            etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            etConfirmPassword.setInputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                            drawable = getResources().getDrawable(R.drawable.ic_visibility_off_black_24dp,getActivity().getTheme());
                            etConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }

                        int drawableWidth = etConfirmPassword.getCompoundDrawables()[2].getBounds().width();
                        drawable.setBounds(0,0,drawableWidth,drawableWidth);
                        etConfirmPassword.setCompoundDrawables(null,null,drawable,null);
                    }
                }
                return false;
            }
        });

        return view;
    }

    private void inflateView(View view){
        ilPassword = (TextInputLayout) view.findViewById(R.id.il_password);
        ilConfirmPassword = (TextInputLayout) view.findViewById(R.id.il_confirm_password);

        etPassword = (EditText) view.findViewById(R.id.et_password);
        etConfirmPassword = (EditText) view.findViewById(R.id.et_confirm_password);
    }

    private void setListeners() {
        Mask.addTextWatcherToErrorValidation(etPassword, ilPassword);
        Mask.addTextWatcherToErrorValidation(etConfirmPassword, ilConfirmPassword);
    }


    @Override
    public boolean isValidInformaion() {
        // The equality test runs only if both fields pass the basic check, so a mismatch error
        // never replaces an empty-field error.
        boolean valid = true;

        if (FildValidationUtil.haveInalidInformationInEditText(etPassword)) {
            ilPassword.setError(getResources().getString(R.string.msg_senha_invalida));
            ilPassword.setErrorEnabled(true);
            valid = false;
        } else {
            ilPassword.setErrorEnabled(false);
        }

        if (FildValidationUtil.haveInalidInformationInEditText(etConfirmPassword)) {
            ilConfirmPassword.setError(getResources().getString(R.string.msg_senha_invalida));
            ilConfirmPassword.setErrorEnabled(true);
            valid = false;
        } else {
            ilConfirmPassword.setErrorEnabled(false);
        }

        if(valid){
            // On a mismatch both fields get the same error, since either one may hold the wrong
            // text.
            if(!FildValidationUtil.equalsEditTextContent(etPassword, etConfirmPassword)) {
                ilConfirmPassword.setError(getResources().getString(R.string.msg_senha_diferente));
                ilPassword.setError(getResources().getString(R.string.msg_senha_diferente));
                ilConfirmPassword.setErrorEnabled(true);
                ilPassword.setErrorEnabled(true);
                valid = false;
            }else {
                ilPassword.setErrorEnabled(false);
                ilConfirmPassword.setErrorEnabled(false);
            }
        }

        return valid;
    }

    @Override
    public Object getObjectReference() {
        // Only the first field is returned; after isValidInformaion succeeds it matches the
        // confirmation.
        return etPassword.getText().toString();
    }

}
