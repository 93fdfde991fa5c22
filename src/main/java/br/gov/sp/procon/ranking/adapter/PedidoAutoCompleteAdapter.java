/*
 * Offers Pedido autocomplete suggestions, matching on description regardless of case and after
 * CharFilter.replaceSpecial on both sides. items is the same list the ArrayAdapter displays, and
 * the filter clears and refills it. itemsAll is a copy taken at construction and is the fixed set
 * that every filter pass searches. Picking a suggestion puts its description into the field
 * through convertResultToString.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.gov.sp.procon.ranking.model.Pedido;
import br.gov.sp.procon.ranking.util.CharFilter;

import java.util.ArrayList;
import java.util.List;

public class PedidoAutoCompleteAdapter extends ArrayAdapter<Pedido> implements Filterable {

    private List<Pedido> items;
    private List<Pedido> itemsAll;
    private int viewResourceId;
    private int textViewResourceId;

    @SuppressWarnings("unchecked")
    public PedidoAutoCompleteAdapter(Context context, int viewResourceId, int textViewResourceId, ArrayList<Pedido> list) {
        super(context, viewResourceId, textViewResourceId, list);
        this.items = list;
        // A separate copy is needed because clear() and addAll() in publishResults change the
        // displayed list; without it, later searches would only see the previous matches.
        this.itemsAll = (List<Pedido>) list.clone();
        this.viewResourceId = viewResourceId;
        this.textViewResourceId = textViewResourceId;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, parent, false);
        }
        // items is the list passed to super, so after filtering it holds only the current
        // suggestions.
        Pedido pedido = items.get(position);
        if (pedido != null) {
            TextView lblName = (TextView) v.findViewById(textViewResourceId);
            if (lblName != null) {
                lblName.setText(pedido.getDescricao());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        public String convertResultToString(Object resultValue) {
            return ((Pedido)resultValue).getDescricao();
        }
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint returns empty results with count 0, so publishResults leaves the
            // list empty.
            if(constraint != null) {
                List<Pedido> suggestions = new ArrayList<Pedido>();
                for (Pedido item : itemsAll) {
                    // Substring match. For example, typing "TV" lower-cases to "tv" and matches a
                    // description such as "Conserto de TV". Items with a null description are
                    // skipped.
                    if(item.getDescricao() != null && CharFilter.replaceSpecial(item.getDescricao().toLowerCase()).contains(CharFilter.replaceSpecial(constraint.toString().toLowerCase()))) {
                        suggestions.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The previous suggestions are always cleared first, whether or not this pass found
            // matches.
            clear();
            if(results != null && results.count > 0) {
                List<Pedido> filteredList = (List<Pedido>) results.values;
                addAll(filteredList);
                notifyDataSetChanged();
            } else {
                // With no matches the list stays empty and observers are told the data is no
                // longer valid.
                notifyDataSetInvalidated();
            }
        }
    };

}
