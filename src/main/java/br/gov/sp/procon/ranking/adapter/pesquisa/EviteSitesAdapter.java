package br.gov.sp.procon.ranking.adapter.pesquisa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.model.EviteSites;

import java.util.List;

public class EviteSitesAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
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
        // Rows are not rendered; the recycled view is handed back unchanged
        return convertView;
    }

    static class ViewHolder {
        TextView txtDominio;
        TextView txtEmpresa;
        TextView txtCNPJ;
        TextView txtInclusao;
    }

}
