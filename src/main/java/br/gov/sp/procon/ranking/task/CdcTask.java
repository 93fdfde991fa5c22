/*
 * Loads the bundled cdc.json asset in the background and delivers its titulos array as a List<Cdc>
 * to the Context that created the task. onPreExecute shows a progress dialog, doInBackground reads
 * and parses the file, and onPostExecute dismisses the dialog and calls onTaskComplete. A parse
 * failure delivers null.
 */
package br.gov.sp.procon.ranking.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.inteface.CdcInterfaceTask;
import br.gov.sp.procon.ranking.model.Cdc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CdcTask extends AsyncTask<Void, Void, List<Cdc>> {

    private ProgressDialog progressDialog;
    private CdcInterfaceTask callback;
    private Context context;

    /**
     * The context must implement CdcInterfaceTask, or this cast throws.
     */
    public CdcTask(Context context) {
        this.callback = (CdcInterfaceTask) context;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage(context.getString(R.string.msg_carregando_dados_cdc));
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }

    @Override
    protected List<Cdc> doInBackground(Void... voids) {
        List<Cdc> cdcs = new ArrayList<>();
        try {
            Gson objGson = new GsonBuilder().create();
            StringBuffer texto = new StringBuffer();
            BufferedReader reader = null;
            String line;
            try {
                // Lines are joined without separators, which keeps valid JSON valid because line
                // breaks are only whitespace between tokens. A read error is printed, and parsing
                // then goes on with whatever text was read.
                reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cdc.json"), context.getString(R.string.utf8)));
                while ((line = reader.readLine()) != null) {
                    texto.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The file must hold a JSON object with a titulos array. Empty text, a different root
            // value or a missing key throws, and the method returns null.
            JSONTokener tokener = new JSONTokener(texto.toString());
            JSONObject jsonObject = (JSONObject) tokener.nextValue();
            JSONArray jsonArray = jsonObject.getJSONArray("titulos");
            Type tipoLista = new TypeToken<List<Cdc>>() {
            }.getType();
            cdcs = objGson.fromJson(jsonArray.toString(), tipoLista);
            return cdcs;
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Cdc> cdcs) {
        super.onPostExecute(cdcs);

        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        try {
            // onTaskComplete declares ExecutionException; it is caught here and not passed on.
            callback.onTaskComplete(cdcs);
        } catch (ExecutionException ex) {
            ex.getMessage();
        }
    }
}
