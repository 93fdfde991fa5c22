/*
 * Lists recorded complaints, showing the supplier name and a complaint type description for each.
 * The type is picked by comparing the item's getIdReclamado with the code of
 * TipoReclamacaoEnum.PRODUTO_VENCIDO.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.TipoReclamacaoEnum;
import br.gov.sp.procon.ranking.model.reclamacao.Identificacao;
import br.gov.sp.procon.ranking.util.ProconHelper;

import java.util.List;

public class HistoricoReclamacaoAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<Identificacao> listReclamacao;
    ProconHelper helper = new ProconHelper();


    public HistoricoReclamacaoAdapter(Context context, List<Identificacao> listReclamacao) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listReclamacao = listReclamacao;
    }

    @Override
    public int getCount() {
        return listReclamacao.size();
    }

    @Override
    public Object getItem(int position) {
        return listReclamacao.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The TextViews are looked up and cached when a row is first inflated; later binds reuse
        // them from the view tag.
        if (convertView == null) {


            convertView = layoutInflater.inflate(R.layout.historico_reclamacao_item, null);

            holder = new ViewHolder();

            holder.txtData = (TextView) convertView.findViewById(R.id.txtData);
            holder.txtEmpresa = (TextView) convertView.findViewById(R.id.txtEmpresa);
            holder.txtTipo = (TextView) convertView.findViewById(R.id.txtTipo);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null supplier name shows "Não cadastrada" instead.
        holder.txtEmpresa.setText(listReclamacao.get(position).getNomeFornecedor() != null ? listReclamacao.get(position).getNomeFornecedor() : "Não cadastrada");
        // Only two types can result: an id equal to PRODUTO_VENCIDO's code gives that type, and
        // every other id gives PRODUTO_SEM_PRECO. getIdReclamado must be non-null, since longValue
        // is called on it directly.
        TipoReclamacaoEnum tipoReclamacaoEnum = listReclamacao.get(position).getIdReclamado().longValue() == TipoReclamacaoEnum.PRODUTO_VENCIDO.getTipoReclamacao() ?
                TipoReclamacaoEnum.PRODUTO_VENCIDO : TipoReclamacaoEnum.PRODUTO_SEM_PRECO;

        holder.txtTipo.setText(tipoReclamacaoEnum.getDescReclamacao());

        return convertView;
    }

    static class ViewHolder {
        TextView txtEmpresa;
        TextView txtData;
        TextView txtTipo;
    }
}
