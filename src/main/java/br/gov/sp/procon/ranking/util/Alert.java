package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.gov.sp.procon.ranking.R;

import java.util.ArrayList;

/**
 * Static dialog helpers. When type is null, every AlertType variant falls back to the INFO title
 * and sets no icon.
 */
public class Alert {

	/** 
	 * Uma mensagem de aviso única, com o botão OK.
	 * @param msg
	 * @param context
	 * @param type
	 */
	public static void showSimpleDialog(String msg, Context context, AlertType type) {
		
		// OK with a null listener only dismisses. The dialog stays cancelable, so back or an
		// outside touch also closes it.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setNeutralButton("OK", null);
		alertDialog.setInverseBackgroundForced(true);
		if (type == null) {
			alertDialog.setTitle(AlertType.INFO.getTitle());
		} else {
			alertDialog.setIcon(type.getDrawable());
			alertDialog.setTitle(type.getTitle());
		}
		alertDialog.show();
	}
	
	/**
	 * Uma mensagem de confirmação única, com um botão OK e uma ação personalizada.
	 * @param msg
	 * @param context
	 * @param listener
	 * @param type
	 */
	public static void showSimpleDialog(String msg, final Context context, AlertType type, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		// Not cancelable, so the user has to press OK. Any code in the listener therefore runs
		// whenever the dialog is closed by the user.
		alertDialog.setCancelable(false);
		alertDialog.setNeutralButton("OK", listener);
		if (type == null) {
			alertDialog.setTitle(AlertType.INFO.getTitle());
		} else {
			alertDialog.setIcon(type.getDrawable());
			alertDialog.setTitle(type.getTitle());
		}
		alertDialog.show();
	}
	
	/**
	 * Uma mensagem de confirmação com duas ações personalizadas de Sim e Não
	 * @param msg
	 * @param context
	 * @param listenerYes
	 * @param listenerNo
	 * @param type
	 */
	public static void showYesNoDialog(String msg, Context context, DialogInterface.OnClickListener listenerYes, DialogInterface.OnClickListener listenerNo, AlertType type) {
		// Cancelable by default: back closes the dialog without calling either listener.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("Sim", listenerYes);
		alertDialog.setNegativeButton("Não", listenerNo);

		if (type == null) {
			alertDialog.setTitle(AlertType.INFO.getTitle());
		} else {
			alertDialog.setIcon(type.getDrawable());
			alertDialog.setTitle(type.getTitle());
		}
		alertDialog.show();
	}
	
	/**
	 * Uma mensagem de confirmação com o botão Sim e uma ação personalizada.
	 * @param msg
	 * @param context
	 * @param listenerYes
	 * @param type
	 */
	public static void showYesNoDialog(String msg, Context context, DialogInterface.OnClickListener listenerYes, AlertType type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("Sim", listenerYes);
		// "Não" has no listener and only dismisses the dialog.
		alertDialog.setNegativeButton("Não", null);
		if (type == null) {
			alertDialog.setTitle(AlertType.INFO.getTitle());
		} else {
			alertDialog.setIcon(type.getDrawable());
			alertDialog.setTitle(type.getTitle());
		}
		alertDialog.show();
	}
	
	/**
	 * Uma mensagem de confirmação com duas ações personalizadas de Ok e Cancelar
	 * @param msg
	 * @param context
	 * @param listenerOk
	 * @param listenerCancelar
	 * @param type
	 */
	public static void showConfirmDialog(String msg, Context context, DialogInterface.OnClickListener listenerOk, DialogInterface.OnClickListener listenerCancelar, AlertType type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("Ok", listenerOk);
		alertDialog.setNegativeButton("Cancelar", listenerCancelar);
		if (type == null) {
			alertDialog.setTitle(AlertType.INFO.getTitle());
		} else {
			alertDialog.setIcon(type.getDrawable());
			alertDialog.setTitle(type.getTitle());
		}
		alertDialog.show();
	}
	
	/**
	 * Uma mensagem de confirmação com o botão Ok e uma ação personalizada.
	 * @param msg
	 * @param context
	 * @param listenerOk
	 * @param type
	 */
	public static void showConfirmDialog(String msg, Context context, DialogInterface.OnClickListener listenerOk, AlertType type) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setMessage(msg);
		alertDialog.setPositiveButton("Ok", listenerOk);
		// "Cancelar" has no listener and only dismisses the dialog.
		alertDialog.setNegativeButton("Cancelar", null);
		
