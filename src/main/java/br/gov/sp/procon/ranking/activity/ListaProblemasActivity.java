/*
 * Shows up to five most-complained problems with their complaint totals, read from a JSON array
 * string passed in the Intent extra "string". TrataJSON parses the string and returns the item
 * count, and each position from 1 to 5 is written into its own pair of TextViews. When the string
 * equals the not-found marker, a dialog is shown instead, and its button returns to the previous
 * screen.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.TrataJSON;

/**
 * Activity para lista de problemas mais reclamados
 */

public class ListaProblemasActivity extends BaseActivity {
    /**
     * Raw JSON from the caller; it is also compared against the not-found marker text.
     */
    String jsonString;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_problemas);

        // Set ToolBar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras  = getIntent().getExtras();
        jsonString = extras.getString("string");
        TrataJSON json = new TrataJSON();
        // count comes from the parsed array. Positions above 5 match no switch case, so TV and
        // TVcolseg stay 0 and nothing is drawn for them.
        int count = json.setArrayJSON(jsonString);

        TextView tv = (TextView) findViewById(R.id.textViewgrupo);

        TextView periodo = (TextView) findViewById(R.id.periododados);

        if (!jsonString.equalsIgnoreCase("ERRO: NAO ENCONTRADO REGISTRO")) {
            for(int i=1;i<=count;i++){

                int TV = 0;
                int TVcolseg = 0; // TextView para o total de reclamações por problema

                switch (i) {
                    case 1:
                        LinearLayout tr1 = (LinearLayout) findViewById(R.id.tr1);
                        TV = R.id.TVprimeiro;
                        TVcolseg= R.id.tVpricolseg;
                        break;
                    case 2:
                        LinearLayout tr2 = (LinearLayout) findViewById(R.id.tr2);
                        TV = R.id.TVsegundo;
                        TVcolseg= R.id.tVsegcolseg;
                        break;
                    case 3:
                        LinearLayout tr3 = (LinearLayout) findViewById(R.id.tr3);
                        TV = R.id.TVterceiro;
                        TVcolseg= R.id.tVtecolseg;
                        break;
                    case 4:
                        LinearLayout tr4 = (LinearLayout) findViewById(R.id.tr4);
                        TV = R.id.TVquarto;
                        TVcolseg= R.id.tVquacolseg;
                        break;
                    case 5:
                        LinearLayout tr5 = (LinearLayout) findViewById(R.id.tr5);
                        TV = R.id.TVquinto;
                        TVcolseg= R.id.tVcicolseg;
                        break;
                }
                if(TV != 0){
                    TextView tVposicao = (TextView) findViewById(TV);
                    // Display rank i is 1-based while the array index is i-1. For example, i=2
                    // with problem X shows "2° - X" from element 1.
                    String problema = json.getStringArrayJSON(i-1,"problema");
                    // A null problem leaves the layout's own text in place, while the total below
                    // is set without a null check.
                    if(problema!=null) {
                        tVposicao.setText(String.valueOf(i) + "° - " + problema);
                    }
                }
                if(TVcolseg != 0){
                    TextView tVtotal = (TextView) findViewById(TVcolseg);
                    String total = json.getStringArrayJSON(i-1,"total");
                    tVtotal.setText(total);
                }
            }
        }
        else{
            // Runs when the dialog button is pressed and returns to the previous screen.
            DialogInterface.OnClickListener dialogSuccessHandler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RetornarParaAvaliacao();
                }
            };

            Alert.showSimpleDialog("Desculpe, não foi possível encontrar a lista de problemas mais reclamados!", this, Alert.AlertType.INFO, dialogSuccessHandler);
        }

    }
    /**
     * Calls the inherited onBackPressed from BaseActivity directly.
     */
    private void RetornarParaAvaliacao() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Buscando id passado pelo sistema ao item do menu
        int id = item.getItemId();
        // Returning true after finish marks the arrow press as handled, so the superclass handler
        // is not reached.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
