// Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer renders through pdfium's native
// code, which exists only for Android devices): Apache PDFBox reads the document and renders the current
// page, which is drawn across the view's width. A stream that can't be read as a PDF is logged, and the
// load listener is not called, as the library does when no error listener is set.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFView extends View {
    private PDDocument document;
    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /** Shows the page at this zero-based index; one outside the document is ignored. */
    public void jumpTo(int index) {
        if (index < 0 || index >= getPageCount()) return;
        try {
            BufferedImage image = new PDFRenderer(document).renderImageWithDPI(index, 72);
            int w = image.getWidth(), h = image.getHeight();
            page = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
            invalidate();
        } catch (IOException e) {
            Log.e("PDFView", "page " + index + " can't be rendered", e);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (page == null) return;
        int height = page.getHeight() * getWidth() / page.getWidth();
        canvas.drawBitmap(page, null, new Rect(0, 0, getWidth(), height), null);
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator swipeHorizontal(boolean on) {
            return this;
        }

        public Configurator enableDoubletap(boolean on) {
            return this;
        }

        public Configurator defaultPage(int index) {
            defaultPage = index;
            return this;
        }

        public Configurator autoSpacing(boolean on) {
            return this;
        }

        public Configurator enableAntialiasing(boolean on) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public void load() {
            try (InputStream in = stream) {
                document = PDDocument.load(in);
            } catch (IOException | RuntimeException e) {
                Log.e("PDFView", "load pdf error", e);
                return;
            }
            jumpTo(defaultPage);
            if (onLoad != null) onLoad.loadComplete(getPageCount());
        }
    }
}
