/*
 * Lists a complaint's attachments with a type icon, file name, send date and sent label, and lets
 * the user delete one after a confirm dialog. A confirmed delete of an attachment with a positive
 * id builds an ExcluirAnexo body, records the row in posicao and starts an ExcluirAnexoTask with
 * this adapter as delegate, so onExcluirAnexoResult later decides whether the row goes.
 * Attachments without such an id leave the list at once. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package br.gov.sp.procon.ranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.reclamacao.ExcluirAnexoDelegate;
import br.gov.sp.procon.ranking.model.reclamacao.Anexos;
import br.gov.sp.procon.ranking.model.reclamacao.ExcluirAnexo;
import br.gov.sp.procon.ranking.res.reclamacao.ExcluirAnexoRes;
import br.gov.sp.procon.ranking.task.reclamacao.ExcluirAnexoTask;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.util.List;

public class AnexosAdapter extends BaseAdapter implements ExcluirAnexoDelegate {

	private List<Anexos> anexoItems;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Created only when a server delete starts; doExcluirAnexo and getExcluirAnexo read the logged
	 * user from it.
	 */
	private UserUtil userUtil;
	private String idFicha;
	/**
	 * Index of the row whose server delete is pending. onExcluirAnexoResult removes this index, so
	 * it must still point at the same item when the result arrives.
	 */
	private int        posicao;
	/**
	 * Holds the last server message from a failed delete, or empty after a null result.
	 */
	private String mensagem = "";

	public AnexosAdapter(Context context, List<Anexos> anexoItems, String idFicha){
		layoutInflater = LayoutInflater.from(context);
		this.anexoItems = anexoItems;
		this.context = context;
		// idFicha is placed in the request path, so it identifies the complaint the attachments
		// belong to.
		this.idFicha = idFicha;
	}

	@Override
	public int getCount() {
		return anexoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return anexoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	static class ViewHolder {
		TextView tvNome;
		TextView tvData;
		TextView tvEnviado;
		ImageView ivImage;
		ImageView ivDelete;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_anexos_item,
					null);
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tvData = (TextView) convertView.findViewById(R.id.tvData);
			holder.tvNome = (TextView) convertView.findViewById(R.id.tvNome);
			holder.ivDelete = (ImageView)convertView.findViewById(R.id.imgDelete);
			holder.tvEnviado = (TextView)convertView.findViewById(R.id.tvEnviado);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The icon is picked by exact, case-sensitive match on tipoArquivo: image, video, pdf,
		// empty string or audio. Any other value, or a null one, leaves the icon cleared.
		holder.ivImage.setImageDrawable(null);
		if (anexoItems != null && anexoItems.get(position).getTipoArquivo() != null){
			if (anexoItems.get(position).getTipoArquivo().equals( "image" ) )
			{
				holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.camera));
			}
			else if ( anexoItems.get(position).getTipoArquivo().equals( "video" ) )
			{
				holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.video));
			}
			else if ( anexoItems.get(position).getTipoArquivo().equals( "pdf" ) )
			{
				holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.file));
			}else if (anexoItems.get(position).getTipoArquivo().toUpperCase().equals("")) {
				holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.paperclip));
			}
			else if (anexoItems.get(position).getTipoArquivo().equals("audio"))
			{
				holder.ivImage.setImageDrawable(context.getResources().getDrawable(R.drawable.microphone));
			}
		}

		if (anexoItems != null){


		    holder.tvNome.setText(anexoItems.get(position).getNomeArquivo());


			holder.tvData.setText(anexoItems.get(position).getDataEnvio());

			// The else branch matters for recycling: without it, a row reused from a sent item
			// would still read Enviado.
			if ( anexoItems.get(position).getEnviado() ){ 
				holder.tvEnviado.setText("Enviado");
				holder.tvEnviado.setTextColor(context.getResources().getColor(R.color.layout_verde));
			}else{
				holder.tvEnviado.setText("");
			}
		}

		// A new listener is set on every bind, so each click uses the position captured by this
		// call.
		holder.ivDelete.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Alert.showConfirmDialog(context.getResources().getString(R.string.msg_confirmar_exclusao_denuncia), 
						context, 
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A positive idAnexo goes through the server request; a null id or
								// one such as 0 is only removed locally and redrawn.
								if (anexoItems != null && 
										anexoItems.get(position).getIdAnexo() != null && anexoItems.get(position).getIdAnexo() > 0){
									// userUtil must exist before doExcluirAnexo, which reads the
									// access token and token type from it.
									instantiateUserUtil();
									posicao = position;
									doExcluirAnexo(position);
								}else{
									anexoItems.remove(position);
									notifyDataSetChanged();
								}
							}
						}, 
						null, Alert.AlertType.WARN);
			}
		});

		return convertView;
	}

	private void instantiateUserUtil(){
		userUtil = new UserUtil(AnexosAdapter.this.context);
	}

	private void doExcluirAnexo(int position){
		// Arguments are the body, the URL ending in this idFicha, the verb PUT, the access token
		// and the token type, with this adapter as the result delegate.
		new ExcluirAnexoTask((Activity) context, this).execute(
				getExcluirAnexo(position),
				"https://servicos.ranking.example/api/atendimento/reclamacoes/" + idFicha + "/anexos", "PUT",				
				userUtil.getUserLogado().getAccessToken(),
				userUtil.getUserLogado().getTokenType());		
	}

	private ExcluirAnexo getExcluirAnexo(int position){
		ExcluirAnexo anexo = new ExcluirAnexo();
		// The delete is sent as a status change to excluido for this attachment id and user.
		anexo.setIdUsuario(Long.valueOf(userUtil.getUserLogado().getIdUsuarioInternet()));
		anexo.setAnexoId(anexoItems.get(position).getIdAnexo());
		anexo.setStatus("excluido");
		return anexo;
	}

	@Override
	public void onExcluirAnexoResult(ExcluirAnexoRes res) {
		if (res != null){
			// Only status 200 removes the row at posicao. Any other status keeps the row and
			// shows the server message.
			if (res.getStatusCode() == 200){
				anexoItems.remove(posicao);
				notifyDataSetChanged();
			}else{
				mensagem = res.getMensagem();	
				Toast.makeText(context, mensagem, Toast.LENGTH_LONG).show();
			}
		}else{
			// A null result removes nothing and clears the stored message.
			mensagem = "";
		}
	}

}
