/*
 * Lists the companies of a group by name, one TextView per row, with row backgrounds alternating
 * between two colours by position.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.GrupoEmpresas;

import java.util.List;

public class GrupoEmpresasAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<GrupoEmpresas> listGrupoEmpresas;


    public GrupoEmpresasAdapter(Context context, List<GrupoEmpresas> listGrupoEmpresas) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listGrupoEmpresas = listGrupoEmpresas;
    }

    @Override
    public int getCount() {
        return listGrupoEmpresas.size();
    }

    @Override
    public Object getItem(int position) {
        return listGrupoEmpresas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GrupoEmpresasAdapter.ViewHolder holder;
        if (convertView == null) {


            convertView = layoutInflater.inflate(R.layout.grupo_empresas_item, null);

            holder = new GrupoEmpresasAdapter.ViewHolder();

            holder.txtNomeEmpresa = (TextView) convertView.findViewById(R.id.txtNomeEmpresa);
            convertView.setTag(holder);

        } else {
            holder = (GrupoEmpresasAdapter.ViewHolder) convertView.getTag();
        }

        // A name is shown only when it is non-null, not blank after trimming and not the text
        // "null" in any case; otherwise "Não informado" is shown. For example both " NULL " and "
        // " show the fallback.
        if (listGrupoEmpresas.get(position).getNomeEmpresa() != null && !listGrupoEmpresas.get(position).getNomeEmpresa().trim().equalsIgnoreCase("null") && !listGrupoEmpresas.get(position).getNomeEmpresa().trim().isEmpty()) {
            holder.txtNomeEmpresa.setText(listGrupoEmpresas.get(position).getNomeEmpresa());
        } else {
            holder.txtNomeEmpresa.setText("Não informado");
        }

        // The background follows the row index, not the item: position 0 gets layout_azul_odd and
        // position 1 gets layout_azul_even, and it is set on every bind so a recycled view never
        // keeps the wrong shade.
        if ((position % 2) == 0) {
            convertView.setBackgroundResource(R.color.layout_azul_odd);
        } else {
            convertView.setBackgroundResource(R.color.layout_azul_even);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView txtNomeEmpresa;
    }
}
