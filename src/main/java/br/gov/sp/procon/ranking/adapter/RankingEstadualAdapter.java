/*
 * Shows a list of RankingEstadual entries, one row each, binding only the company name. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.RankingEstadual;

import java.util.List;

public class RankingEstadualAdapter extends BaseAdapter {

    private List<RankingEstadual> listRankingEstadual;
	private LayoutInflater layoutInflater;

	public RankingEstadualAdapter(Context context, List<RankingEstadual> listRankingEstadual) {
		layoutInflater = LayoutInflater.from(context);
		this.listRankingEstadual = listRankingEstadual;
	}

	@Override
	public int getCount() {
		return listRankingEstadual.size();
	}

	@Override
	public Object getItem(int position) {
		return listRankingEstadual.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so position is the only identity.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.ranking_estadual_item, null);

            viewHolder = new ViewHolder();
			viewHolder.txtEmpresa           = convertView.findViewById(R.id.txtEmpresa);

			convertView.setTag(viewHolder);
		} else {
			// A recycled row brings its holder back, so findViewById runs once per inflated row.
			viewHolder = (ViewHolder) convertView.getTag();
		}

        viewHolder.txtEmpresa.setText(listRankingEstadual.get(position).getEmpresa());

		return convertView;
	}

	static class ViewHolder {
        TextView txtEmpresa;
        TextView txtCNPJ;
        TextView txtDominio;
	}
}
