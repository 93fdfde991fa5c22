/*
 * Feeds an auto-complete box with Classificacoes, showing each description in the caller's layout.
 * The filter matches the typed text against the full copy taken at construction, then replaces the
 * displayed list with the matches. Choosing a suggestion puts its description into the box.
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

import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.util.CharFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom Adapter for auto complete text box
 */
public class ClassificacaoAutoCompleteAdapter extends ArrayAdapter<Classificacoes> implements Filterable {
	/**
	 * items is the same list the superclass shows, and clear and addAll change it. itemsAll is a
	 * shallow copy made once, the fixed source each filter run searches.
	 */
	private List<Classificacoes> items, itemsAll;
	private int viewResourceId, textViewResourceId;

	@SuppressWarnings("unchecked")
	public ClassificacaoAutoCompleteAdapter(Context context, int viewResourceId, int textViewResourceId, ArrayList<Classificacoes> items) {
		super(context, viewResourceId, textViewResourceId, items);
		this.items = 			 	items;
		this.itemsAll = 			(List<Classificacoes>) items.clone();
		this.viewResourceId = 		viewResourceId;
		this.textViewResourceId = 	textViewResourceId;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(viewResourceId, parent, false);
		}
		Classificacoes classificacoes = items.get(position);
		if (classificacoes != null) {
			TextView lblName = (TextView) v.findViewById(textViewResourceId);
			if (lblName != null) {
				lblName.setText(classificacoes.getDescricao());
			}
		}

		return v;
	}
	
	@Override
	public Filter getFilter() {
		return nameFilter;
	}

	Filter nameFilter = new Filter() {
		@Override
		public String convertResultToString(Object resultValue) {
			String str = ((Classificacoes)(resultValue)).getDescricao();            
			return str;
		}
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null constraint yields empty results with count 0, so publishResults clears the
			// list and invalidates it.
			if(constraint != null) {
				List<Classificacoes> suggestions = new ArrayList<Classificacoes>();
				CharSequence search;
				for (Classificacoes classificacoes : itemsAll) {
					// Query and description go through the same lowercase and
					// CharFilter.replaceSpecial step before the substring test. Entries with a
					// null description never match.
					search = CharFilter.replaceSpecial(constraint.toString().toLowerCase());
		             if(classificacoes.getDescricao() != null && CharFilter.replaceSpecial(classificacoes.getDescricao().toLowerCase()).contains(search)){       
		                 suggestions.add(classificacoes);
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
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Clearing first means a search with no match leaves the box with no suggestions
			// rather than the previous ones.
			clear();
			if(results != null && results.count > 0) {
				List<Classificacoes> filterList = (List<Classificacoes>) results.values;
				addAll(filterList);
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	};
}