		if (type == null) {
			alertDialog.setTitle(AlertType.INFO.getTitle());
		} else {
			alertDialog.setIcon(type.getDrawable());
			alertDialog.setTitle(type.getTitle());
		}
		alertDialog.show();
	}
	/**
	 * Enum para os tipos de alertas
	 *
	 */
	public enum AlertType {
		/**
		 * The drawables are platform icons from android.R; title is the text shown as the dialog
		 * title.
		 */
		INFO(android.R.drawable.ic_dialog_info, "Informação"), WARN(android.R.drawable.ic_dialog_alert, "Atenção"), SUCESS(android.R.drawable.checkbox_on_background, "Sucesso"), ERROR(android.R.drawable.ic_delete, "Erro");
		private int drawable;
		private String title;
		AlertType(int drawable, String title) {
			this.drawable = drawable;
			this.title = title;
		}
		public int getDrawable() {
			return drawable;
		}
		public String getTitle() {
			return title;
		}
	}
	//-------------------------------------------------------------------
    //Método exibe o dialogo de lista
	public static void showListaDialog(String msg, Context context, String [] itens) {
		//Pegar a lista de índices que o usuário selecionou para usar para filtar
        final ArrayList<Integer >itemsSelected = new ArrayList<Integer>();

		//Criar o AlertDialog
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

		dialogBuilder.setTitle("Filtrar por status");

		//Configurando o Dialogo com uma lista de checkboxes
		dialogBuilder.setMultiChoiceItems(itens, null, new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {

				// The checked array passed to setMultiChoiceItems is null, so every item starts
				// unchecked. An index is added only when it becomes checked, so it cannot appear
				// twice.
				if(isChecked){
					itemsSelected.add(which);
				}else if(itemsSelected.contains(which)){
					// Integer.valueOf makes this remove(Object), which removes the index value.
					// remove(int) would instead remove whatever element sits at position which.
					itemsSelected.remove(Integer.valueOf(which));
				}

			}
		});

		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		}).setNegativeButton("Cancelar",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});

		//Abrindo Dialog
		dialogBuilder.show();
	}
	//Dialog Simples popup
	public static void mostrarDialogSimples(String msg, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(Constantes.ALERT_AVISO);
		// The two-argument Html.fromHtml needs API level 24 or later; flag 0 is the legacy HTML
		// mode.
		builder.setMessage(Html.fromHtml(msg, 0));
		builder.setPositiveButton(Constantes.ALERT_OK, null);
		// Not cancelable, so only the OK button closes the dialog.
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();

		// Make the textview clickable. Must be called after show()
		((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	//Dialog Simples popup DECRETO
	public static void mostrarDialogSimplesDecreto(String title,String msg, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(title);
		builder.setMessage(Html.fromHtml(msg, 0));
		builder.setPositiveButton(Constantes.ALERT_OK, null);
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();

		// Make the textview clickable. Must be called after show()
		((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	//Dialog Simples popup
	public static void mostrarDialogSimples(int resourceID,String msg, Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setIcon(resourceID);
		builder.setTitle(Constantes.ALERT_AVISO);
		builder.setMessage(Html.fromHtml(msg, 0));
		builder.setPositiveButton(Constantes.ALERT_OK, null);
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();

		// Make the textview clickable. Must be called after show()
		((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Uma mensagem de confirmação com duas ações personalizadas de Sim e Não
	 * @param msg
	 * @param context
	 * @param listenerYes
	 * @param listenerNo
	 */
	public static void mostrarDialogSimNao(String msg, Context context, DialogInterface.OnClickListener listenerYes, DialogInterface.OnClickListener listenerNo) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(Constantes.ALERT_AVISO);
		builder.setMessage(Html.fromHtml(msg, 0));
		builder.setPositiveButton(Constantes.ALERT_SIM, listenerYes);
		builder.setNegativeButton(Constantes.ALERT_NAO, listenerNo);
		builder.setCancelable(false);
		AlertDialog alert = builder.create();
		alert.show();
		// Make the textview clickable. Must be called after show()
		((TextView) alert.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
	}

	//-------------------------------------Novos alerts atualização----------------------------------
    //Dialog Simples popup
	public static void alertDialogNewPlatform(String msg, Context context, AlertType type) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // Here the dialog is created first, and the view and button are set on the dialog itself
        // rather than on the builder.
        final AlertDialog dialog = alert.create();
        TextView text = new TextView(context);
        // The padding values are raw pixels, not dp, so the visible gap shrinks on denser screens.
        text.setPadding(16, 0, 16, 8);
        // The movement method lets links in msg be tapped inside the custom TextView.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(Html.fromHtml("<html><body>" + msg + "</body></html>"));

        dialog.setView(text);
        if (type == null) {
            dialog.setTitle(AlertType.INFO.getTitle());
        } else {
            dialog.setIcon(type.getDrawable());
            dialog.setTitle(type.getTitle());
        }


        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        dialog.show();
    }
}
