/*
 * Shows a DatePickerDialog preset from the day, month and year setters and forwards the picked
 * date, with the field given to setCampo, to the registered listener. The setters must be called
 * before the dialog is shown, since onCreateDialog reads them.
 */
package br.gov.sp.procon.ranking.util;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker for a date field: opens on the day given (today when none is) and hands the chosen
 * date (month zero-based) and the field to the listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnDateSetDialogListener {
        void setDataNascimento(int year, int month, int day, EditText campo);
    }

    private OnDateSetDialogListener listener;
    private EditText campo;
    /**
     * -1 marks unset; each part below zero is replaced on its own by today's value, so setting
     * only the year keeps today's month and day.
     */
    private int day = -1;
    private int month = -1;
    private int year = -1;

    public void setListener(OnDateSetDialogListener listener) {
        this.listener = listener;
    }

    public void setCampo(EditText campo) {
        this.campo = campo;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar hoje = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so a month passed to setMonth must be too, e.g. 0 for
        // January.
        return new DatePickerDialog(getActivity(), this,
                year < 0 ? hoje.get(Calendar.YEAR) : year,
                month < 0 ? hoje.get(Calendar.MONTH) : month,
                day < 0 ? hoje.get(Calendar.DAY_OF_MONTH) : day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Without a listener or a field the picked date is dropped silently.
        if (listener != null && campo != null) {
            listener.setDataNascimento(year, month, dayOfMonth, campo);
        }
    }
}
