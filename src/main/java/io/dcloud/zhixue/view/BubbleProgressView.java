/*
 * Draws a light full ring as the track, then a darker arc whose sweep is the ratio of current
 * count to max count. Each setter stores its value and invalidates, so the next onDraw repaints.
 */
package io.dcloud.zhixue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The bank tab's round progress: a ring filled clockwise from the top by currentCount / maxCount. */
public class BubbleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float maxCount = 100, currentCount;

    public BubbleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Capped at maxCount as it is now, so with max 100 a count of 150 draws a full ring.
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the ring is inset by one stroke, so a 200
        // by 200 view draws a 20-wide ring on the rectangle 20 to 180.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        ring.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.parseColor("#E8EDFF"));
        canvas.drawArc(ring, 0, 360, false, paint);
        // Skips the progress arc when maxCount is zero or negative, so no division by zero is
        // drawn.
        if (maxCount > 0) {
            paint.setColor(Color.parseColor("#4972FF"));
            canvas.drawArc(ring, -90, 360 * currentCount / maxCount, false, paint);
        }
    }
}
