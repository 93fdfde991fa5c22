// Stand-in for com.alamin5g.pdf.PDFView (Alamin5G PDF viewer, not served here). Written from the
// app's calls only: fromUri(..) returns a Configurator whose load() draws the first page with
// Apache PDFBox and reports the page count to the listeners.
package com.alamin5g.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.alamin5g.pdf.listener.OnLoadCompleteListener;
import com.alamin5g.pdf.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PDFView extends View {

    private Bitmap pagina;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pagina != null) {
            canvas.drawBitmap(pagina, 0, 0, null);
        }
    }

    public class Configurator {
        private final Uri uri;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        /**
         * This stub ignores these three options, so swiping and annotation drawing stay as they
         * are, whereas the library applies them to how the document is paged and drawn.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public void load() {
            int paginas = 0;
            try (PDDocument documento = Loader.loadPDF(new File(uri.getPath()))) {
                paginas = documento.getNumberOfPages();
                if (paginas > 0) {
                    BufferedImage page = new PDFRenderer(documento).renderImage(0);
                    pagina = Bitmap.createBitmap(page.getRGB(0, 0, page.getWidth(), page.getHeight(), null, 0, page.getWidth()),
                            page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                }
            } catch (IOException e) {
                pagina = null;
            }
            invalidate();
            if (onLoad != null) {
                onLoad.loadComplete(paginas);
            }
            if (onPageChange != null && paginas > 0) {
                onPageChange.onPageChanged(0, paginas);
            }
        }
    }
}
