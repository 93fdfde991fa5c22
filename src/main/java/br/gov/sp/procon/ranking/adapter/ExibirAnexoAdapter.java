/*
 * Renders attachment rows from a list of string maps, each read by the keys "TipoDoc",
 * "TipoArquivo", "NomeArquivo" and "DataArquivo". The file type picks an icon, the document kind
 * shows or hides the tvTipo label, and the name and date are copied into text views. Rows reuse
 * their inflated views through a ViewHolder stored as the view tag.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ExibirAnexoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
    /**
     * Each map must hold "TipoDoc" and "TipoArquivo", since equals is called on their values
     * without a null check.
     */
    private ArrayList<HashMap<String, String>> anexoItems;

	public ExibirAnexoAdapter(Context context,ArrayList<HashMap<String, String>> anexoItems) {
			this.layoutInflater = LayoutInflater.from(context);
            this.anexoItems = anexoItems;
			this.context = context;
		}

	@Override
	public int getCount() {
		return anexoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return anexoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.activity_exibir_anexo_item,null);

			holder = new ViewHolder();

			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tvData = (TextView) convertView.findViewById(R.id.tvData);
			holder.tvNome = (TextView) convertView.findViewById(R.id.tvNome);
            holder.ivDelete = (ImageButton) convertView.findViewById(R.id.imgDelete);
            holder.tvTipo = (TextView) convertView.findViewById(R.id.tvTipo);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        // "Documento" shows the tvTipo label and "Anexo" hides it; any other value leaves whatever
        // visibility a recycled view already had.
        if(anexoItems.get(position).get("TipoDoc").equals("Documento")) {
            holder.tvTipo.setVisibility(View.VISIBLE);
        } else if(anexoItems.get(position).get("TipoDoc").equals("Anexo")) {
            holder.tvTipo.setVisibility(View.GONE);
        }

		// File types map to icons: "image" to camera, "video" to video, "pdf" to file, an empty
		// string to paperclip and "audio" to microphone. Any other value sets no icon, so a
		// recycled row keeps its previous one.
		if (anexoItems.get(position).get("TipoArquivo").equals("image")) {
			holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.camera));
		} else if (anexoItems.get(position).get("TipoArquivo").equals("video")) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.video));
        } else if (anexoItems.get(position).get("TipoArquivo").equals("pdf")) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.file));
        } else if (anexoItems.get(position).get("TipoArquivo").toUpperCase().equals("")) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.paperclip));
        } else if (anexoItems.get(position).get("TipoArquivo").equals("audio")) {
			holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.microphone));
		}

		holder.tvNome.setText(anexoItems.get(position).get("NomeArquivo"));
		holder.tvData.setText(anexoItems.get(position).get("DataArquivo"));

        // A new click listener is attached on every bind, replacing the one set for whichever item
        // the view showed before.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
		
		return convertView;
	}

    static class ViewHolder {
		ImageView ivImage;
		TextView tvData;
        TextView tvTipo;
		TextView tvNome;
        ImageButton ivDelete;
	}
}
