/*
 * Two text tabs over one frame. show colours the chosen tab with dataApp and the other with huisu,
 * then replaces the frame's fragment with the given page. initData opens the open-class tab first.
 */
package io.dcloud.zhixue.activity.zxlivestreaming;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.fragment.zxliveopen.ZXLookBackFragment;
import io.dcloud.zhixue.fragment.zxliveopen.ZXOpenClassFragment;

/** The open classes, opened from the live tab: coming ones ("公开课") and past ones ("回看"). */
public class ZXLiveOpenClassActivity extends BaseActivity {
    @BindView(R.id.open_class_tab)
    TextView openClassTab;
    @BindView(R.id.look_back_tab)
    TextView lookBackTab;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_live_open_class;
    }

    @Override
    protected void initView() {
        // Each tap builds a new fragment, so returning to a tab shows a fresh page instead of the
        // earlier instance.
        openClassTab.setOnClickListener(v -> show(openClassTab, new ZXOpenClassFragment()));
        lookBackTab.setOnClickListener(v -> show(lookBackTab, new ZXLookBackFragment()));
    }

    @Override
    protected void initData() {
        show(openClassTab, new ZXOpenClassFragment());
    }

    private void show(TextView tab, Fragment page) {
        openClassTab.setTextColor(getResources().getColor(tab == openClassTab ? R.color.dataApp : R.color.huisu));
        lookBackTab.setTextColor(getResources().getColor(tab == lookBackTab ? R.color.dataApp : R.color.huisu));
        // replace drops whatever fragment the frame held, and the transaction is not added to the
        // back stack, so Back leaves the activity rather than returning to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.open_class_frame, page).commit();
    }
}
