/*
 * Replay page with two tabs that swap a child fragment in playback_frame. initData opens the
 * by-time page first. Each tab tap recolours both tabs and puts a new page in the frame.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseFragment;

/** "直播回放", page 1 of the live tab: the replays by time ("按时间") or by course ("按课程"). */
public class ZXPlaybackFragment extends BaseFragment {
    @BindView(R.id.playback_time_tab)
    TextView playbackTimeTab;
    @BindView(R.id.playback_course_tab)
    TextView playbackCourseTab;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_playback;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
        // Each tap builds a new fragment, so returning to a tab reloads its list from the server.
        playbackTimeTab.setOnClickListener(v -> show(playbackTimeTab, new ZXPlaybackTimeFragment()));
        playbackCourseTab.setOnClickListener(v -> show(playbackCourseTab, new ZXPlaybackCourseFragment()));
        show(playbackTimeTab, new ZXPlaybackTimeFragment());
    }

    private void show(TextView tab, Fragment page) {
        // The chosen tab gets the dataApp colour and the other gets huisu; tabs are matched by
        // identity.
        playbackTimeTab.setTextColor(getResources().getColor(tab == playbackTimeTab ? R.color.dataApp : R.color.huisu));
        playbackCourseTab.setTextColor(getResources().getColor(tab == playbackCourseTab ? R.color.dataApp : R.color.huisu));
        // replace removes the page already in the frame, so only one replay list is ever attached.
        getChildFragmentManager().beginTransaction().replace(R.id.playback_frame, page).commit();
    }
}
