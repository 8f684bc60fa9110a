/*
 * Builds a four-tab host from two parallel arrays, publishes it in a static field, and selects the
 * start tab from the intent.
 */
package io.dcloud.zhixue.activity.home;

import androidx.fragment.app.FragmentTabHost;

import com.bokecc.vod.ConfigUtil;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.fragment.zxbank.TopicFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.zhixue.fragment.zxlivestreaming.ZXLiveHomeFragment;
import io.dcloud.zhixue.fragment.zxmy.ZXMineFragment;

/** The tab host the app opens into; the "tab" extra picks the tab shown first. */
public class HomeActivity extends BaseActivity {
    /**
     * NAMES[i] is both the tag and the label of the tab whose fragment is TABS[i], so both arrays
     * must keep the same length and order.
     */
    private static final String[] NAMES = {"课程", "题库", "直播", "我的"};
    private static final Class<?>[] TABS = {ZXCourseFragment.class, TopicFragment.class, ZXLiveHomeFragment.class, ZXMineFragment.class};

    @BindView(android.R.id.tabhost)
    FragmentTabHost tabHost;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.home_content);
        for (int i = 0; i < TABS.length; i++) {
            tabHost.addTab(tabHost.newTabSpec(NAMES[i]).setIndicator(NAMES[i]), TABS[i], null);
        }
        Constants.TAB_HOST = tabHost;
        ConfigUtil.activity = this;
    }

    @Override
    protected void initData() {
        // Without the extra, index 0, the 课程 tab, is shown.
        tabHost.setCurrentTab(getIntent().getIntExtra("tab", 0));
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still holds this host, so a newer HomeActivity that has
        // already set its own host is not wiped.
        if (Constants.TAB_HOST == tabHost) {
            Constants.TAB_HOST = null;
        }
        super.onDestroy();
    }
}
