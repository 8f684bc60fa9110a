package io.dcloud.zhixue.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;

/** Lays a screen out (no window size in a test) and finds its list rows by their texts. */
final class LiveRows {
    private LiveRows() {
    }

    /**
     * Sizes and places the whole decor view at exactly 1080 by 8000 pixels, because a test window
     * has no size of its own and an unmeasured list binds no rows. The tall height lets the list
     * lay out every row that fits in 8000 pixels instead of one screenful.
     */
    static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return root;
    }

    /** The shown TextView with this id and text, or null. */
    static TextView find(Activity activity, int id, String text) {
        return find(layout(activity), id, text);
    }

    /** The live row whose lesson (history_text) is title, or null. */
    static View row(Activity activity, String title) {
        TextView text = find(activity, R.id.history_text, title);
        // This takes the TextView's direct parent as the row, so it only works while history_text
        // sits directly in the row's root view.
        return text == null ? null : (View) text.getParent();
    }

    /** Binds row's holder to the data of the row other shows, as the list does when it reuses the holder. */
    static void rebind(View row, View other) {
        RecyclerView list = (RecyclerView) row.getParent();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Only the adapter is called and the list is not laid out again, so row keeps its place
        // while it shows other's data.
        adapter.onBindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(other));
    }

    static String text(View row, int id) {
        // Fails with a NullPointerException when row has no view with this id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static TextView find(View v, int id, String text) {
        // Searches depth first and returns the first match. isShown skips views inside hidden tabs
        // or gone containers, so the same text on an invisible page does not count.
        if (v instanceof TextView && v.getId() == id && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
