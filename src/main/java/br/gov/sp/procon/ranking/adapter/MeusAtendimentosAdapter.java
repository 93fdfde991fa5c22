/*
 * Binds the user's service history to rows and runs the cancel flow. A delete tap shows a
 * confirmation dialog and checks connectivity. It then creates userUtil and starts CancelarTask
 * with this adapter as its delegate. The tapped position is kept in posicao so that
 * onCancelarResult removes that row when the reply arrives. userUtil must exist before doCancelar
 * and getCancelar read the logged-in user, and the confirm handler ensures this by calling
 * instantiateUserUtil first.
 */
package br.gov.sp.procon.ranking.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.MeusAtendimentosActivity;
import br.gov.sp.procon.ranking.inteface.CancelarDelegate;
import br.gov.sp.procon.ranking.model.Cancelar;
import br.gov.sp.procon.ranking.model.HistoricoItem;
import br.gov.sp.procon.ranking.res.CancelarRes;
import br.gov.sp.procon.ranking.task.CancelarTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.ProconHelper;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.util.List;

/**
 * List adapter for the user's service history. Each row shows a type badge, status, description,
 * date and protocol, plus a delete button for cancellable items. The context must be the
 * MeusAtendimentosActivity: doCancelar and onCancelarResult cast it.
 */
public class MeusAtendimentosAdapter extends BaseAdapter implements CancelarDelegate {

    private List<HistoricoItem> historicoList;
	private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Holds the last message shown by onCancelarResult, either the server's text or the local
     * fallback.
     */
    private String mensagem = "";
    /**
     * Position of the row being cancelled, set by doCancelar and read by onCancelarResult. It
     * holds one value, so a second cancel started before the first reply replaces it.
     */
    private int posicao;
    private UserUtil userUtil;
    private ProconHelper proconHelper;

	public MeusAtendimentosAdapter(Context context, List<HistoricoItem> historicoList) {
		layoutInflater = LayoutInflater.from(context);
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

	/**
	 * Every row reports id 0, so rows are told apart only by position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		// Inflating and calling findViewById happens once per new row; recycled rows get their
		// ViewHolder back from the tag.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.activity_meus_atendimentos_item, null);

            viewHolder = new ViewHolder();
            viewHolder.tvImagem             = convertView.findViewById(R.id.tvImagem);
			viewHolder.tvProtocolo          = convertView.findViewById(R.id.tvProtocolo);
			viewHolder.tvData               = convertView.findViewById(R.id.tvData);
			viewHolder.tvDescricao          = convertView.findViewById(R.id.tv_descricao);
            viewHolder.tvStatus             = convertView.findViewById(R.id.tv_status);
            viewHolder.btnDelete            = convertView.findViewById(R.id.btnDelete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        // A type id of 1 gets the consultation badge "C", and every other value gets "R".
        if (historicoList.get(position).getIdTipoAtendimento() == 1) {
            viewHolder.tvImagem.setBackgroundResource(R.drawable.background_button_consulta);
            viewHolder.tvImagem.setText("C");
        }else{
            viewHolder.tvImagem.setBackgroundResource(R.drawable.background_button_reclamacao);
            viewHolder.tvImagem.setText("R");
        }

        viewHolder.tvStatus.setText(historicoList.get(position).getStatus());

        // Only status code 15 shows the delete button. Visibility is set in both branches so that
        // a recycled row doesn't keep the previous item's state.
        if (historicoList.get(position).getCodigoStatus().equals(15)) {
            viewHolder.btnDelete.setVisibility(View.VISIBLE);
        }else{
            viewHolder.btnDelete.setVisibility(View.GONE);
        }
		viewHolder.tvDescricao.setText(historicoList.get(position).getDescricao());
		viewHolder.tvData.setText(historicoList.get(position).getData());
		viewHolder.tvProtocolo.setText(historicoList.get(position).getProtocolo());

        // The listener is set again on every bind so that it captures this call's position rather
        // than the one the recycled row last showed.
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Alert.showConfirmDialog(context.getResources().getString(R.string.msg_confirmar_exclusao), context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Connectivity is checked only after the user confirms, so a cancelled
                        // dialog sends nothing.
                        proconHelper = new ProconHelper();
                        if (proconHelper.verificarConexao(context)) {
                            instantiateUserUtil();
                            // The row goes once the server has answered (onCancelarResult).
                            doCancelar(position);
                        }else{
                            alertAviso("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
                        }
                    }
                }, null, Alert.AlertType.WARN);
            }
        });

		return convertView;
	}

    private void instantiateUserUtil() {
        userUtil = new UserUtil(context);
    }

    /**
     * Stores the position, then sends a PUT for the item's id with the user's access token and
     * token type, using getCancelar as the body.
     */
    private void doCancelar(int i) {
        posicao = i;
        new CancelarTask((Activity) context, this).execute(getCancelar(), "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/", "PUT", historicoList.get(i).getId(), userUtil.getUserLogado().getAccessToken(), userUtil.getUserLogado().getTokenType());
    }

    /**
     * Body marks the item "cancelado" for the logged-in user. parseInt throws
     * NumberFormatException if the stored user id isn't numeric.
     */
    private Cancelar getCancelar() {
        Cancelar cancelar = new Cancelar();
        cancelar.setIdUsuarioInternet(Integer.parseInt(userUtil.getUserLogado().getIdUsuarioInternet()));
        cancelar.setAcao("cancelado");
        return cancelar;
    }

    @Override
    public void onCancelarResult(CancelarRes res) {
        if (res != null) {
            // Status 200 removes the row, from this list and from the screen's full list that
            // filtro rebuilds from, and refreshes the list. Any other status shows the server's
            // message.
            if (res.getStatusCode() == 200) {
                ((MeusAtendimentosActivity) context).historicoItems.remove(historicoList.remove(posicao));
                // Redraws the list so the removed row disappears right away.
                notifyDataSetChanged();
            }else{
                mensagem = res.getMensagem();
                Alert.showSimpleDialog(mensagem, context, null);
            }
        }else{
            // A null result means no usable reply, so a generic retry message is shown.
            mensagem = "Não foi possível cancelar o atendimento. Tente novamente.";
            Alert.showSimpleDialog(mensagem, context, null);
        }
    }

    /**
     * Shows a non-cancelable notice whose only button, "Ok", just closes it.
     */
    private void alertAviso(String aviso) {
        AlertDialog.Builder errorDialog;
        errorDialog = new AlertDialog.Builder(context);
        errorDialog.setTitle("Aviso");
        errorDialog.setMessage(aviso);
        errorDialog.setCancelable(false);
        errorDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        errorDialog.create();
        errorDialog.show();
    }

    /**
     * Caches a row's views in its tag so that rebinding skips repeated findViewById lookups.
     */
    static class ViewHolder {
        TextView tvImagem;
        TextView tvProtocolo;
        TextView tvData;
        TextView tvDescricao;
        TextView tvStatus;
        ImageView btnDelete;
    }
}
