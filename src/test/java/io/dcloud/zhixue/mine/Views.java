package io.dcloud.zhixue.mine;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/** Finding what a screen shows. */
final class Views {
    /**
     * Helpers only, never instantiated.
     */
    private Views() {
    }

    /** Lays a RecyclerView out (no window size in a test) and returns one row's view. */
    static View row(RecyclerView rv, int position) {
        // Tests have no window, so the list is given a fixed 1080×6000 size. Rows that are not
        // laid out have no holder, and the lookup below returns null for them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The view (by id) of the shown page of the given class. */
    static <T extends View> T inPage(FragmentActivity activity, Class<? extends Fragment> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages that are hidden are skipped. The first shown page of the class wins.
            if (page.isInstance(f) && !f.isHidden()) {
                return f.getView().findViewById(id);
            }
        }
        // Fails the test when no shown page of that class exists.
        throw new AssertionError("no page " + page.getSimpleName());
    }
}
