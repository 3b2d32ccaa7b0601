// Stand-in for android-pdfview's PDFView (library not served): shows one page of a PDF file at a
// time; a swipe or a tap on the right/left half moves to the next/previous page. Pages are drawn
// with android.graphics.pdf.PdfRenderer where it works; otherwise a plain page with its number is
// drawn and the page count is read from the file's page objects.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PdfRenderer renderer;
    private OnPageChangeListener listener;
    private int pageCount;
    private int page;
    private Bitmap bitmap;
    private int bitmapPage;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Only defaultPage and onPageChange are offered here; the library's Configurator also has
     * options such as enableSwipe, swipeVertical and onLoad.
     */
    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(file, defaultPage, onPageChangeListener);
        }
    }

    private void load(File file, int defaultPage, OnPageChangeListener listener) {
        this.listener = listener;
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        bitmap = null;
        bitmapPage = 0;
        pageCount = 0;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
        } catch (Throwable e) {
            renderer = null;
        }
        if (pageCount <= 0) {
            renderer = null;
            pageCount = countPages(file);
        }
        page = 0;
        showPage(defaultPage);
    }

    /** Counts "/Type /Page" objects; when pages sit in compressed streams, takes the largest "/Count". */
    private static int countPages(File file) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
            int count = 0;
            Matcher m = Pattern.compile("/Type\\s*/Page(?![A-Za-z])").matcher(text);
            while (m.find()) {
                count++;
            }
            if (count == 0) {
                m = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
                while (m.find()) {
                    count = Math.max(count, Integer.parseInt(m.group(1)));
                }
            }
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    private void showPage(int target) {
        if (pageCount <= 0) {
            return;
        }
        target = Math.max(1, Math.min(pageCount, target));
        if (target == page) {
            return;
        }
        page = target;
        invalidate();
        if (listener != null) {
            listener.onPageChanged(page, pageCount);
        }
    }

    /**
     * Taps and swipes only step one page here; the library also zooms by pinch and double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            boolean next = Math.abs(dx) > 48 * getResources().getDisplayMetrics().density
                    ? dx < 0 : event.getX() > getWidth() / 2f;
            showPage(next ? page + 1 : page - 1);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        if (page <= 0 || getWidth() == 0) {
            return;
        }
        Rect box = new Rect(16, 16, getWidth() - 16, getHeight() - 16);
        if (renderer != null && bitmapPage != page) {
            bitmap = render(box.width(), box.height());
            bitmapPage = page;
        }
        if (renderer != null && bitmap != null) {
            canvas.drawBitmap(bitmap, null, box, null);
            return;
        }
        paint.setColor(Color.WHITE);
        canvas.drawRect(box, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(page + " / " + pageCount, box.centerX(), box.centerY(), paint);
    }

    private Bitmap render(int width, int height) {
        try {
            PdfRenderer.Page p = renderer.openPage(page - 1);
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            p.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            p.close();
            return b;
        } catch (Throwable e) {
            return null;
        }
    }
}
