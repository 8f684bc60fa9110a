/*
 * Collections screen with two tabs over one frame, driven by TabFrameActivity's setTabs and show.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.TabFrameActivity;
import io.dcloud.zhixue.fragment.zxmy.ZXCollClassFragment;
import io.dcloud.zhixue.fragment.zxmy.ZXTopicCollFragment;

/** "我的收藏": the collected questions by subject and the collected course videos by project. */
public class ZXCollActivity extends TabFrameActivity {
    @BindView(R.id.topic_tab)
    TextView topicTab;
    @BindView(R.id.class_tab)
    TextView classTab;
    /**
     * Both fragments are built once when the activity is created; the index passed to show selects
     * one, 0 for topics and 1 for courses.
     */
    private final Fragment[] pages = {new ZXTopicCollFragment(), new ZXCollClassFragment()};

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_zx_coll;
    }

    @Override
    protected void initView() {
        setTabs("我的收藏", R.id.coll_frame, pages, topicTab, classTab);
    }

    @OnClick({R.id.topic_tab, R.id.class_tab})
    public void onViewClicked(View view) {
        // Any click other than the topic tab selects index 1.
        show(view.getId() == R.id.topic_tab ? 0 : 1);
    }
}
