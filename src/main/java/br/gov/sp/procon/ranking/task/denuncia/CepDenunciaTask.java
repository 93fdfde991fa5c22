/*
 * Looks up an address by postal code on a remote service in the background and gives the parsed
 * result to a delegate on the UI thread. A non-cancelable progress dialog opens on construction
 * and closes in onPostExecute. doInBackground builds the request URL from the code and parses a
 * 200 answer as a JSON array of Cep objects; other statuses pass the response's status and message
 * through. A lost connection yields a network message, while any other failure, such as a body
 * that is not a JSON array, is reported as an invalid code.
 */
package br.gov.sp.procon.ranking.task.denuncia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import br.gov.sp.procon.ranking.inteface.denuncia.CepDenunciaDelegate;
import br.gov.sp.procon.ranking.model.Cep;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.res.denuncia.CepDenunciaRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONTokener;

public class CepDenunciaTask extends AsyncTask<Object , Object, CepDenunciaRes>{
	
	private Activity activity;
	private CepDenunciaDelegate callback;
	private ProconHelper helper;
	private ProgressDialog progress;
	
	/**
	 * Must run on the UI thread because it shows the dialog immediately.
	 */
	public CepDenunciaTask(Activity activity, CepDenunciaDelegate callback){
		this.activity = activity;
		this.callback = callback;
		helper = new ProconHelper();
		
		progress = new ProgressDialog(this.activity);
		progress.setMessage("Aguarde, Carregando endereço!!!");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	@Override
	protected CepDenunciaRes doInBackground(Object ... params) {
		CepDenunciaRes webRetorno = new CepDenunciaRes();
		
		// The code is appended to the base path as given, with no encoding or validation, so its
		// format must already match what the service accepts.
		String cep = (String) params[0];
		
		String urlCep = "http://cep.prodesp.sp.gov.br:8080/prodesp-cep.api/api/cep/latlong/";
		
	    // Only fields of Cep marked with Gson's @Expose annotation are filled; unmarked fields
	    // keep their default values.
	    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
	    
	    if(verificarConexao()){
			try{
				
				String url = urlCep + cep;
				Retorno retorno = helper.executePost(url,"GET",null,null, null);
				// A null response leaves the status and message unset in the returned result.
				if(retorno != null){
					if(retorno.getStatusCode() == 200){
					   JSONTokener json = new JSONTokener(retorno.getStrRetorno());
					   JSONArray resultadoJson = (JSONArray) json.nextValue();
					   
							 Type tipoLista = new TypeToken<List<Cep>>(){}.getType();
							 List<Cep> cepRes = gson.fromJson(resultadoJson.toString(), tipoLista);
							 
							 webRetorno.setCep(cepRes);
					   
							webRetorno.setStatusCode(retorno.getStatusCode());
							webRetorno.setMensagem(retorno.getMensagem());
							
					}else{
					// Non-200 answers pass the server's status and message through unchanged.
					webRetorno.setStatusCode(retorno.getStatusCode());
					webRetorno.setMensagem(retorno.getMensagem());
					}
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
		      webRetorno.setMensagem("CEP inválido!");
		      return webRetorno;
		}
			
		}else{
			webRetorno.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
	        webRetorno.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		}
		

		return webRetorno;
		
				
	}
	@Override
    protected void onPostExecute( CepDenunciaRes result){
        try{

            if ( progress != null && progress.isShowing( ) )
                progress.dismiss( );

            // Delegate exceptions are logged and reported to the user, and the dialog reference is cleared in finally.
            callback.onCepDenunciaResult(result);

        }catch( Exception e ) {
            Log.e("CepDenunciaTask", "Erro ao processar o endereço", e);
            Toast.makeText(activity, "Não foi possível carregar o endereço", Toast.LENGTH_LONG).show();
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
