/*
 * Fetches the user-type list from a remote service in the background and delivers it to a delegate
 * on the UI thread. A non-cancelable progress dialog stays up from construction until delivery.
 * The result object is created up front, so every path returns it. Its status and message come
 * from the server response, or from a default status and a fixed network message when there is no
 * connection or an exception occurs.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.inteface.TiposUsuarioDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.TiposUsuario;
import br.gov.sp.procon.ranking.res.TiposUsuarioRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class TiposUsuarioTask extends AsyncTask<Object , Object, TiposUsuarioRes>{
	
	private Activity activity;
	private TiposUsuarioDelegate callback;
	private ProconHelper helper;
	private ProgressDialog progress;
	
	
	/**
	 * Must be called on the UI thread because it shows the dialog immediately.
	 */
	public TiposUsuarioTask(Activity activity, TiposUsuarioDelegate callback){
		this.activity = activity;
		this.callback = callback;
		helper = new ProconHelper();
		
		progress = new ProgressDialog(this.activity);
		progress.setMessage("Aguarde, Recebendo tipos de usuario!!!");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	/**
	 * Expects two String parameters, cast from Object and forwarded unchanged to the helper's
	 * request call.
	 */
	@Override
	protected TiposUsuarioRes doInBackground(Object ... params) {
		TiposUsuarioRes webRetorno = new TiposUsuarioRes();
		
		String value = (String) params[0];
		String parament = (String)params[1];
		
		
		String url = "https://servicos.procon.sp.gov.br/api/atendimento/dominios/interacaotiposusuarios";
		
	    Gson gson= new Gson();
	    
	    if(verificarConexao()){
			try{
				
				Retorno retorno = helper.executePost(url,"GET",value,parament, null);
				// When the helper returns null, the result goes back with no status or message
				// set.
				if(retorno != null){
					if(retorno.getStatusCode() == 200 || retorno.getStatusCode() == 201){
						// A 200 or 201 with an empty body leaves the list unset, but the status
						// and message are still copied below.
						if(!retorno.getStrRetorno().equals("")){
							JSONTokener json = new JSONTokener(retorno.getStrRetorno());
							
							JSONArray resultadoJson = (JSONArray) json.nextValue();
							Type tipoLista = new TypeToken<ArrayList<TiposUsuario>>(){}.getType();
							webRetorno.setTiposUsuarioArrayList((ArrayList<TiposUsuario>) gson.fromJson( resultadoJson.toString(), tipoLista));
						}
			}else if(retorno.getStatusCode() == 500){
				webRetorno.setStatusCode(retorno.getStatusCode());
				webRetorno.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
				return webRetorno;
				}else{
					webRetorno.setStatusCode(retorno.getStatusCode());
					webRetorno.setMensagem(retorno.getMensagem());
				}
			// Reached for 200, 201 and every other non-500 status. It copies the response's status
			// and message, so even on success the delegate sees the server's message.
			webRetorno.setStatusCode(retorno.getStatusCode());
			webRetorno.setMensagem(retorno.getMensagem());
			}
		}catch(SocketException e){
			  webRetorno.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		      webRetorno.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		      return webRetorno; 
	        
		} catch (IOException e) {
			  webRetorno.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		      webRetorno.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		      return webRetorno; 
		}catch(Exception e){
			  webRetorno.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		      webRetorno.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		      return webRetorno;
		}
			
		}else{
			webRetorno.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
	        webRetorno.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		}
		

		return webRetorno;
		
				
	}
	@Override
    protected void onPostExecute( TiposUsuarioRes result){
        try{

            // The dialog is dismissed before the delegate runs. Delegate exceptions are logged.
            if ( progress != null && progress.isShowing( ) )
                progress.dismiss( );

            callback.onTiposUsuarioResult(result);

        }catch( Exception e ) {
            Log.e("TiposUsuarioTask", "Erro ao processar tipos de usuario", e);
        }
        finally{
        	progress = null;
        }

    }
	
	/**
	 * The helper performs the connectivity check, using the activity as context.
	 */
	private Boolean verificarConexao(){
    	
		return helper.verificarConexao(activity);
    }
	

}
