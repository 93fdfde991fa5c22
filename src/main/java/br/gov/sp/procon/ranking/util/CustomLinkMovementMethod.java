package br.gov.sp.procon.ranking.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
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

    public static MovementMethod getInstance(Context context) {
        return new CustomLinkMovementMethod(context);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

            Layout layout = widget.getLayout();
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

            URLSpan[] links = buffer.getSpans(off, off, URLSpan.class);
            if (links.length > 0) {
                abrirLink(links[0].getURL());
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void abrirLink(String url) {

        if (!url.startsWith("CDC_CODIGO_")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return;
        }

        String codigo = url.replace("CDC_CODIGO_", "");
        Cdc cdc;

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
                obterListaCdc(cdc, cdcDAO);
            }
            cdcDAO.closeDB();
            if (cdc == null) {
                return;
            }
        }

        Intent intent = new Intent(context, cdc.getCapitulos() != null ? CdcActivity.class : ConteudoCdcActivity.class);
        intent.putExtra(context.getString(R.string.param_cdc), cdc);
        context.startActivity(intent);
    }

    private void obterListaCdc(Cdc cdc, CdcDAO cdcDAO) {

        List<Cdc> cdcList = cdcDAO.getListCdcByCodigoNo(cdc.getCodigo());

        if (cdcList.size() > 0) {
            cdc.setCapitulos(cdcList);
            for (Cdc capitulo : cdcList) {
                obterListaCdc(capitulo, cdcDAO);
            }
        }
    }
}
