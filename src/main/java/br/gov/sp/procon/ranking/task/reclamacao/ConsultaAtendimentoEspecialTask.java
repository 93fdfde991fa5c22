/*
 * Fetches the domain list of special services with a plain GET over HttpURLConnection and returns
 * the body as one string. The result depends on the outcome: the body on 200, the literal "404" on
 * 404, a network message for any other code, and null when anything throws. There is no dialog or
 * delegate here.
 */
package br.gov.sp.procon.ranking.task.reclamacao;

import android.os.AsyncTask;

import br.gov.sp.procon.ranking.util.ProconHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConsultaAtendimentoEspecialTask extends AsyncTask<Void, Void, String> {
    @Override
    protected String doInBackground(Void... params) {
        String retorno = null;
        HttpURLConnection urlConnection = null;

        try {
            // The address goes through ProconHelper.urlServidor before the URL object is built.
            URL url = new URL(ProconHelper.urlServidor("https://servicos.procon.sp.gov.br/api/atendimento/dominios/atendimentosespeciais/"));
            urlConnection =
                    (HttpURLConnection) url.openConnection();
            urlConnection.connect();

            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader isw = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader in = new BufferedReader(isw);
                try {
                    StringBuilder responseStrBuilder = new StringBuilder();
                    String inputStr;
                    // readLine drops line terminators, so a multi-line body comes back joined with
                    // no newlines.
                    while ((inputStr = in.readLine()) != null) {
                        responseStrBuilder.append(inputStr);
                    }

                    return responseStrBuilder.toString();
                } finally {
                    in.close();
                }

            } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {

                // A marker string that callers can tell apart from both a body and the network
                // message.
                retorno = "404";
            } else {

                retorno = "N\u00e3o foi poss\u00edvel conectar ao servidor. Verifique sua conex\u00e3o de rede";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one thrown while reading the stream, makes the result null.
            retorno = null;
        } finally {
            if (urlConnection != null) {
                // The finally block disconnects after every path, including the early return of
                // the body.
                urlConnection.disconnect();
            }
        }

        return retorno;
    }
}
