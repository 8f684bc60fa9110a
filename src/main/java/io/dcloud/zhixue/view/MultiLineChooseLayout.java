/*
 * Builds one TextView chip per string and places the chips left to right. A new line starts when
 * the next chip would pass the width, with a gap between chips and between lines. onMeasure and
 * onLayout walk the children with the same wrapping rule, so positions match the measured height.
 * A click selects the chip by recoloring every chip, then reports the index and text to the
 * listener.
 */
package io.dcloud.zhixue.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Choice chips laid out in lines that wrap; one chip is selected at a time. */
public class MultiLineChooseLayout extends ViewGroup {
    private onItemClickListener listener;
    private final int gap;

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; chips use twice this as side padding and this amount as top and bottom
        // padding.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public interface onItemClickListener {
        void onItemClick(int index, String text);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void setList(List<String> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            TextView chip = new TextView(getContext());
            chip.setText(list.get(i));
            chip.setPadding(gap * 2, gap, gap * 2, gap);
            final int index = i;
            chip.setOnClickListener(v -> {
                setIndexItemSelected(index);
                if (listener != null) {
                    listener.onItemClick(index, chip.getText().toString());
                }
            });
            addView(chip);
        }
        // A new list starts with no chip selected.
        setIndexItemSelected(-1);
    }

    /**
     * An index outside the children, such as -1, leaves every chip unselected.
     */
    public void setIndexItemSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView chip = (TextView) getChildAt(i);
            chip.setSelected(i == index);
            chip.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            chip.setBackgroundColor(i == index ? Color.parseColor("#E12931") : Color.parseColor("#EEEEEE"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // The x > 0 test keeps a chip wider than the row on a line of its own instead of
            // wrapping before it. For example, at width 300 with chips 120 wide, x goes 0, 128,
            // 256; 256 + 120 > 300, so the third chip wraps.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the last line's top plus its tallest chip; width is always the full offered
        // size.
        setMeasuredDimension(width, y + lineHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
