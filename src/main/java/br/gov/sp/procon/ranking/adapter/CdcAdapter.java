/*
 * Shows Cdc entries as two-line rows: the short description in bold and the full description under
 * it. Recycled rows reuse the TextViews kept in a ViewHolder tag.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.Cdc;

import java.util.List;

public class CdcAdapter extends BaseAdapter {

	private List<Cdc> lisCdc;

	private LayoutInflater layoutInflater;

	public CdcAdapter(Context context, List<Cdc> lisCdc) {

		this.layoutInflater = LayoutInflater.from(context);		
		this.lisCdc = lisCdc;

	}

	@Override
	public int getCount() {
		return lisCdc.size();
	}

	@Override
	public Object getItem(int position) {
		return lisCdc.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	static class ViewHolder {
		TextView txtDescricao;
		TextView txtDescricaoCompleta;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		ViewHolder holder;

		if (convertView == null) {
			// Only a fresh inflate looks up the TextViews, and a recycled row takes them from the
			// tag.
			convertView = this.layoutInflater.inflate(R.layout.cdc_item, null);
			holder = new ViewHolder();
			holder.txtDescricao = (TextView) convertView.findViewById(R.id.txtDescricao);
			holder.txtDescricaoCompleta = (TextView) convertView.findViewById(R.id.txtDescricaoCompleta);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SpannableString content = new SpannableString(lisCdc.get(position).getDescricao());
		// The span covers the whole text, e.g. 0 to 12 for a 12-character description, so all of
		// it is bold; flags 0 add no extra span behaviour.
		content.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), 0);

		holder.txtDescricao.setText(content);
		holder.txtDescricaoCompleta.setText(lisCdc.get(position).getDescricaocompleta());

		return convertView;
	}

}
