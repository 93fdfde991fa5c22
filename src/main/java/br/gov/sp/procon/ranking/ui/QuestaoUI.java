/*
 * A single form question whose answer widget is picked from the question's type code: a text
 * field, a date field filled through a date picker, or a drop-down list. The constructor builds
 * only the widget for that type, and the getters for the other widgets return null, so callers
 * need the type from getPerguntaRes before reading an answer. A chosen date comes back through
 * setDataNascimento, which receives the field to fill. For most fields the date is first checked
 * by validaData, while the field tagged DataComplementarCompra is filled without that check.
 */
package br.gov.sp.procon.ranking.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.ComponenteEnum;
import br.gov.sp.procon.ranking.res.PerguntaRes;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.CurrencyFormat;
import br.gov.sp.procon.ranking.util.DatePickerFragment;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuestaoUI extends LinearLayout implements DatePickerFragment.OnDateSetDialogListener{

    private EditText edtRespostaText;
    private EditText edtRespostaRespostaData;
    private TextView txtPergunta;
    private Spinner spnResposta;
    private Context context;
    private List<String> mylist = new ArrayList<String>();
    private TextInputLayout txtInputLayout;
    private LinearLayout linearLayoutResposta;
    private PerguntaRes perguntaRes;

    public QuestaoUI(Context context,FragmentManager  fragmentManager, PerguntaRes pergunta, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;
        this.perguntaRes = pergunta;

        LinearLayout vq = null;
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated into this, so vq is this view itself.
        vq = (LinearLayout)li.inflate(R.layout.questao_ui, this);

        txtPergunta          = (TextView)vq.findViewById(R.id.txtPergunta);

        linearLayoutResposta = (LinearLayout)vq.findViewById(R.id.linearLayoutResposta);

        // A type code that matches none of the three branches leaves linearLayoutResposta empty
        // and all three answer getters null.
        if(pergunta.getTipo().equals(ComponenteEnum.TEXT.getCodigo())) {

            // The input layout is attached to the container first and the EditText is then added
            // inside it, so the question label acts as the field's floating hint.
            txtInputLayout = new TextInputLayout(context);
            txtInputLayout.setHint(pergunta.getLabel());
            txtInputLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayoutResposta.addView(txtInputLayout);
            linearLayoutResposta.invalidate();

            edtRespostaText = new EditText(context);

            edtRespostaText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txtInputLayout.addView(edtRespostaText);
            txtInputLayout.invalidate();

            // Purchase register and service order numbers get a numeric keyboard that also allows
            // a decimal point.
            if (pergunta.getChave().equals("NumeroRegistroCompra") || pergunta.getChave().equals("NumeroOs")) {
                edtRespostaText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            }

            // Origin and technical-assistance answers are capped at 200 characters, with
            // suggestions off and sentence capitalization. setFilters replaces any filters set
            // earlier.
            if (pergunta.getChave().equals("OrigemCompra") || pergunta.getChave().equals("AssistenciaTecnica")) {
                edtRespostaText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
                edtRespostaText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            }

            // The currency watcher formats the text as the user types; the input type only chooses
            // the numeric keyboard.
            if (pergunta.getChave().equals("ValorCompra")) {
                edtRespostaText.addTextChangedListener(
                        CurrencyFormat.getCurrencyInputTextWatcher(edtRespostaText));
                edtRespostaText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            }

        }else if(pergunta.getTipo().equals(ComponenteEnum.DATE.getCodigo())) {

            txtInputLayout = new TextInputLayout(context);
            txtInputLayout.setHint(pergunta.getLabel());
            txtInputLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayoutResposta.addView(txtInputLayout);
            linearLayoutResposta.invalidate();

            edtRespostaRespostaData = new EditText(context);

            // Only this key gets a tag, and setDataNascimento reads that tag to skip validaData
            // for this field.
            if (pergunta.getChave().equals("DataComplementarCompra")) {
                edtRespostaRespostaData.setTag(pergunta.getChave());
            }

            edtRespostaRespostaData.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    DatePickerFragment datePicker = new DatePickerFragment();
                    datePicker.setListener(QuestaoUI.this);
                    datePicker.setCampo(edtRespostaRespostaData);

                    // Existing text is read as dd/MM/yyyy: day from characters 0 to 1, month from
                    // 3 to 4 and year from 6 to 9. Month digits 03 become index 2 because Calendar
                    // months start at 0. Text shorter than ten characters throws
                    // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
                    if (!edtRespostaRespostaData.getText().toString().isEmpty()) {
                        datePicker.setDay(Integer.valueOf(edtRespostaRespostaData.getText().toString().substring(0, 2)));
                        datePicker.setMonth(Integer.valueOf(edtRespostaRespostaData.getText().toString().substring(3, 5)) - 1);
                        datePicker.setYear(Integer.valueOf(edtRespostaRespostaData.getText().toString().substring(6, 10)));
                    }

                    // The picker is shown through the FragmentManager passed to the constructor,
                    // under this tag.
                    datePicker.show(fragmentManager,
                            "datePickerNascimento");

                    // Hides the keyboard so it does not cover the picker.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtRespostaRespostaData.getWindowToken(), 0);
                }
            });

            // With focus disabled the field takes no typed input; its text is set only by
            // setDataNascimento.
            edtRespostaRespostaData.setClickable(false);
            edtRespostaRespostaData.setFocusable(false);
            edtRespostaRespostaData.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            txtInputLayout.addView(edtRespostaRespostaData);
            txtInputLayout.invalidate();

        }else if(pergunta.getTipo().equals(ComponenteEnum.LISTA.getCodigo())) {

            // List questions show their label in txtPergunta, while text and date questions use
            // the input layout's hint.
            txtPergunta.setVisibility(VISIBLE);
            txtPergunta.setText(pergunta.getLabel());

            spnResposta = new Spinner(context);

            // mylist starts empty for each instance, so a blank first entry is always added.
            // Position 0 therefore means no answer, and the values from getValores, each cast to
            // String, start at position 1.
            if(mylist.isEmpty()){
                mylist.add("");
            }

            for(int i=0; i < pergunta.getValores().size(); i++){
                mylist.add((String) pergunta.getValores().get(i));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, mylist);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnResposta.setAdapter(adapter);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the top gap is 10 px whatever the screen density.
            params.setMargins(0, 10, 0, 0);

            spnResposta.setLayoutParams(params);
            linearLayoutResposta.addView(spnResposta);
            linearLayoutResposta.invalidate();
        }
    }

    public EditText getEdtRespostaText() {
        return edtRespostaText;
    }

    public EditText getEdtRespostaRespostaData() {
        return edtRespostaRespostaData;
    }

    public Spinner getSpnResposta() {
        return spnResposta;
    }

    public PerguntaRes getPerguntaRes() { return perguntaRes;    }

    /**
     * Called by the picker with the chosen year, a zero-based month, the day and the field that
     * opened it. The Calendar starts from the current time, so only the date parts are replaced.
     */
    @Override
    public void setDataNascimento(int ano, int mes, int dia, EditText campo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, ano);
        c.set(Calendar.MONTH, mes);
        c.set(Calendar.DAY_OF_MONTH, dia);

        // The tagged complementary purchase date is written without a check. Any other field is
        // validated, and when validaData fails a dialog is shown and the field keeps its previous
        // text.
        if(campo.getTag() != null && !campo.getTag().toString().isEmpty() && campo.getTag().equals("DataComplementarCompra")) {
            campo.setText(ProconHelper.simpleDateTimeToStr(c.getTime()));

        }else if(!validaData(ProconHelper.simpleDateTimeToStr(c.getTime()))){
            Alert.showSimpleDialog("Data superior a data Atual", context, null);

        }else{
            campo.setText(ProconHelper.simpleDateTimeToStr(c.getTime()));
        }
    }

    /**
     * Returns false only when the string parses as dd/MM/yyyy to a moment after now. A
     * ParseException leaves it true, so text that does not parse is accepted, and today's date,
     * parsed as midnight, passes.
     */
    private boolean validaData(String data) {
        boolean valida = true;
        try {
            Date maxDate = new SimpleDateFormat("dd/MM/yyyy").parse(data);
            if (maxDate.compareTo(new Date()) > 0) {
                valida = false;
            }
        } catch (ParseException e) {
        }

        return valida;
    }

    /**
     * Filtro que remove caracteres não alfanuméricos (como emojis) de componentes de texto
     *
     */
    public static InputFilter getEditTextFilterEmoji() {
        // replaceEmoji keeps only ASCII letters, digits and spaces, so accented letters and
        // punctuation are removed along with emoji.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                final String filtered = replaceEmoji(source);
                final int unfilteredLength = filtered.toString().length();
                // When nothing survives, the empty string drops the whole inserted text.
                if (unfilteredLength == 0) {
                    return "";
                }

                // Returning null tells the framework to accept the source as it is, so only
                // altered input gets replaced. For example, source "a😀b" with start 0 filters to
                // "ab", length 2, and that two-character text is inserted.
                if (!source.toString().equals(filtered.toString())) {
                    char filteredChars[] = new char[unfilteredLength - start];
                    TextUtils.getChars(filtered, start, unfilteredLength, filteredChars, 0);
                    String result =  new String(filteredChars);
                    if ((Object) filtered instanceof Spanned) {
                        SpannableString spanned = new SpannableString(result);
                        TextUtils.copySpansFrom((Spanned) (Object) filtered, start, unfilteredLength, null, spanned, 0);
                        return spanned;
                    }
                    else {
                        return result;
                    }
                }
                else {
                    return null;
                }
            }

            private String replaceEmoji(CharSequence source) {
                return source.toString().replaceAll("[^a-zA-Z0-9 ]","");
            }
        };
    }
}
