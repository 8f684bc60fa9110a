package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (1.x is not served here): the line under the
 * list that SmartRefreshLayout shows once there is no more data, with REFRESH_FOOTER_NOTHING.
 */
public class ClassicsFooter extends AppCompatTextView {
    public static String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        setTextColor(Color.GRAY);
        setVisibility(GONE);
    }
}
