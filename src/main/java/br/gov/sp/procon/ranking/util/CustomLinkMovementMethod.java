/*
 * Swaps every URLSpan of a shown text for a Link, so each tap goes through abrirLink. Prefixed
 * codes are read from the local database through ArtigoDAO or CdcDAO; a Cdc node also gets its
 * whole subtree loaded by obterListaCdc before the DAO closes, and the result goes in an Intent
 * extra to CdcActivity or ConteudoCdcActivity.
 */
package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.CdcActivity;
import br.gov.sp.procon.ranking.activity.ConteudoCdcActivity;
import br.gov.sp.procon.ranking.dao.ArtigoDAO;
import br.gov.sp.procon.ranking.dao.CdcDAO;
import br.gov.sp.procon.ranking.model.Artigo;
import br.gov.sp.procon.ranking.model.Cdc;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the links of a FAQ answer. "CDC_CODIGO_<codigo>" opens that consumer-code article or
 * chapter from the local database; any other link opens the browser.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private Context context;

    private CustomLinkMovementMethod(Context context) {
        this.context = context;
    }

    /**
     * Returns a new instance per call, each bound to the given Context, which later starts the
     * activities.
     */
    public static MovementMethod getInstance(Context context) {
        return new CustomLinkMovementMethod(context);
    }

    /** Gives each link of the text its own click (LinkMovementMethod calls it on a tap). */
    @Override
    public void initialize(TextView widget, Spannable text) {
        super.initialize(widget, text);
        // Each replacement takes the same start, end and flags as the span it removes, so the
        // visible link text is unchanged; the Spannable itself is edited.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int inicio = text.getSpanStart(span);
            int fim = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new Link(span.getURL()), inicio, fim, flags);
        }
    }

    private class Link extends URLSpan {

        Link(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            abrirLink(getURL());
        }
    }

    private void abrirLink(String url) {

        if (!url.startsWith("CDC_CODIGO_")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }

        // replace drops every occurrence of the prefix, leaving the bare code.
        String codigo = url.replace("CDC_CODIGO_", "");
        Cdc cdc;

        // A code containing "artigo" becomes the only article of a new Cdc; an unknown article
        // ends the tap silently.
        if (codigo.contains("artigo")) {
            ArtigoDAO artigoDAO = new ArtigoDAO(context);
            Artigo artigo = artigoDAO.getArtigoByCodigo(codigo);
            artigoDAO.closeDB();
            if (artigo == null) {
                return;
            }
            List<Artigo> artigos = new ArrayList<Artigo>();
            artigos.add(artigo);
            cdc = new Cdc();
            cdc.setArtigos(artigos);
        } else {
            CdcDAO cdcDAO = new CdcDAO(context);
            cdc = cdcDAO.getCdcByCodigo(codigo);
            if (cdc != null) {
                // Runs before closeDB because the recursion queries through the same open DAO.
                obterListaCdc(cdc, cdcDAO);
            }
            cdcDAO.closeDB();
            if (cdc == null) {
                return;
            }
        }

        // A non-null chapter list selects CdcActivity, otherwise ConteudoCdcActivity shows the
        // content.
        Intent intent = new Intent(context, cdc.getCapitulos() != null ? CdcActivity.class : ConteudoCdcActivity.class);
        intent.putExtra(context.getString(R.string.param_cdc), cdc);
        context.startActivity(intent);
    }

    private void obterListaCdc(Cdc cdc, CdcDAO cdcDAO) {

        // One query per node, recursing as deep as the tree under the starting code; an empty
        // result leaves that node's chapters as they were.
        List<Cdc> cdcList = cdcDAO.getListCdcByCodigoNo(cdc.getCodigo());

        if (cdcList.size() > 0) {
            cdc.setCapitulos(cdcList);
            for (Cdc capitulo : cdcList) {
                obterListaCdc(capitulo, cdcDAO);
            }
        }
    }
}
