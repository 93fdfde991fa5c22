/*
 * Shows the details of one listed website entry passed in through the launching Intent: company
 * name, site, formatted CPF or CNPJ, inclusion date and status. onCreate finds every text view
 * first, then reads the serialized item and fills them in. formatarCpfCnpj writes straight into
 * txtCpfCnpj, so it can only run after that view is bound. The status is colored with one color
 * when it equals "NO AR" (ignoring case) and with the other color in every other case.
 */
package br.gov.sp.procon.ranking.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.EviteSitesItem;

public class EviteSitesDetalheActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView txtNome;
    private TextView txtSite;
    private TextView txtCpfCnpj;
    private TextView txtDataInclusao;
    private TextView txtSituacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evite_sites_detalhe);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtNome = findViewById(R.id.txtNome);
        txtSite = findViewById(R.id.txtSite);
        txtCpfCnpj = findViewById(R.id.txtCpfCnpj);
        txtDataInclusao = findViewById(R.id.txtDataInclusao);
        txtSituacao = findViewById(R.id.txtSituacao);

        Bundle params = getIntent().getExtras();
        // With no extras, or no item under "EVITE_SITES_ITEM", nothing is set and the views keep
        // what the layout gives them.
        if(params != null){
            EviteSitesItem eviteSitesItem = (EviteSitesItem)params.getSerializable("EVITE_SITES_ITEM");
            if(eviteSitesItem != null){
                txtNome.setText(eviteSitesItem.getEmpresa());
                txtSite.setText("Site:  " + eviteSitesItem.getSite());
                formatarCpfCnpj(eviteSitesItem.getCnpjCpf());
                txtDataInclusao.setText("Data de Inclus\u00e3o: " + eviteSitesItem.getDataInclusao());
                txtSituacao.setText(eviteSitesItem.getSituacao());
                // getSituacao is dereferenced here, so the item must carry a status. Any value
                // other than "NO AR" in any letter case gets the fora_do_ar color.
                if(eviteSitesItem.getSituacao().equalsIgnoreCase("NO AR")){
                    txtSituacao.setTextColor(getResources().getColor(R.color.no_ar));
                }else{
                    txtSituacao.setTextColor(getResources().getColor(R.color.fora_do_ar));
                }
            }
        }
    }

    /**
     * Masks a digits-only document number by its length: 14 characters are shown as a CNPJ, 11 as
     * a CPF, and any other length shows the not-informed text. For example, "12345678000199"
     * becomes "12.345.678/0001-99" and "12345678901" becomes "123.456.789-01". The length is read
     * directly, so the value must not be null.
     */
    private void formatarCpfCnpj(String cpfCnpj){
        String cpfCnpjFormatado = "";
        if(cpfCnpj.length() == 14){
            cpfCnpjFormatado += cpfCnpj.substring(0,2) + ".";
            cpfCnpjFormatado += cpfCnpj.substring(2,5) + ".";
            cpfCnpjFormatado += cpfCnpj.substring(5,8) + "/";
            cpfCnpjFormatado += cpfCnpj.substring(8,12) + "-";
            cpfCnpjFormatado += cpfCnpj.substring(12,14);
            txtCpfCnpj.setText("CNPJ: " + cpfCnpjFormatado);
        }else if(cpfCnpj.length() == 11){
            cpfCnpjFormatado += cpfCnpj.substring(0,3) + ".";
            cpfCnpjFormatado += cpfCnpj.substring(3,6) + ".";
            cpfCnpjFormatado += cpfCnpj.substring(6,9) + "-";
            cpfCnpjFormatado += cpfCnpj.substring(9,11);
            txtCpfCnpj.setText("CPF: " + cpfCnpjFormatado);
        }else{
            txtCpfCnpj.setText("CPF/CNPJ: " + getString(R.string.cnpj_cpf_nao_informado));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns true, so the event counts as handled. Every
        // other item goes to the superclass.
        switch(item.getItemId()){
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
