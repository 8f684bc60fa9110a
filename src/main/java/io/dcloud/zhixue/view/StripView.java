package io.dcloud.zhixue.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** One bar of the practice chart, filled from the bottom to the given share of its height. */
public class StripView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public StripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#4972FF"));
    }

    /** A share from 0 to 1; an empty chart (0 / 0) draws no bar. */
    public void setContentPercent(float percent) {
        // NaN and infinity become 0. Other values are clamped to 0..1, so 1.2 draws a full bar.
        this.percent = Float.isNaN(percent) || Float.isInfinite(percent) ? 0 : Math.max(0, Math.min(1, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 200 px view at 0.25, the bar spans y 150 to 200.
        canvas.drawRect(0, getHeight() * (1 - percent), getWidth(), getHeight(), paint);
    }
}
