/*
 * Checks the video player against the ServerTest server: the screen is opened with the intent
 * lessons builds or the one the home screen starts, the main looper is advanced to let playback
 * time pass, and the watch records and collections the player sends are read back from the server
 * store. Each time asserted is the start position plus the idled seconds, checked both on the
 * play_time label and in the saved record.
 */
package io.dcloud.zhixue.video;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.vod.data.HuodeVideoInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The player, opened from the course tab: progress, the next lesson, collecting. */
public class VideoPlayTest extends ServerTest {

    /** ButterKnife turns clicks back on through a posted runnable: let it run before the next test. */
    @After
    public void settle() {
        shadowOf(getMainLooper()).idle();
    }

    /** The intent ZXCourseTabFragment.startIntent builds for the first two lessons of class 21 (course.json). */
    static Intent lessons(String videoId, int time) {
        // Order matters: vod-2101 is first and vod-2102 second, so after 2101 the player moves on
        // to 2102; time is the start position in seconds.
        ArrayList<HuodeVideoInfo> list = new ArrayList<>();
        list.add(lesson(2101, "vod-2101", "第1讲 资金时间价值", 1800));
        list.add(lesson(2102, "vod-2102", "第2讲 等值计算", 1800));
        return new Intent(RuntimeEnvironment.getApplication(), NewSpeedPlayActivity.class)
                .putExtra("videoId", videoId).putExtra("videoTitle", "第1讲 资金时间价值").putExtra("tag", "1")
                .putExtra("title", "2025精讲班").putExtra("cid", "2101").putExtra("sid", "21")
                .putParcelableArrayListExtra("videoDatas", list).putExtra("time", time)
                .putExtra("type", 1).putExtra("years", 2025);
    }

    /**
     * The numeric id fills both cid and colId, and the length in seconds goes, as text, both into
     * the constructor and into videoTime.
     */
    private static HuodeVideoInfo lesson(int id, String videoId, String name, int seconds) {
        HuodeVideoInfo v = new HuodeVideoInfo(name, videoId, seconds + "", "", "");
        v.setCid(id + "");
        v.setColId(id + "");
        v.setSid("21");
        v.setVideoTime(seconds + "");
        return v;
    }

    /**
     * Records sit under the video area's records object, keyed by student id "1" and then by video
     * id; gives null while student 1 has none.
     */
    private JsonObject record(String videoId) {
        JsonObject mine = server.store.area("video").getAsJsonObject("records").getAsJsonObject("1");
        return mine == null ? null : mine.getAsJsonObject(videoId);
    }

    @Test
    public void aLessonResumedFromTheCourseTabRecordsHowFarTheStudentGot() {
        loginAs(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The course tab's resume entry exists and shows only once the home screen has loaded, so
        // the test waits for both before tapping it.
        waitFor(() -> home.findViewById(R.id.rl_course_include) != null && home.findViewById(R.id.rl_course_include).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.rl_course_include).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // the last studied lesson of course.json: vod-2102, watched to 900 s of 1800
        ActivityController<NewSpeedPlayActivity> player = Robolectric.buildActivity(NewSpeedPlayActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds from 900 s gives 910 s, shown as 15:10 of 30:00 for the 1800 s lesson.
        assertEquals("15:10/30:00", ((TextView) player.get().findViewById(R.id.play_time)).getText().toString());

        // Pausing sends the record: position 910, length 1800 and class id 21.
        player.pause();
        waitFor(() -> record("vod-2102") != null);
        assertEquals(910, record("vod-2102").get("cord_lecture_at").getAsInt());
        assertEquals(1800, record("vod-2102").get("cord_total_at").getAsInt());
        assertEquals(21, record("vod-2102").get("cord_s_id").getAsInt());
    }

    @Test
    public void aFinishedLessonIsRecordedWholeAndTheNextOneStarts() {
        loginAs(1);
        NewSpeedPlayActivity player = Robolectric.buildActivity(NewSpeedPlayActivity.class, lessons("vod-2101", 1795)).setup().get();
        // Starting 5 s before the end, 6 s of play runs past 1800 s, so the player moves to lesson
        // 2 and records lesson 1 as watched to its full 1800 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals("第2讲 等值计算", ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        waitFor(() -> record("vod-2101") != null);
        assertEquals(1800, record("vod-2101").get("cord_lecture_at").getAsInt());
    }

    @Test
    public void aLessonChosenAgainInThePlayerGoesOnWhereItWasLeft() {
        loginAs(1);
        NewSpeedPlayActivity player = Robolectric.buildActivity(NewSpeedPlayActivity.class, lessons("vod-2101", 100)).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        ListView list = player.findViewById(R.id.video_list);
        // Switching to lesson 2 and back must resume lesson 1 at 100 + 10 = 110 s, shown as 01:50.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        assertEquals("01:50/30:00", ((TextView) player.findViewById(R.id.play_time)).getText().toString());
    }

    @Test
    public void collectingAndUncollectingAreKeptForTheStudent() {
        loginAs(1);
        NewSpeedPlayActivity player = Robolectric.buildActivity(NewSpeedPlayActivity.class, lessons("vod-2102", 0)).setup().get();
        TextView collect = player.findViewById(R.id.collect_btn);

        collect.performClick();
        waitFor(() -> "已收藏".equals(collect.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.area("video").getAsJsonObject("collections").getAsJsonArray("1").size());

        // The label turns back to 收藏 at once, before the server's list is emptied, so only the
        // store is waited for.
        collect.performClick();
        assertEquals("收藏", collect.getText().toString());
        waitFor(() -> server.store.area("video").getAsJsonObject("collections").getAsJsonArray("1").size() == 0);
    }
}
