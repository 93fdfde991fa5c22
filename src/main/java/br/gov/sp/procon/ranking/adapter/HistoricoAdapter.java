/*
 * Shows a history of entries, each with an icon chosen by its numeric status code plus status,
 * description and date text. Rows are inflated once and reused through a ViewHolder tag, and each
 * bind rewrites the three text views and, for a known code, the icon.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.HistoricoItem;

import java.util.List;

public class HistoricoAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<HistoricoItem> historicoList;
    /**
     * Kept only to load the status drawables from its resources.
     */
    private Context context;

    public HistoricoAdapter(Context context, List<HistoricoItem> historicoList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.historicoList = historicoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return historicoList.size();
    }

    @Override
    public Object getItem(int position) {
        return historicoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The four child views are looked up once when a row is first inflated and cached in the
        // tag; a recycled row takes them from the tag.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.historico_item, null);

            holder = new ViewHolder();

            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tvDescricao = (TextView) convertView.findViewById(R.id.tv_descricao);
            holder.tvData = (TextView) convertView.findViewById(R.id.tv_data);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Status codes map to icons in groups: 1, 3, 5, 6, 7 and 12 to ic_status_pendente; 2 to
        // ic_status_atendimento; 11 and 13 to ic_status_cancelado; 9, 10, 14 and 16 to
        // ic_status_encerrado; 15 to ic_status_rascunho; 4 and 8 to ic_status_respondido. A code
        // outside these groups, such as 0 or 17, sets no icon, so a recycled row keeps whatever
        // icon it showed before.
        if(historicoList.get(position).getCodigoStatus() == 1 || historicoList.get(position).getCodigoStatus() == 3
        || historicoList.get(position).getCodigoStatus() == 5 || historicoList.get(position).getCodigoStatus() == 6
        || historicoList.get(position).getCodigoStatus() == 7 || historicoList.get(position).getCodigoStatus() == 12) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_status_pendente));
        } else if(historicoList.get(position).getCodigoStatus() == 2) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_status_atendimento));
        } else if(historicoList.get(position).getCodigoStatus() == 11 || historicoList.get(position).getCodigoStatus() == 13) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_status_cancelado));
        } else if(historicoList.get(position).getCodigoStatus() == 14 || historicoList.get(position).getCodigoStatus() == 16 ||
                historicoList.get(position).getCodigoStatus() == 9 || historicoList.get(position).getCodigoStatus() == 10) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_status_encerrado));
        } else if(historicoList.get(position).getCodigoStatus() == 15) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_status_rascunho));
        } else if(historicoList.get(position).getCodigoStatus() == 4 || historicoList.get(position).getCodigoStatus() == 8) {
            holder.ivImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_status_respondido));
        }

        // The text fields are set for every row whatever its status code, so they always reflect
        // the current item.
        holder.tvStatus.setText(historicoList.get(position).getStatus());
        holder.tvDescricao.setText(historicoList.get(position).getDescricao());
        holder.tvData.setText(historicoList.get(position).getData());

        return convertView;
    }

    static class ViewHolder {
        ImageView ivImage;
        TextView tvStatus;
        TextView tvDescricao;
        TextView tvData;
    }
}
