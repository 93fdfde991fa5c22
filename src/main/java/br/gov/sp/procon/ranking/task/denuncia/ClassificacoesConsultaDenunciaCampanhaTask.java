/*
 * Loads classification entries for a given id from a remote service in the background and passes
 * them to a delegate on the UI thread. Construction shows a non-cancelable progress dialog, which
 * onPostExecute closes before calling the delegate. doInBackground maps a 200 answer to a list and
 * keeps the raw body as the message for a 401. Every other status, a missing connection or any
 * exception becomes a default status with a fixed network message.
 */
package br.gov.sp.procon.ranking.task.denuncia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.ClassificacoesDelegate;
import br.gov.sp.procon.ranking.model.Classificacoes;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.ClassificacoesRes;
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

public class ClassificacoesConsultaDenunciaCampanhaTask extends AsyncTask<String , Object, ClassificacoesRes>{
	
	private Activity activity;
	private ClassificacoesDelegate callback;
	/**
	 * Reused across branches and created lazily on the error paths, so the return value is never
	 * null.
	 */
	private ClassificacoesRes resultado;
	private ProconHelper helper;
	private ProgressDialog progress;
	
	/**
	 * Must run on the UI thread because it shows the dialog immediately.
	 */
	public ClassificacoesConsultaDenunciaCampanhaTask(Activity activity, ClassificacoesDelegate callback){
		this.activity = activity;
		this.callback = callback;
		helper = new ProconHelper();
		
		progress = new ProgressDialog(this.activity);
		progress.setMessage("Aguarde, carregando classificação!!!");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	/**
	 * Needs four String parameters in order: the HTTP method, two values forwarded to the helper's
	 * request call, and the id appended to the URL. With fewer parameters, reading them throws
	 * before any request is made.
	 */
	@Override
	protected ClassificacoesRes doInBackground(String... params) {
		
		String metodo = params[0];
		String value = params[1];
		String parament = params[2];
		String id = params[3];
	    
	    Gson gson= new Gson();
	    
	    if(verificarConexao()){
			try{
				// The id is concatenated as given, without encoding.
				String url = "https://servicos.procon.sp.gov.br/api/fiscalizacao/objetosdenuncias//"+id;
				Retorno retorno = helper.executePost(url,metodo,value,parament, null);
				if(retorno.getStatusCode() == 200){
					resultado = new ClassificacoesRes();
					JSONTokener json1 = new JSONTokener(retorno.getStrRetorno());
					JSONArray resultadoJson = (JSONArray) json1.nextValue();
					Type tipoLista = new TypeToken<ArrayList<Classificacoes>>(){}.getType();
					resultado.setClassificacoes((ArrayList<Classificacoes>) gson.fromJson( resultadoJson.toString(), tipoLista));
					resultado.setStatusCode(200);
					return resultado;
					
				}else if(retorno.getStatusCode() == 401){
					if(resultado == null)
						resultado = new ClassificacoesRes();
					resultado.setStatusCode(401);
					resultado.setMensagem(retorno.getStrRetorno());
					return resultado;
				}else{
					// Any other status reports the default status, and the server's status is
					// discarded.
					if(resultado == null)
						resultado = new ClassificacoesRes();
					resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
			        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
			        return resultado;  
				}
					
				
			}catch(SocketException e){
				
				if(resultado == null)
					resultado = new ClassificacoesRes();
				resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		        return resultado;  
				
			} catch (IOException e) {
				if(resultado == null)
					resultado = new ClassificacoesRes();
				resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		        return resultado; 
			}catch(Exception e){
				if(resultado == null)
					resultado = new ClassificacoesRes();
				resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		        return resultado;
			}
		}else{
			if(resultado == null)
				resultado = new ClassificacoesRes();
			resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
	        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		}
			
			return resultado;
		
	}
	
	
	/**
	 * Exceptions from dismissing the dialog or from the delegate are caught and dropped, and the
	 * reference is cleared in finally.
	 */
	@Override
    protected void onPostExecute( ClassificacoesRes result){
        try{

            if ( progress != null && progress.isShowing( ) )
                progress.dismiss( );

            callback.onClassificacoesResult(result);

        }catch( Exception e ) {
        }
        finally{
        	progress = null;
        }

    }
	
	private Boolean verificarConexao(){
    	
		return helper.verificarConexao(activity);
    }

}
