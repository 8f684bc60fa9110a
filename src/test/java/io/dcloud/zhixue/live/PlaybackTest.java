/*
 * Covers the live tab's replays, first listed by time and then by course. A ready replay opens the
 * player with its video id, its resume time and the class's ready replays, while a replay still
 * being made plays nothing. The second test builds ZXPlaybackTimeTwoAdapter by hand from rows that
 * Gson parses from JSON, and clicks one bound holder per case. This shows the start time a click
 * passes when the saved progress has no numeric total.
 */
package io.dcloud.zhixue.live;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.adapter.zxlive.ZXPlaybackTimeTwoAdapter;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;

import static io.dcloud.zhixue.live.LiveRows.row;
import static io.dcloud.zhixue.live.LiveRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The live tab's replays, by time and by course. */
public class PlaybackTest extends ServerTest {
    @Test
    public void aReplayOpensInThePlayerAndTheReplaysAreListedByCourse() {
        loginAs(1);
        LiveTabTest.grantStorage();
        HomeActivity home = LiveTabTest.liveTab();
        // Clicking relayoutCarInfoSecondCommitTF opens the replays listed by time, whose rows the
        // next wait expects.
        home.findViewById(R.id.relayoutCarInfoSecondCommitTF).performClick();
        waitFor(() -> row(home, "建设工程经济 导学") != null);
        assertEquals("回放生成中", text(row(home, "建筑工程实务 导学"), R.id.state_text));
        View replay = row(home, "建设工程经济 导学");
        // history_schedule shows the watched share stored for this replay.
        assertEquals("已看30%", text(replay, R.id.history_schedule));
        // the ready replay's holder, reused for the replay still being made, plays nothing
        LiveRows.rebind(replay, row(home, "建筑工程实务 导学"));
        assertFalse(replay.findViewById(R.id.state_text).performClick());
        // Rebinding to its own position restores the ready replay before it is clicked.
        LiveRows.rebind(replay, replay);

        replay.findViewById(R.id.state_text).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(NewSpeedPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("rv106", player.getStringExtra("videoId"));
        // time carries the saved resume point, and 1620 is the value the seed leads to.
        assertEquals(1620, player.getIntExtra("time", -1));
        assertEquals("the class's two ready replays", 2, player.getParcelableArrayListExtra("videoDatas").size());

        // The by-course tab finds the class by its collect_course_background text, and the replay
        // that is still being made keeps its label there too.
        home.findViewById(R.id.playback_course_tab).performClick();
        waitFor(() -> LiveRows.find(home, R.id.collect_course_background, "2025专业实务直播班") != null);
        assertEquals("回放生成中", text(row(home, "建筑工程实务 导学"), R.id.state_text));
    }

    @Test
    public void aReplayWhoseProgressHasNoNumericTotalPlaysFromTheStart() {
        loginAs(1);
        LiveTabTest.grantStorage();
        HomeActivity home = LiveTabTest.liveTab();
        // There are three cases: a total given as empty text, a total given as a dash, and no
        // progress record at all. Each must start at 0, even though lecture_at is 600.
        for (String rect : new String[]{"[{\"lecture_at\":600,\"total_at\":\"\"}]", "[{\"lecture_at\":600,\"total_at\":\"-\"}]", "[]"}) {
            List<ZXLiveStreamBean.DataBean.ListBean> rows = Collections.singletonList(new Gson().fromJson("{\"live_id\":106,"
                    + "\"live_s_id\":11,\"s_name\":\"综合能力直播班\",\"live_states\":3,\"live_duration\":5400,\"rect\":" + rect + "}",
                    ZXLiveStreamBean.DataBean.ListBean.class));
            ZXPlaybackTimeTwoAdapter adapter = new ZXPlaybackTimeTwoAdapter(rows, home, 1);
            // A FrameLayout made from the activity serves as the parent for inflating the holder,
            // with view type 0.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(home), 0);
            adapter.onBindViewHolder(holder, 0);
            holder.itemView.findViewById(R.id.state_text).performClick();
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            // getNextStartedActivity takes the intent out of the queue, so the next case waits for
            // a new one.
            assertEquals(rect, 0, shadowOf(home).getNextStartedActivity().getIntExtra("time", -1));
        }
    }
}
