/*
 * Shows a Sim/Não alert dialog with the given title and message. Tapping Sim runs the OnClickYes
 * callback, and Não only closes the dialog.
 */
package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.gov.sp.procon.ranking.inteface.MsgInterface;

/**
 * Caixa de mensagem Sim/Não; "Sim" chama OnClickYes.
 */
public class MsgBase {

    public MsgInterface OnClickYes;

    private Context context;

    public MsgBase(Context context) {
        this.context = context;
    }

    public void MsgYesNo(String titulo, String mensagem) {
        new AlertDialog.Builder(context)
                .setTitle(titulo)
                .setMessage(mensagem)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OnClickYes is read when Sim is tapped, not when the dialog is built, so
                        // it can be set after MsgYesNo; if it is still null, the tap just closes
                        // the dialog.
                        if (OnClickYes != null) {
                            OnClickYes.onClick();
                        }
                    }
                })
                .setNegativeButton("Não", null)
                .show();
    }
}
