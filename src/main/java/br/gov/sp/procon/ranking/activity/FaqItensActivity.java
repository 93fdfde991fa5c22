/*
 * Shows one level of the FAQ tree. The topic's children come from the FaqBean extra and fill the
 * list through FaqAdapter. A tap reads the item at the same position in listFaqBean. The toolbar
 * title is the topic's description. Both kinds of tap start a new screen on top, so Back comes
 * back to this level.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.FaqAdapter;
import br.gov.sp.procon.ranking.model.FaqBean;

import java.util.List;

/**
 * Lists the items of a FAQ topic (extra "dadosFaq"). An item with children opens FaqActivity with
 * its id; a leaf opens its answer in FaqResultadoActivity.
 */
public class FaqItensActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listViewFaqs;
    private List<FaqBean> listFaqBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra must be present, since the title and the list are read from it with no null
        // check.
        FaqBean faqBean = (FaqBean) getIntent().getSerializableExtra("dadosFaq");
        getSupportActionBar().setTitle(faqBean.getDescrição());
        listFaqBean = faqBean.getListFilhos();

        listViewFaqs = (ListView) findViewById(R.id.listFaqs);
        listViewFaqs.setAdapter(new FaqAdapter(this, listFaqBean));
        listViewFaqs.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FaqBean item = listFaqBean.get(position);

        // A null child list and an empty one both count as a leaf.
        if (item.getListFilhos() != null && item.getListFilhos().size() > 0) {
            Intent intent = new Intent(this, FaqActivity.class);
            // Only the item's id is sent, not its children.
            intent.putExtra("ID_FAQ_ITEM", item.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, FaqResultadoActivity.class);
            // The whole item goes as the extra, under a key taken from the string resources.
            intent.putExtra(getString(R.string.param_lista_documentos), item);
            startActivity(intent);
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

}
