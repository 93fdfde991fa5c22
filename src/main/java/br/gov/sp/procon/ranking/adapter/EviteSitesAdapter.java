/*
 * Shows a list of sites with a company name, address and status, and filters it by text the user
 * types. Two list fields start as the same list: itens_exibicaoTotal is the full set the filter
 * searches, while listEviteSitesItem is what getCount, getItem and getView read, and it is
 * replaced when filter results are published. A status equal to "NO AR", ignoring case, is
 * coloured with no_ar, and any other status uses fora_do_ar.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.EviteSitesItem;
import br.gov.sp.procon.ranking.util.RemoveAcentos;

import java.util.ArrayList;
import java.util.List;

public class EviteSitesAdapter extends BaseAdapter {

	private Context context;
    private LayoutInflater layoutInflater;
    private List<EviteSitesItem> listEviteSitesItem;
    /**
     * Full list kept for searching; nothing in this class reassigns it after construction, so
     * clearing the query brings back every row.
     */
    private List<EviteSitesItem> itens_exibicaoTotal;
    private RemoveAcentos removeAcentos = new RemoveAcentos();

    public EviteSitesAdapter(Context context,List<EviteSitesItem> listEviteSitesItem) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.listEviteSitesItem = listEviteSitesItem;
        this.itens_exibicaoTotal = listEviteSitesItem;
    }
	
	@Override
    public int getCount() {
        return listEviteSitesItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listEviteSitesItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Always 0, so item ids carry no meaning for this list.
        return 0;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
    	EviteSitesAdapter.ViewHolder holder;
    	// A row is inflated once and its three TextViews are cached in a ViewHolder stored as the
    	// view tag; a recycled row reuses the tag and only gets new text and colour.
    	if (convertView == null) {

    		convertView = layoutInflater.inflate(R.layout.evite_sites_item, null);

            holder = new EviteSitesAdapter.ViewHolder();

            holder.txtNome = (TextView) convertView.findViewById(R.id.txtNome);
            holder.txtSite = (TextView) convertView.findViewById(R.id.txtSite);
            holder.txtSituacao = (TextView) convertView.findViewById(R.id.txtSituacao);

            convertView.setTag(holder);
        } else {
            holder = (EviteSitesAdapter.ViewHolder) convertView.getTag();
        }

    	holder.txtNome.setText(listEviteSitesItem.get(position).getEmpresa());
        holder.txtSite.setText(listEviteSitesItem.get(position).getSite());
        holder.txtSituacao.setText(listEviteSitesItem.get(position).getSituacao());
        // The colour is set in both branches, so a recycled row never keeps the colour of the item
        // it showed before; getSituacao must be non-null here.
        if(listEviteSitesItem.get(position).getSituacao().equalsIgnoreCase("NO AR")){
            holder.txtSituacao.setTextColor( context.getResources().getColor(R.color.no_ar));
        }else{
            holder.txtSituacao.setTextColor( context.getResources().getColor(R.color.fora_do_ar));
        }
    	
    	return convertView;
	}
	
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
			@SuppressWarnings("unchecked")
			protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<EviteSitesItem> itensFiltrados = new ArrayList<EviteSitesItem>();

                // A null or empty query returns the full list. Otherwise each row with a non-null
                // empresa and site is tested: the query, name and site are lowercased and passed
                // through removeAcentos, and the row is kept if the name contains the query, or
                // else if the site does. Example: query "loja" keeps "Loja Azul" on the name test
                // and "Mercado" with site "minhaloja.com" on the site test, and each row is added
                // at most once.
                if (constraint != null && constraint.length() != 0) {
                    for(int i=0; i<itens_exibicaoTotal.size(); i++){
                        EviteSitesItem row = itens_exibicaoTotal.get(i);
                        if(row.getEmpresa() != null && row.getSite()!= null){
	                        String consulta = constraint.toString().toLowerCase();
	        				String name = row.getEmpresa().toLowerCase();
	        				String site = row.getSite().toLowerCase();
	        				consulta = removeAcentos.RemoveAcentos(consulta.toString());
	        				name = removeAcentos.RemoveAcentos(name);
	        				site = removeAcentos.RemoveAcentos(site);
	        				if (name.contains(consulta)) {
	        					itensFiltrados.add(row);

	        				} else {
	        					if (site.contains(consulta)) {
	        						itensFiltrados.add(row);
	        					}
	        				}
                        }
                    }
                    results.count = itensFiltrados.size();
                    results.values = itensFiltrados;
                } else {
                    results.count = itens_exibicaoTotal.size();
                    results.values = itens_exibicaoTotal;
                }

                return results;
            }

            @Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// An empty query points the displayed list back at the full list; any other query
				// shows the list built by performFiltering, and notifyDataSetChanged redraws the
				// rows.
				if (constraint.toString().equalsIgnoreCase("")) {
					listEviteSitesItem = itens_exibicaoTotal;
				} else {
					listEviteSitesItem = (List<EviteSitesItem>)results.values;
				}

                notifyDataSetChanged();
            }
        };
        return filter;
    }
	
	static class ViewHolder {
    	TextView txtNome, txtSite, txtSituacao;
    }
}
