/*
 * Exchanges a username and password for a session by POSTing them form-encoded with a grant type.
 * A 200 reply is turned into a Usuario filled from specific JSON keys and returned in a LoginRes.
 * onPreExecute shows a progress dialog from a string resource, doInBackground builds the LoginRes,
 * and onPostExecute calls LoginDelegate.onLoginResult and then dismisses the dialog.
 * createMapLogin and the public static createQueryStringForParameters build the request body.
 */
package br.gov.sp.procon.ranking.task.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.LoginDelegate;
import br.gov.sp.procon.ranking.model.Retorno;
import br.gov.sp.procon.ranking.model.login.Login;
import br.gov.sp.procon.ranking.model.usuario.Usuario;
import br.gov.sp.procon.ranking.res.LoginRes;
import br.gov.sp.procon.ranking.util.Constantes;
import br.gov.sp.procon.ranking.util.ProconHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Carrega o login do usuario
 *
 */

public class LoginTask extends AsyncTask {

    private LoginDelegate delegate;
    private Context context;
    private ProgressDialog dialog ;
    private ProconHelper helper;

    /**
     * Construtor
     */
    public LoginTask (LoginDelegate callback, Context context) {
        delegate = callback;
        this.context = context;
        helper = new ProconHelper();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.msg_efetuando_login));
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {

        LoginRes loginRes = new LoginRes();
        // The only parameter is the Login, whose fields feed the form body.
        Login login = (Login) params[0];
        Gson gsonPost = new Gson();

        //verifica se tem conexão
        if (verificarConexao()) {
            try{
                Retorno retorno = this.helper.request( "https://servicos.procon.sp.gov.br/api/seguranca/token" ,"POST", null, null,createQueryStringForParameters(createMapLogin(login)));
                if (retorno != null) {
                    if (retorno.getStatusCode() == 200) {

                        JSONObject jsonObject = (JSONObject) new JSONTokener(retorno.getStrRetorno()).nextValue();
                        Type tipo = new TypeToken<Usuario>() {}.getType();

                        Usuario fromJson = gsonPost.fromJson(jsonObject.toString(), tipo);
                        // get() throws JSONException when a key is missing, so a reply without any
                        // of the keys read here ends in the generic 400 result. A blank Email
                        // falls back to the username the user typed.
                        if (jsonObject.get("Email").toString().trim().isEmpty()) {
                            // Sem e-mail no retorno, usa o username informado
                            fromJson.setEmail(login.getUsername());
                        } else {
                            fromJson.setEmail(jsonObject.get("Email").toString());
                        }
                        // The password the user typed is kept on the returned user.
                        fromJson.setSenha(login.getPassword());
                        // Values are read with get().toString(), so a JSON null arrives as the
                        // text "null".
                        fromJson.setIdConsumidor(jsonObject.get("IdConsumidor").toString());
                        fromJson.setIdUsuarioInternet(jsonObject.get("IdUsuarioInternet").toString());
                        fromJson.setExpires_in(jsonObject.get("expires_in").toString());
                        fromJson.setTokenType(jsonObject.get("token_type").toString());

                        loginRes.setStatusCode(retorno.getStatusCode());
                        loginRes.setMensagem(retorno.getMensagem());
                        loginRes.setUsuario(fromJson);
                    } else {
                        loginRes.setStatusCode(retorno.getStatusCode());
                        // An empty server message is replaced by the generic text, so the callback
                        // always has something to display.
                        if(retorno.getMensagem().isEmpty()) {
                            loginRes.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                        } else {
                            loginRes.setMensagem(retorno.getMensagem());
                        }
                    }
                } else {
                    // A null reply is reported as a synthetic 400, the same as an exception.
                    loginRes.setStatusCode(400);
                    loginRes.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
                }
            }catch(Exception e){
                e.printStackTrace();
                loginRes.setStatusCode(400);
                loginRes.setMensagem("Desculpe, ocorreu um problema. Por favor, tente novamente mais tarde!");
            }
        } else{
            loginRes.setStatusCode(Constantes.STATUS_CODE_DEFAULT);
            loginRes.setMensagem("Não foi possível conectar ao servidor. Verifique sua conexão de rede");
        }
        return loginRes;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        this.delegate.onLoginResult((LoginRes) o);

        dialog.dismiss();
    }

    /**
     * Separators used by createQueryStringForParameters: '&' goes between pairs and '=' between a
     * name and its value.
     */
    private static final char PARAMETER_DELIMITER = '&';
    private static final char PARAMETER_EQUALS_CHAR = '=';

    /**
     * Cria o MAP do login
     */
    private Map<String, String> createMapLogin(Login login){

        // The keys are the form field names the token endpoint receives.
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", login.getUsername());
        map.put("password", login.getPassword());
        map.put("grant_type", login.getGrantType());

        return map;
    }

    /**
     * Converte um MAP em Query String e depois retornar
     * @param parameters MAP que ira converter
     */
    public static String createQueryStringForParameters(Map<String, String> parameters) {
        StringBuilder parametersAsQueryString = new StringBuilder();
        // A null map, like an empty one, yields an empty string.
        if (parameters != null) {
            boolean firstParameter = true;

            for (String parameterName : parameters.keySet()) {
                // The delimiter is added before every pair except the first, so the result has no
                // leading or trailing '&'.
                if (!firstParameter) {
                    parametersAsQueryString.append(PARAMETER_DELIMITER);
                }

                parametersAsQueryString.append(parameterName)
                        .append(PARAMETER_EQUALS_CHAR)
                        .append(URLEncoder.encode(parameters.get(parameterName)));

                firstParameter = false;
            }
        }
        return parametersAsQueryString.toString();
    }

    /**
     * Verifica se a rede está conectada
     */
    private Boolean verificarConexao() {
        // The context given to the constructor is used for the connectivity check.
        return this.helper.verificarConexao(context);
    }
}
