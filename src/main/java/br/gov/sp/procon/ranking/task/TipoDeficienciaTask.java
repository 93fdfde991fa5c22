/*
 * Fetches the list of disability types from a remote service on a background thread and hands it
 * to a delegate on the UI thread. The constructor shows a blocking progress dialog at once.
 * doInBackground checks connectivity, requests the list, sorts it by description, moves two fixed
 * entries to the end and maps the result to model objects with Gson. onPostExecute then closes the
 * dialog and passes the result on. Every failure path returns a result with the default status and
 * a network error message instead of throwing.
 */
package br.gov.sp.procon.ranking.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.inteface.TipoDeficienciaDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.TipoDeficiencia;
import br.gov.sp.procon.ranking.res.TipoDeficienciaRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TipoDeficienciaTask extends AsyncTask<String , Object, TipoDeficienciaRes>{
	
	private Activity activity;
	private TipoDeficienciaDelegate callback;
	/**
	 * Shared by all branches of doInBackground. It is created lazily on the error paths, so each
	 * exit returns a non-null result.
	 */
	private TipoDeficienciaRes resultado;
	private ProconHelper helper;
	private ProgressDialog progress;
	/**
	 * Hold the two special entries taken out of the sorted list, so they can be appended after all
	 * other entries.
	 */
	private JSONObject naoDesejoInformar;
	private JSONObject outro;
	
	/**
	 * Must run on the UI thread because it builds and shows the dialog. The user cannot dismiss
	 * the dialog, so it stays up until onPostExecute.
	 */
	public TipoDeficienciaTask(Activity activity, TipoDeficienciaDelegate callback){
		this.activity = activity;
		this.callback = callback;
		helper = new ProconHelper();
		
		progress = new ProgressDialog(this.activity);
		progress.setMessage("Aguarde, carregando tipo de deficiencias!!!");
		progress.setIndeterminate(true);
		progress.setCancelable(false);
		progress.show();
	}

	/**
	 * Expects at least two parameters, which are passed unchanged to the helper's request call. It
	 * returns status 200 with the list only when the server answers 200 and the body parses as a
	 * JSON array.
	 */
	@Override
	protected TipoDeficienciaRes doInBackground(String... params) {
		String value = params[0];
		String parament = params[1];
		
		String url = "https://servicos.procon.sp.gov.br/api/atendimento/dominios/tiposDeficiencias";
	    
	    Gson gson= new Gson();
	    
	    if(verificarConexao()){
			try{
				
				Retorno retorno = helper.executePost(url,"GET",value,parament, null);
				if(retorno.getStatusCode() == 200){
				   resultado = new TipoDeficienciaRes();
				   JSONTokener json1 = new JSONTokener(retorno.getStrRetorno());
				   JSONArray resultadoJson = (JSONArray) json1.nextValue();
				   JSONArray result = new JSONArray();
					
				if(resultadoJson!=null){					
				  List<JSONObject> jsons = new ArrayList<JSONObject>();
				  for (int i=0;i<resultadoJson.length();   i++){
					 
						jsons.add(resultadoJson.getJSONObject(i));
					}
					
					// Orders entries by String.compareTo on "descricao", which compares character
					// codes, so uppercase letters sort before lowercase ones. When the field
					// cannot be read, any value not yet read stays an empty string.
					Collections.sort(jsons, new Comparator<JSONObject>() {

					 private static final String KEY_NAME = "descricao";

					 @Override
					 public int compare(JSONObject a, JSONObject b) {
					 String valA = new String();
					 String valB = new String();

					 try {
					 valA = (String) a.get(KEY_NAME);
					 valB = (String) b.get(KEY_NAME);
					 }
					 catch (JSONException e) {
					 }

					 return valA.compareTo(valB);
					 }});
					
				  // "Não desejo informar" and "Outro" are moved to the end of the sorted list
				  for (int i=0;i<resultadoJson.length();   i++){
			
					// The match runs on the "descricao" field only. If
					// several entries match, only the last one of each kind is kept.
					String descricao = jsons.get(i).optString("descricao");
					if(descricao.equals("Outro")|| descricao.equals("Não desejo informar")){
						
						if(descricao.equals("Outro")){
							
							outro = jsons.get(i);
							
						}
						if(descricao.equals("Não desejo informar")){						
						 naoDesejoInformar = jsons.get(i);
						}
						
					}else{
						result.put(jsons.get(i));
					}
				 }
				 // Example: the sorted input Auditiva, Não desejo informar, Outro, Visual becomes
				 // Auditiva, Visual, Não desejo informar, Outro.
				 if(naoDesejoInformar != null)
					 result.put(naoDesejoInformar);
				 if(outro != null)
					 result.put(outro);
				}
				// Gson maps the rebuilt array rather than the raw response, so the delegate
				// receives the reordered list.
				Type tipoLista = new TypeToken<ArrayList<TipoDeficiencia>>(){}.getType();
				
				resultado.setTipoDeficienciaArrayList((ArrayList<TipoDeficiencia>) gson.fromJson( result.toString(), tipoLista));
				    
				resultado.setStatusCode(200);
				return resultado;
				}else{
					// Any non-200 status gets the same fixed message, and the server's own status
					// and body are discarded.
					if(resultado == null)
						resultado = new TipoDeficienciaRes();
					resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
			        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
			        return resultado;
				}
				
			}catch(SocketException e){
				
				if(resultado == null)
					resultado = new TipoDeficienciaRes();
				resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		        return resultado;  
				
			} catch (IOException e) {
				if(resultado == null)
					resultado = new TipoDeficienciaRes();
				resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		        return resultado; 
			}catch(Exception e){
				if(resultado == null)
					resultado = new TipoDeficienciaRes();
				resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
		        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		        return resultado;
			}
		}else{
			// Without a connection no request is made, and control falls through to the final
			// return.
			if(resultado == null)
				resultado = new TipoDeficienciaRes();
			resultado.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
	        resultado.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
		}
			
			return resultado;
		
	}

	/**
	 * Runs on the UI thread. Any exception from dismissing the dialog or from the delegate is
	 * caught and dropped, and the dialog reference is cleared either way.
	 */
	@Override
    protected void onPostExecute( TipoDeficienciaRes result){
        try{

            if ( progress != null && progress.isShowing( ) )
                progress.dismiss( );

            callback.onTipoDeficienciaResult(result);

        }catch( Exception e ) {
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
