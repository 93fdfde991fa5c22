/*
 * An expandable section made of a header button and a container holding one FAQMenuItemUI per
 * child document. Each section gets the caller's list of sibling sections. Tapping a header
 * collapses every other open sibling before toggling its own container, so after a click only the
 * tapped section can be open. Position 1 starts expanded with the minus icon, and every other
 * position starts collapsed with the plus icon.
 */
package br.gov.sp.procon.ranking.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.ListaDocumentos;

import java.util.ArrayList;
import java.util.List;

public class FAQMenuUI extends LinearLayout implements View.OnClickListener {

    /**
     * The caller's list of sibling sections, whose visibility and icons this section changes on
     * click. It may include this section, which the click loop skips by reference.
     */
    private List<FAQMenuUI> listFAQMenuUI;
    private Button btnMenu;
    private LinearLayout linearLayoutFAQMenuItem = null;
    private ArrayList<FAQMenuItemUI> listFAQMenuItemUI = null;

    public FAQMenuUI(Context context, ListaDocumentos listaDocumentos, List<FAQMenuUI> listFAQMenuUI, int posicao, AttributeSet attrs) {
        super(context, attrs);

        this.listFAQMenuUI = listFAQMenuUI;

        LinearLayout vq = null;
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        vq = (LinearLayout)li.inflate(R.layout.faq_menu_ui, this);

        btnMenu               = (Button)vq.findViewById(R.id.btnMenu);
        linearLayoutFAQMenuItem = (LinearLayout)vq.findViewById(R.id.linearLayoutMenuItem);

        // posicao is compared with 1, not 0, so which section opens first depends on how the
        // caller numbers them.
        if(posicao == 1){
            this.btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menos, 0, 0, 0);
            linearLayoutFAQMenuItem.setVisibility(VISIBLE);
        }else{
            this.btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mais, 0, 0, 0);
            linearLayoutFAQMenuItem.setVisibility(GONE);
        }

        listFAQMenuItemUI = new ArrayList<FAQMenuItemUI>();

        int i=0;
        // Each child is cast to ListaDocumentos, so an element of another type throws
        // ClassCastException. Items are only built here; updateLayoutFAQMenu attaches them to the
        // container afterwards.
        while(i < listaDocumentos.getListaDocumentos().size()){

            addFAQMenuItem((ListaDocumentos) listaDocumentos.getListaDocumentos().get(i));

            i++;
        }

        this.updateLayoutFAQMenu();
        this.btnMenu.setOnClickListener(this);

    }

    public Button getBtnMenu() {
        return btnMenu;
    }

    public LinearLayout getLinearLayoutFAQMenuItem() {
        return linearLayoutFAQMenuItem;
    }

    private void addFAQMenuItem(ListaDocumentos listaDocumentos){

        FAQMenuItemUI faq = new FAQMenuItemUI(getContext(), listaDocumentos, null);
        // The underline spans the whole question text, from index 0 to its length.
        final SpannableString texto = new SpannableString(listaDocumentos.getPergunta());
        texto.setSpan(new UnderlineSpan(), 0, listaDocumentos.getPergunta().length(), 0);
        faq.getTxtAssunto().setText(texto);
        faq.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listFAQMenuItemUI.add(faq);
    }

    private void updateLayoutFAQMenu(){
        // Clearing first lets this run again without adding the same item views twice; Android
        // throws IllegalStateException when a view that already has a parent is added.
        linearLayoutFAQMenuItem.removeAllViews();

        for(int i=0;  i< listFAQMenuItemUI.size(); i++){
            linearLayoutFAQMenuItem.addView(listFAQMenuItemUI.get(i));
            linearLayoutFAQMenuItem.invalidate();
        }
    }



    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.btnMenu){
            // Collapses any other sibling that is currently open and resets its icon to plus;
            // siblings already collapsed are left alone.
            for(int i=0; i < listFAQMenuUI.size(); i++){
                if(listFAQMenuUI.get(i) != this) {
                    if (listFAQMenuUI.get(i).getLinearLayoutFAQMenuItem().getVisibility() == VISIBLE) {
                        listFAQMenuUI.get(i).getLinearLayoutFAQMenuItem().setVisibility(GONE);
                        listFAQMenuUI.get(i).getBtnMenu().setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mais, 0, 0, 0);
                    }
                }
            }

            // Toggles this section. GONE expands it with the minus icon, and any other visibility
            // collapses it with the plus icon.
            if(linearLayoutFAQMenuItem.getVisibility() == GONE){
                btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_menos, 0, 0, 0);
                linearLayoutFAQMenuItem.setVisibility(VISIBLE);
            }else{
                btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_mais, 0, 0, 0);
                linearLayoutFAQMenuItem.setVisibility(GONE);
            }
        }
    }
}
