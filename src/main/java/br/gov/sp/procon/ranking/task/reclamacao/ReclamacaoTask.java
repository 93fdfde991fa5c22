/*
 * Sends a complaint's main information to a remote service in the background and reports the
 * outcome to a delegate. The constructor shows a non-cancelable progress dialog at once.
 * doInBackground posts the complaint as JSON and turns the reply, or a failure, into a
 * ReclamacaoRes. onPostExecute runs on the UI thread, dismisses the dialog and hands that object
 * to the callback. Error paths that are handled store a status code and a user-facing message in
 * the shared resultado field instead of throwing.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.reclamacao.ReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.reclamacao.Reclamacao;
import br.gov.sp.procon.ranking.res.reclamacao.ReclamacaoRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Classe para realizar o Envio de uma Reclamacao
 *
 */
public class ReclamacaoTask  extends AsyncTask<Object, Object, ReclamacaoRes>{
	private Activity activity;
	private ProconHelper helper;
	private ProgressDialog progress;
	private ReclamacaoDelegate callback;
	private ReclamacaoRes resultado;
	/**
	 * The dialog is created and shown here, on the calling thread, so the task has to be built on
	 * the UI thread; it stays up until onPostExecute.
	 */
	public ReclamacaoTask(Activity activity, ReclamacaoDelegate _callback){
		
		this.activity    =  activity;
		this.callback    =  _callback;

		helper = new ProconHelper();

		this.progress = new ProgressDialog(this.activity);
        this.progress.setMessage("Aguarde, Enviando reclamação!!!");
        this.progress.setIndeterminate(true);
        this.progress.setCancelable(false);
        this.progress.show();
	    	       	        
	}
	@Override
	protected ReclamacaoRes  doInBackground(Object...params) {
		
		// Parameters are positional: complaint, token, login, password, then a boxed Integer code.
		// A different order or fewer than five values fails with ClassCastException or
		// ArrayIndexOutOfBoundsException before the try block.
		Reclamacao reclamacao	 =  (Reclamacao)params[0];
		String token			 =  (String)params[1];
		String login			 =  (String)params[2];
		String senha			 =  (String)params[3];
		int codigo			 =  (int)params[4];
		
		Gson gson 		 = new Gson();
		
		if(verificarConexao()){
			try{
				// The complaint code is inserted as a path segment just before infoprincipal.
				String urlServer = "https://servicos.procon.sp.gov.br/api/atendimento/reclamacoes/"+codigo+"/infoprincipal";
				
				Retorno result =  helper.executePost(urlServer, token, login, senha, gson.toJson(reclamacao));
				
				// When the helper returns null, no branch runs and the method falls through to
				// return resultado as it stands.
				if(result !=null){ 
					if(result.getStatusCode() != 200){
				    	// A 500 reply is reported with the same connectivity message as a network
				    	// failure, not with the server's body.
				    	if(result.getStatusCode() == 500){
				    		if(resultado == null){
				    			resultado = new ReclamacaoRes();
				    		}
				    		resultado.setStatusCode(result.getStatusCode());
				    		resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
				    		return resultado;
				    	}else{
				    		if(resultado == null){
				    			resultado = new ReclamacaoRes();
				    		}

				    		// The body is tokenized twice: once to test for a JSON object, then
				    		// again to read its "message" field. A body that is not an object,
				    		// such as plain text, is passed on unchanged. An object without
				    		// "message" makes get throw JSONException, which the generic handler
				    		// turns into the default status.
				    		if (new JSONTokener(result.getMensagem()).nextValue() instanceof JSONObject) {
				    			JSONObject jsonObject = (JSONObject)new JSONTokener(result.getMensagem()).nextValue();
					    		
								resultado.setStatusCode(result.getStatusCode());
								resultado.setMensagem(jsonObject.get("message").toString());
							}else{
								resultado.setStatusCode(result.getStatusCode());
								resultado.setMensagem(result.getMensagem());
								
							}
				    		return resultado;
				    	} 
							
					 }else{
						 
						 resultado = new ReclamacaoRes();
							 
						 // On 200 the body is read from getStrRetorno, not getMensagem, and must
						 // be a JSON object. It is serialized again and mapped into a Reclamacao
						 // by Gson.
						 JSONObject jsonObject = (JSONObject)new JSONTokener(result.getStrRetorno()).nextValue();
						 
						 Type collectionType = new TypeToken<Reclamacao>(){}.getType();
					     resultado.setReclamacao(gson.fromJson(jsonObject.toString(), collectionType));
					     resultado.setStatusCode(result.getStatusCode());
						 					   
				      }
				}

	        }catch(SocketException ex){
	        	// SocketException, IOException and any other Exception all give the same default
	        	// status and message, so the delegate cannot tell them apart.
	        	if(resultado == null){
	    			resultado = new ReclamacaoRes();
	    		}
	    		resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
	    		resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
	    		return resultado;
	    	}catch(IOException ex){
	    		if(resultado == null){
	    			resultado = new ReclamacaoRes();
	    		}
	    		resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
	    		resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
	    		return resultado;
	    	}catch (Exception ex) {
	    		if(resultado == null){
	    			resultado = new ReclamacaoRes();
	    		}
	    		resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
	    		resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
	    		return resultado;
			}
			
		}else{
			// Without a connection no request is attempted.
			if(resultado == null){
    			resultado = new ReclamacaoRes();
    		}
    		resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
    		resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		}
		
		return resultado;
	}
	
	@Override
	protected void onPostExecute(ReclamacaoRes result) {
	       	      
		// The dismiss is guarded because the dialog may already be gone. progress is nulled in
		// finally so the finished task no longer holds the dialog.
		try{
			if(this.progress!=null && this.progress.isShowing()){
		        this.progress.dismiss();
		    }        
			
			callback.onReclamacaoResult(result);
		}catch(Exception e){
		   
		}finally{
		   this.progress = null;
		}
		
	}
	
	private Boolean verificarConexao(){
		return helper.verificarConexao(activity);
	}
}
