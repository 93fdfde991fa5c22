/*
 * Performs a one-off GET for campaign complaints with HttpURLConnection and returns the raw body
 * as a string. A 200 gives the body, a 404 gives the text "404", any other status gives a fixed
 * network message, and any exception gives null. No onPostExecute is defined, so callers read the
 * value through AsyncTask itself, for example with get().
 */
package br.gov.sp.procon.ranking.task.denuncia;

import android.os.AsyncTask;

import br.gov.sp.procon.ranking.util.ProconHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class DenunciaCampanhaTask extends AsyncTask<Void, Void, String>{

    @Override
    protected String doInBackground(Void... voids) {
        try {
            String urlStr = "https://servicos.procon.sp.gov.br/api/fiscalizacao/denunciascampanhas";
            // The address is passed through ProconHelper.urlServidor before the connection is
            // opened.
            URL url = new URL(ProconHelper.urlServidor(urlStr));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
            urlConnection.connect();
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader streamReader = new BufferedReader(in);
                StringBuilder responseStrBuilder = new StringBuilder();
                String inputStr;
                // readLine drops line terminators, so a body of "a\nb" becomes "ab".
                while((inputStr = streamReader.readLine()) != null){
                    responseStrBuilder.append(inputStr);
                }
                streamReader.close();

                return responseStrBuilder.toString();
            }else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                return "404";
            }else{
                return "Não foi possível conectar ao servidor. Verifique sua conexão de rede";
            }
            } finally {
                // Runs on every branch, including after an early return.
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
