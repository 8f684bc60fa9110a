/*
 * Shows one live class in two tabs. The notice tab puts a ZXLiveStreamingFragment into
 * live_lesson_content and the replay tab a ZXLiveLessonFragment; both are built from the s_id
 * extra, and the replay one also gets s_name. initData opens the notice tab by calling the click
 * handler with that tab.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.fragment.zxcourse.ZXLiveLessonFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXLiveStreamingFragment;

/** A live class (extras s_id, s_name): its coming lessons, or the replays of those held. */
public class ZXLiveLessonActivity extends BaseActivity {
    @BindView(R.id.course_title)
    TextView title;
    @BindView(R.id.live_lesson_notice)
    TextView notice;
    @BindView(R.id.live_lesson_replay)
    TextView replay;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_live_lesson;
    }

    @Override
    protected void initView() {
        title.setText(getIntent().getStringExtra("s_name"));
    }

    @Override
    protected void initData() {
        onViewClicked(notice);
    }

    @OnClick({R.id.course_back, R.id.live_lesson_notice, R.id.live_lesson_replay})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.course_back) {
            finish();
            return;
        }
        String sId = getIntent().getStringExtra("s_id");
        notice.setSelected(view == notice);
        replay.setSelected(view == replay);
        // A new fragment replaces the shown one on each tap, so a tab reloads whenever it is
        // chosen again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.live_lesson_content, view == notice ? ZXLiveStreamingFragment.newInstance(sId)
                        : ZXLiveLessonFragment.newInstance(sId, getIntent().getStringExtra("s_name")))
                .commit();
    }
}
