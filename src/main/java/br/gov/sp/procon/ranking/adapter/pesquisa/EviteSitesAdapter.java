/*
 * Feeds a list of EviteSites records to an Android list view, one row per record showing domain,
 * company, CNPJ and inclusion text. The constructor keeps the given list itself, not a copy, and
 * getCount, getItem and getView all index into it. Rows are inflated once and then recycled, with
 * a ViewHolder in each row's tag caching its four TextViews.
 */
package br.gov.sp.procon.ranking.adapter.pesquisa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.pesquisa.EviteSites;

import java.util.List;

public class EviteSitesAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Backing list, indexed by the adapter's position; it must not be null, since getCount calls
     * size on it.
     */
    private List<EviteSites> listEviteSites;

    public EviteSitesAdapter(Context context, List<EviteSites> listEviteSites) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listEviteSites = listEviteSites;
    }

    @Override
    public int getCount() {
        return listEviteSites.size();
    }

    @Override
    public Object getItem(int position) {
        return listEviteSites.get(position) ;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its TextViews looked up only when there is no recycled view;
        // storing the holder in the tag lets later reuse skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.evite_sites_pesquisa_item, null);
            holder = new ViewHolder();
            holder.txtDominio = (TextView) convertView.findViewById(R.id.txtDominio);
            holder.txtEmpresa = (TextView) convertView.findViewById(R.id.txtEmpresa);
            holder.txtCNPJ = (TextView) convertView.findViewById(R.id.txtCNPJ);
            holder.txtInclusao = (TextView) convertView.findViewById(R.id.txtInclusao);
            convertView.setTag(holder);
        } else {
            // Recycled rows come from this adapter's own inflation, so their tag is always a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every call, recycled or not, so a reused row never shows text
        // left over from its previous position.
        EviteSites site = listEviteSites.get(position);
        holder.txtDominio.setText(site.getDominio());
        holder.txtEmpresa.setText(site.getEmpresa());
        holder.txtCNPJ.setText(site.getCnpj());
        holder.txtInclusao.setText(site.getInclusao());
        return convertView;
    }

    /**
     * Holds one row's TextView references so they are found once per inflated row.
     */
    static class ViewHolder {
        TextView txtDominio;
        TextView txtEmpresa;
        TextView txtCNPJ;
        TextView txtInclusao;
    }

}
