/*
 * Lists FAQ entries, showing each FaqBean's getDescrição text in one TextView per row, with rows
 * inflated once and reused through a ViewHolder tag.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.FaqBean;

import java.util.List;

public class FaqAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<FaqBean> listFaqs;

    public FaqAdapter(Context context, List<FaqBean> listFaqs) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listFaqs = listFaqs;
    }

    @Override
    public int getCount() {
        return listFaqs.size();
    }

    @Override
    public Object getItem(int position) {
        return listFaqs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0; nothing in this adapter relies on item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // TextView looked up once and cached in the tag; later binds only set the text.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.faqs_item, null);

            holder = new ViewHolder();

            holder.txtNome = (TextView) convertView.findViewById(R.id.txtNomeFaq);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtNome.setText(listFaqs.get(position).getDescrição());
        return convertView;
    }

    static class ViewHolder {
        TextView txtNome;
    }
}
