/*
 * Supplies supplier suggestions for an autocomplete field by matching typed text against supplier
 * names. The list passed in is shared with the ArrayAdapter base and also held as items, so clear
 * and addAll in publishResults change it; itemsAll is a copy taken at construction and is the only
 * list the filter searches. Choosing a suggestion puts the supplier's name into the text field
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

import br.gov.sp.procon.ranking.model.Fornecedores;
import br.gov.sp.procon.ranking.util.CharFilter;

import java.util.ArrayList;
import java.util.List;

public class FornecedoresAutoCompleteAdapter extends ArrayAdapter<Fornecedores> implements Filterable {
	private List<Fornecedores> items, itemsAll;
	private int viewResourceId, textViewResourceId;

	@SuppressWarnings("unchecked")
	public FornecedoresAutoCompleteAdapter(Context context, int viewResourceId, int textViewResourceId, ArrayList<Fornecedores> items) {
		super(context, viewResourceId, textViewResourceId, items);
		this.items = items;
		// ArrayList.clone makes a shallow copy, so the searched list stays complete after items is
		// cleared, while the supplier objects themselves are shared.
		this.itemsAll = (List<Fornecedores>) items.clone();
		this.viewResourceId = viewResourceId;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated against the parent with attachToRoot false; the name goes into the TextView
			// with id textViewResourceId, and nothing is set if that id is not in the layout.
			v = vi.inflate(viewResourceId, parent, false);
		}
		Fornecedores fornecedores = items.get(position);
		if (fornecedores != null) {
			TextView tv = (TextView) v.findViewById(textViewResourceId);
			if (tv != null)
				tv.setText(fornecedores.getNome());

		}
		return v;
	}

	Filter nameFilter = new Filter() {
		@Override
		public String convertResultToString(Object resultValue) {
			String str = ((Fornecedores) (resultValue)).getNome();
			return str;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null constraint yields empty results. Each run fills a fresh `suggestions` list,
			// and that list is handed over as the result values.
			if (constraint != null) {
				List<Fornecedores> suggestions = new ArrayList<Fornecedores>();
				for (Fornecedores fornecedores : itemsAll) {
					// The name and the typed text are both lowercased and run through
					// CharFilter.replaceSpecial before a substring test, and a supplier with a
					// null name is skipped. For example "mer" matches "Supermercado" because
					// "supermercado" contains "mer".
					if (fornecedores.getNome() != null && CharFilter.replaceSpecial(fornecedores.getNome().toLowerCase()).contains(CharFilter.replaceSpecial(constraint.toString().toLowerCase()))) {
						suggestions.add(fornecedores);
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
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			clear();
			// With no match the adapter is left empty and notifyDataSetInvalidated is called
			// instead of notifyDataSetChanged.
			if (results != null && results.count > 0) {
				List<Fornecedores> filterList = (List<Fornecedores>) results.values;
				addAll(filterList);
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	};

	@Override
	public Filter getFilter() {
		return nameFilter;
	}
}
