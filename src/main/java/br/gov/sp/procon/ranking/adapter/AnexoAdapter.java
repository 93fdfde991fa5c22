/*
 * Shows attachments in anexo_item rows and fills each row's date text with the attachment's send
 * date, reusing recycled rows through a ViewHolder kept in the view tag.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;

import java.util.List;

public class AnexoAdapter extends BaseAdapter {
	
	private List<Anexos> anexosList;
	private LayoutInflater layoutInflater;
	private Context context;
		
	public AnexoAdapter(List<Anexos> anexosList, Context context) {
		this.anexosList = anexosList;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return anexosList.size();
	}

	@Override
	public Object getItem(int position) {
		return anexosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh inflate looks up the TextViews, and a recycled row takes its holder back
		// from the tag.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.anexo_item, null);
			holder = new ViewHolder();
			holder.tvDescricao = (TextView) convertView.findViewById(R.id.tv_descricao);
			holder.tvData = (TextView) convertView.findViewById(R.id.tv_data);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the date is bound per row, so whatever tvDescricao holds comes from the layout.
		holder.tvData.setText(anexosList.get(position).getDataEnvio());
		
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView tvDescricao;
		TextView tvData;		
	}

}
