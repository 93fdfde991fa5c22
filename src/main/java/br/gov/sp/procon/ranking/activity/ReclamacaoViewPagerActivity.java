/*
 * Runs a four-page complaint form in a ViewPager, with a circle indicator and Next, Previous and
 * Finish buttons under it. onCreate builds the views and wires the listeners, then creates the
 * pages before the adapter and indicator that use them. Button presses and swipes both pass a
 * page's isValidInformaion check before the pager is allowed to stay on the new page, and an
 * accepted move refreshes the buttons. Finish hands the last step to the current page's
 * doFinalizar, and back and Up leave only after a confirmation dialog.
 */
package br.gov.sp.procon.ranking.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.adapter.CadastroForteFragmentPageAdapter;
import br.gov.sp.procon.ranking.fragments.AbstractViewPagerFragment;
import br.gov.sp.procon.ranking.fragments.AnexosFragment;
import br.gov.sp.procon.ranking.fragments.BaseFragment;
import br.gov.sp.procon.ranking.fragments.IdentificacaoFragment;
import br.gov.sp.procon.ranking.fragments.ReclamacaoFragment;
import br.gov.sp.procon.ranking.fragments.TesteFragment;
import br.gov.sp.procon.ranking.inteface.reclamacao.ReclamacaoDelegate;
import br.gov.sp.procon.ranking.model.reclamacao.IdentificacaoResultado;
import br.gov.sp.procon.ranking.res.reclamacao.ReclamacaoRes;
import br.gov.sp.procon.ranking.util.Alert;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ReclamacaoViewPagerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ReclamacaoDelegate {
    private ViewPager viewPager;
    private CirclePageIndicator cpIndicator;
    private TextView tvProximo;
    private TextView tvAnterior;
    private TextView tvFinalizar;
    private List<Fragment> fragmentList;
    private CadastroForteFragmentPageAdapter adapterViewPager;
    /**
     * Starts as an empty result whose ficha id is 0, the value the pages read as "no complaint
     * yet", so the getter never returns null unless the setter is given null.
     */
    private IdentificacaoResultado inIdentificacaoResultado = new IdentificacaoResultado();

    /**
     * Exposes the identification result kept for the whole form; a setter call replaces the object
     * seen by every later caller of this getter.
     */
    public IdentificacaoResultado getInIdentificacaoResultado() {
        return inIdentificacaoResultado;
    }

    public void setInIdentificacaoResultado(IdentificacaoResultado inIdentificacaoResultado) {
        this.inIdentificacaoResultado = inIdentificacaoResultado;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the id to 0 before any page is created, so every page built below starts from that
        // value.
        inIdentificacaoResultado.setIdFichaAtendimento(0L);

        setContentView(R.layout.activity_view_pager);

        setToolbar();

        inflateView();

        setListeners();

        instantiateFragments();

        setPageAdapter();
    }

    private void setToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void inflateView(){
        viewPager = (ViewPager) findViewById(R.id.pager);
        cpIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        tvProximo = (TextView) findViewById(R.id.tv_proximo);
        tvAnterior = (TextView) findViewById(R.id.tv_anterior);
        tvFinalizar = (TextView) findViewById(R.id.tv_finalizar);
    }
    private void setListeners(){
        tvProximo.setOnClickListener(this);
        tvAnterior.setOnClickListener(this);
        tvFinalizar.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);
    }

    /**
     * The order here is the page order, index 0 to 3. The button and swipe checks index this list
     * with the pager position, so the adapter must show pages in this same order.
     */
    private void instantiateFragments(){
        fragmentList = new ArrayList<>();
        fragmentList.add(new IdentificacaoFragment());
        fragmentList.add(new TesteFragment());
        fragmentList.add(new ReclamacaoFragment());
        fragmentList.add(new AnexosFragment());
    }
    private void setPageAdapter(){
        adapterViewPager = new CadastroForteFragmentPageAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapterViewPager);
        // A limit equal to the page count keeps every page alive while off screen. Data typed on
        // one step survives moving to the others, and the checks can read any page.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        cpIndicator.setViewPager(viewPager);
    }
    /**
     * Any action other than "ACTION_NEXT" counts as previous. If the count is 4, next is allowed
     * from positions 0 to 2 and previous from 1 to 3. At the edges a press does nothing and shows
     * no dialog.
     */
    private boolean canChangePage(String action){
        return action.equals("ACTION_NEXT") ? (viewPager.getCurrentItem() < adapterViewPager.getCount() - 1) : (viewPager.getCurrentItem() > 0);
    }
    private void navigateToFragment(int whichOne){
        viewPager.setCurrentItem(whichOne);
        updateNavigateButtons();
    }
    /**
     * Starts from the middle-page state and then adjusts it. The last page swaps Next for Finish.
     * The first page hides Previous with INVISIBLE, which keeps its layout space so Next does not
     * shift. The last-page test runs first.
     */
    private void updateNavigateButtons(){
        tvAnterior.setVisibility(View.VISIBLE);
        tvProximo.setVisibility(View.VISIBLE);
        tvFinalizar.setVisibility(View.GONE);

        if(viewPager.getCurrentItem() == adapterViewPager.getCount() - 1){
            tvProximo.setVisibility(View.GONE);
            tvFinalizar.setVisibility(View.VISIBLE);
        }
        else if(viewPager.getCurrentItem() == 0){
            tvAnterior.setVisibility(View.INVISIBLE);
        }
    }

    private void doReclamacao(){
        finish();
    }

    @Override
    public void onBackPressed() {
        Alert.showConfirmDialog(getResources().getString(R.string.msg_confirmar_sair_reclamacao), ReclamacaoViewPagerActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, null, Alert.AlertType.WARN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                Alert.showConfirmDialog(getResources().getString(R.string.msg_confirmar_sair_cadastro), ReclamacaoViewPagerActivity.this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, null, Alert.AlertType.WARN);
                break;
            default:
                break;
        }

        // Also reached for Up after the dialog is shown, so the superclass still sees every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_proximo:
                if(canChangePage("ACTION_NEXT")){
                    // Moving forward requires the current page to be a BaseFragment that reports
                    // valid data. Any other page gets the fill-in-fields dialog and stays.
                    if(fragmentList.get(viewPager.getCurrentItem()) instanceof BaseFragment && ((BaseFragment) fragmentList.get(viewPager.getCurrentItem())).isValidInformaion()){
                        navigateToFragment(viewPager.getCurrentItem() + 1);
                    }
                    else{
                        Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), ReclamacaoViewPagerActivity.this, null, null);
                    }
                }
                break;

            case R.id.tv_anterior:
                if(canChangePage("ACTION_PREVIOUS")){
                    // Going back applies the same check to the current page, so a button cannot
                    // leave an incomplete page in either direction.
                    if(fragmentList.get(viewPager.getCurrentItem()) instanceof BaseFragment && ((BaseFragment) fragmentList.get(viewPager.getCurrentItem())).isValidInformaion()){
                        navigateToFragment(viewPager.getCurrentItem() - 1);
                    }
                    else{
                        Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), ReclamacaoViewPagerActivity.this, null, null);
                    }
                }
                break;

            case R.id.tv_finalizar:
                // The page's own doFinalizar does the final work; this activity only gates it on
                // validation.
                if(fragmentList.get(viewPager.getCurrentItem()) instanceof BaseFragment && ((BaseFragment) fragmentList.get(viewPager.getCurrentItem())).isValidInformaion()){
                    ((BaseFragment)fragmentList.get(viewPager.getCurrentItem())).doFinalizar();
                }
                else{
                    Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), ReclamacaoViewPagerActivity.this, null, null);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This covers swipes, which skip the button checks. Page 0 has no page to its left, so
        // only the buttons are refreshed when arriving there.
        if(position > 0){
            // getCurrentItem() equals position here, so this tests the page to the left of the one
            // just reached. Snapping back with navigateToFragment fires this callback again for
            // position - 1, which repeats the test one page lower. Only AbstractViewPagerFragment
            // pages are tested; other types let the swipe through.
            if(fragmentList.get(viewPager.getCurrentItem() - 1) instanceof AbstractViewPagerFragment && !((AbstractViewPagerFragment) fragmentList.get(viewPager.getCurrentItem() - 1)).isValidInformaion()){
                navigateToFragment(position - 1);
                Alert.showConfirmDialog(getResources().getString(R.string.msg_preencha_campos), ReclamacaoViewPagerActivity.this, null, null);
            }
            else{
                updateNavigateButtons();
            }
        }
        else{
            updateNavigateButtons();
        }
    }

    private void createReclamacao(){

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onReclamacaoResult(ReclamacaoRes result) {

    }
}
