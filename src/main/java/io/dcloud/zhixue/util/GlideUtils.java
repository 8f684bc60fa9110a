package io.dcloud.zhixue.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Image loading through Glide. */
public class GlideUtils {
    /** Loads url into view cropped to a circle (avatars). */
    public static void displayRoundImg(Context context, String url, ImageView view) {
        // Glide.with(context) ties the load to that context's lifecycle, so it stops when the
        // screen is destroyed.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }
}
