/*
 * A single FAQ entry row whose underlined subject text, when tapped, either opens a results screen
 * with this entry passed along or starts a background FAQ fetch. The row registers itself both as
 * the click listener of the text and as the listener for that fetch.
 */
package br.gov.sp.procon.ranking.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.FaqResultadoActivity;
import br.gov.sp.procon.ranking.inteface.AsyncTaskListenerFAQ;
import br.gov.sp.procon.ranking.model.FaqBeanPrimario;
import br.gov.sp.procon.ranking.model.ListaDocumentos;
import br.gov.sp.procon.ranking.task.FAQTask;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.util.concurrent.ExecutionException;

public class FAQMenuItemUI extends LinearLayout implements View.OnClickListener, AsyncTaskListenerFAQ {

    private ListaDocumentos listaDocumentos;
    private TextView txtAssunto;
    private ProconHelper helper;

    public FAQMenuItemUI(Context context, ListaDocumentos ld, AttributeSet attrs) {

        super(context, attrs);

        this.listaDocumentos = ld;
        helper = new ProconHelper();
        LinearLayout vq = null;
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as the root attaches the layout to this LinearLayout, so vq is this
        // view itself.
        vq = (LinearLayout)li.inflate(R.layout.faq_menu_item_ui, this);

        txtAssunto          = (TextView)vq.findViewById(R.id.txtAssunto);
        txtAssunto.setOnClickListener(this);

    }

    public TextView getTxtAssunto() {
        return txtAssunto;
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.txtAssunto){

            // tipoDocumento is parsed with Integer.valueOf, so a value that is not numeric throws
            // NumberFormatException on click. Type 1 opens FaqResultadoActivity directly, and any
            // other type runs FAQTask with the code and the type.
            if(Integer.valueOf(this.listaDocumentos.getTipoDocumento()) != 1) {
                FAQTask task = new FAQTask(this.getContext(), this);
                task.execute(this.listaDocumentos.getCodigo(), this.listaDocumentos.getTipoDocumento());
            }else{
                Intent intent = new Intent(this.getContext(), FaqResultadoActivity.class);
                // The extra's key comes from a string resource, so the receiving activity has to
                // read it with the same resource.
                intent.putExtra(this.getContext().getString(R.string.param_lista_documentos), this.listaDocumentos);
                this.getContext().startActivity(intent);
            }

        }
    }

    @Override
    public void onTaskCompleteFAQ(FaqBeanPrimario listaDocumentos) throws ExecutionException {

    }
}
