/*
 * Small view and formatting helpers for screens and list rows. createText and getItem use the
 * Activity stored by setActivity, so setActivity must run before them. The row helpers instead
 * look views up inside the convertView they receive. CreateImageButton tags a row's button with a
 * company group's CNPJ; on click it reads the CNPJ back and either starts a RequestTask labelled
 * LISTAPROBLEMAS or shows an alert dialog.
 */
package br.gov.sp.procon.ranking.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.GrupoEmpresas;
import br.gov.sp.procon.ranking.task.RequestTask;

import java.text.NumberFormat;
import java.util.Locale;

public class AbstractUtil {

	//****************************Atributos*************************************
	
	private Activity activity;
	//Objeto auxiliar
	private ProconHelper helper = new ProconHelper();
	
	private RequestTask rTask;
	
	public Activity getActivity() {
		return activity;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public void createText(String txt, int idView, String colorRGB) {
		new TextView(activity);
		TextView textview = (TextView) activity.findViewById(idView);

		// An empty colorRGB keeps the view's current color and a null one throws; any other value
		// must be a color string that Color.parseColor accepts, such as #RRGGBB, or it throws
		// IllegalArgumentException.
		if (!colorRGB.equals("")) {
			textview.setTextColor(Color.parseColor(colorRGB));
		}

		textview.setText(txt);
		
	}
	
	public String formatNumber(double valor){
		// Brazilian currency format: 1234.5 comes out like R$ 1.234,50, with dot grouping and
		// comma decimals.
		Locale locale = new Locale("pt", "BR");
        NumberFormat nf = NumberFormat.getCurrencyInstance(locale);
        String valorFormatado = nf.format(valor);
        return valorFormatado;
	}
	
	public String getFirstUpper(String palavra){
		
		char[] characters = palavra.toCharArray();
		// Only the first character is upper-cased, so "procon sp" becomes "Procon sp"; an empty
		// string throws because substring(0, 1) needs one character.
		return  palavra.substring(0, 1).toUpperCase() + palavra.substring(1, characters.length);

	}
	
	//Cria uma imagem no layout
	public void CreateImage (int id, int idImage, View convertView){
		ImageView image = (ImageView) convertView.findViewById(id);
		image.setImageResource(idImage);
	}
	
	public TextView getItem(View convertView, String tag) {
		TextView item = new TextView(getActivity());

		return item;
	}
	
	//Cria um texto no layout
	public void createTextView(int id, String txt, View convertView){
		
		TextView textview = (TextView) convertView.findViewById(id);
		textview.setText(txt);
		// Putting the view in the pressed state makes any pressed-state colors or drawables of its
		// layout apply.
		textview.setPressed(true);
	}
	
	
	public void CreateImageButton (int id, final Activity activity, View convertView, ListView listView, GrupoEmpresas grupo) {
		
		new Button(activity);
        Button imageButton = (Button) convertView.findViewById(id);
        
        imageButton.setClickable(true);
        // The CNPJ travels with the button as its content description, which the click handler
        // reads back instead of holding a reference to grupo.
        imageButton.setContentDescription(grupo.getCnpj());
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id              = v.getId();
                CharSequence description = v.getContentDescription();
                String contentDicription = description != null ? description.toString() : null;
                switch (id) {
                	case R.id.btn_vis_search:
                	{
                		if (contentDicription != null) {
                			// Verifica se tem alguma conexao de rede
                			if(helper.checaConexao(activity)){
                				// rTask is replaced on every click, so it only refers to the
                				// latest request.
                				rTask = new RequestTask(activity, "LISTAPROBLEMAS");
                	            // The CNPJ read from the content description is appended as a
                	            // query parameter of the request.
                	            rTask.execute("https://ranking.example/rank_estadual4/ws/listaproblemas.ws.php?cj=" + contentDicription + "&lt=5");
                			}else{
                				Alert.showSimpleDialog("Não foi possível conectar ao servidor. Verifique sua conexão de rede", activity, Alert.AlertType.WARN);
                			}
                		}else{
                			Alert.showSimpleDialog("Lista de problemas não encontrada.", activity, Alert.AlertType.INFO);
                		}
                		break;
                	}
                	// Any view other than btn_vis_search that gets this listener ends here with a
                	// try-later dialog.
                	default:{
                		Alert.showSimpleDialog("Problema na Solicitação. Tente mais tarde", activity, Alert.AlertType.INFO);
                		break;
                	}
                }
            }
        });
    }
}
