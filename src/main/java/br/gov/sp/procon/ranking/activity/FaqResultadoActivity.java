/*
 * Shows one FAQ answer. The FaqBean passed by FaqActivity supplies a bold title and body text, and
 * its list of CDC codes is resolved against local data into a list of links. Each code loses its
 * CDC_CODIGO_ prefix and is looked up as an article through ArtigoDAO when it contains "artigo",
 * otherwise as a Cdc node through CdcDAO, whose children obterListaCdc loads recursively. The
 * links keep the full code as href and are handled by CustomLinkMovementMethod.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.login.LoginActivity;
import br.gov.sp.procon.ranking.dao.ArtigoDAO;
import br.gov.sp.procon.ranking.dao.CdcDAO;
import br.gov.sp.procon.ranking.enums.TipoCadastroEnum;
import br.gov.sp.procon.ranking.model.Artigo;
import br.gov.sp.procon.ranking.model.Cdc;
import br.gov.sp.procon.ranking.model.CodigoCdcBean;
import br.gov.sp.procon.ranking.model.FaqBean;
import br.gov.sp.procon.ranking.util.Alert;
import br.gov.sp.procon.ranking.util.CustomLinkMovementMethod;
import br.gov.sp.procon.ranking.util.UserUtil;

import java.util.List;

public class FaqResultadoActivity extends BaseActivity {

    private UserUtil userUtil;
    private TextView txtDescricao;
    private TextView txtDescricaoCDC;
    private Button btnConsulta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the FaqItemActivity layout, which must therefore also contain txtDescricaoCDC and
        // btnConsulta for the lookups below to find them.
        setContentView(R.layout.activity_faq_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        instantiateUserUtil();

        txtDescricao = (TextView) findViewById(R.id.txtDescricao);
        txtDescricaoCDC = (TextView) findViewById(R.id.txtDescricaoCDC);

        btnConsulta = (Button) findViewById(R.id.btnConsulta);
        btnConsulta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is HTML and is passed to Alert with a null first argument.
                String mensagemDialog = "<p style='text-align: center;'><strong>ATEN&Ccedil;&Atilde;O CONSUMIDOR!</strong></p><p style='text-align: center;'>Para o cadastro de novas Reclama&ccedil;&otilde;es, Consultas e Den&uacute;ncias, acesse a nova plataforma de Atendimento PROCON-SP em <a href='https://www.procon.sp.gov.br'>www.procon.sp.gov.br</a>.</p>";
                Alert.mostrarDialogSimplesDecreto(null,mensagemDialog,FaqResultadoActivity.this);
            }
        });

        if (getIntent() != null && getIntent().getSerializableExtra(getString(R.string.param_lista_documentos)) != null) {

            FaqBean faqBean = (FaqBean) getIntent().getSerializableExtra(getString(R.string.param_lista_documentos));

            String strDocument;

            String strDescricao = faqBean.getDescrição();
            String strTexto = faqBean.getTexto();

            // Title and body are joined into one HTML string, so any markup inside them is
            // rendered rather than shown as text.
            txtDescricao.setText(Html.fromHtml("<strong>" + strDescricao + "</strong>" + "<br><br>" + strTexto));

            // The CDC section is filled only when the bean lists at least one code; otherwise
            // txtDescricaoCDC keeps its layout content.
            if (faqBean.getListCDC() != null && faqBean.getListCDC().size() > 0) {
                strDocument = "<strong>" + getString(R.string.tituloCDC) + "</strong>" + "<br><br>";

                CdcDAO cdcDAO = new CdcDAO(this);
                ArtigoDAO artigoDAO = new ArtigoDAO(this);

                for (int i = 0; i < faqBean.getListCDC().size(); i++) {

                    // Elements are cast to CodigoCdcBean, so the list may hold only that type. For
                    // example, a code "CDC_CODIGO_X" is looked up as "X".
                    String codigo = ((CodigoCdcBean) faqBean.getListCDC().get(i)).getCodigo();

                    codigo = codigo.replace("CDC_CODIGO_", "");

                    // A lookup that returns null adds nothing, so codes with no local match are
                    // left out of the list without notice.
                    if (codigo.contains("artigo")) {
                        Artigo artigo = artigoDAO.getArtigoByCodigo(codigo);
                        if (artigo != null) {
                            // The href uses the original prefixed code, not the stripped one, so
                            // the link handler receives the full CDC_CODIGO_ value.
                            strDocument += "<a target=\"_blank\" title=\"\" href=\"" + ((CodigoCdcBean) faqBean.getListCDC().get(i)).getCodigo() + "\">";
                            strDocument += "<strong><span style=\" color: #0072BC;\">" + artigo.getDescricao() + "</span></strong>" + "</a>" + "<br><br>";
                        }
                    } else {
                        Cdc cdc = cdcDAO.getCdcByCodigo(codigo);
                        if (cdc != null) {
                            // Loads the node's whole subtree into cdc before the link is built;
                            // only getDescricaocompleta is read from it here.
                            obterListaCdc(cdc, cdcDAO);

                            strDocument += "<a target=\"_blank\" title=\"\" href=\"" + ((CodigoCdcBean) faqBean.getListCDC().get(i)).getCodigo() + "\">";
                            strDocument += "<strong><span style=\" color: #0072BC;\">" + cdc.getDescricaocompleta() + "</span></strong>" + "</a>" + "<br><br>";
                        }
                    }


                }

                // Closed once after the loop, because the recursive lookups reuse this same DAO.
                cdcDAO.closeDB();

                txtDescricaoCDC.setText(Html.fromHtml(strDocument));
                txtDescricaoCDC.setMovementMethod(CustomLinkMovementMethod.getInstance(this));
            }

        }

    }

    private void instantiateUserUtil() {
        userUtil = new UserUtil(this);
    }

    private void forwardToLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("TIPO_CADASTRO_ENUM_PARAM", TipoCadastroEnum.FRACO);
        startActivityForResult(intent, 1);
    }

    /**
     * Depth-first: fetches the children whose parent code equals cdc's code, stores them as its
     * capitulos, then repeats for each child. Recursion stops at a node with no children.
     */
    private void obterListaCdc(Cdc cdc, CdcDAO cdcDAO) {

        List<Cdc> cdcList = cdcDAO.getListCdcByCodigoNo(cdc.getCodigo());

        if (cdcList.size() > 0) {

            cdc.setCapitulos(cdcList);

            for (int i = 0; i < cdc.getCapitulos().size(); i++) {

                obterListaCdc((Cdc) cdc.getCapitulos().get(i), cdcDAO);

            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back only finishes, returning to whichever screen started this one.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
