// Stand-in for LabelImageView (library not served): an ImageView that draws a text label in its
// top-left corner; a null label draws none.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LabelImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label;

    /**
     * Here the label comes only from setLabelText, while LabelImageView can also read its label
     * text from layout attributes.
     */
    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(String text) {
        label = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (label == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        float pad = 4 * density;
        float w = paint.measureText(label) + 2 * pad;
        float h = paint.getTextSize() + 2 * pad;
        paint.setColor(Color.parseColor("#cc005dda"));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(label, pad, pad - paint.ascent(), paint);
    }
}
