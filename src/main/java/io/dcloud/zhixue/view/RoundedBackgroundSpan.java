/*
 * Widens its text by one text size, half on each side, and fills that width with a rounded
 * rectangle covering the line from top to bottom. It then draws the text inset by that half.
 */
package io.dcloud.zhixue.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws its text in textColor on a rounded rectangle of bgColor. */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;

    public RoundedBackgroundSpan(int bgColor, int textColor) {
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The extra width equals the text size, matching the two half-size pads that draw adds; at
        // 40 px text, "abc" measuring 60 takes 100.
        return Math.round(paint.measureText(text, start, end) + paint.getTextSize());
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float pad = paint.getTextSize() / 2;
        RectF rect = new RectF(x, top, x + paint.measureText(text, start, end) + 2 * pad, bottom);
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, pad, pad, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + pad, y, paint);
    }
}
