/*
 * Subclasses call setTabs in initView, passing the title, the frame container id, the pages and
 * their tab labels. initData runs afterwards and shows page 0, so pages must be set by then. show
 * adds a page to the frame the first time it is chosen and after that only shows or hides it, so
 * each page keeps its state. It then colours the chosen label dataApp and the other labels
 * mine_text.
 */
package io.dcloud.zhixue.base;

import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;

/** A screen of the student's own corner (toolbar mine_toolbar) with tabs over one frame: a tab's page is added once, then shown or hidden. */
public abstract class TabFrameActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private int frameId;
    private Fragment[] pages;
    private TextView[] tabs;

    protected void setTabs(String title, int frameId, Fragment[] pages, TextView... tabs) {
        toolbarTitle.setText(title);
        this.frameId = frameId;
        this.pages = pages;
        this.tabs = tabs;
    }

    @Override
    protected void initData() {
        show(0);
    }

    @OnClick(R.id.im_back)
    public void onBackClicked() {
        finish();
    }

    /**
     * Example with three pages and show(1): page 1 is added, or shown if it was already added.
     * Pages 0 and 2 are hidden if they were added and are skipped if they never were.
     */
    protected void show(int page) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == page) {
                if (pages[i].isAdded()) {
                    t.show(pages[i]);
                } else {
                    t.add(frameId, pages[i]);
                }
            } else if (pages[i].isAdded()) {
                t.hide(pages[i]);
            }
        }
        // commitNow applies the transaction at once. The next call therefore sees isAdded as true
        // and does not add the same fragment a second time.
        t.commitNow();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, i == page ? R.color.dataApp : R.color.mine_text));
        }
    }
}
