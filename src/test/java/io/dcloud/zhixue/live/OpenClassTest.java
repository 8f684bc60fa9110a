/*
 * Checks, as a user with no bought class, that the live tab shows its empty text. It then checks
 * that the open-class screen, started from that tab, lists open classes, books one and shows its
 * replays.
 */
package io.dcloud.zhixue.live;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlivestreaming.ZXLiveOpenClassActivity;

import static io.dcloud.zhixue.live.LiveRows.row;
import static io.dcloud.zhixue.live.LiveRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Open classes are for everybody, also for a user who bought no class. */
public class OpenClassTest extends ServerTest {
    @Test
    public void aNonStudentHasNoLivesButBooksAndWatchesOpenClasses() {
        loginAs(2);
        HomeActivity home = LiveTabTest.liveTab();
        // find only matches a shown view with this id and text, so this wait also proves the empty
        // text is visible.
        waitFor(() -> LiveRows.find(home, R.id.course_record_empty_text, "暂无直播预告") != null);

        home.findViewById(R.id.live_open_classrl).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ZXLiveOpenClassActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records started intents, so the open-class screen is built here from
        // the recorded intent.
        ZXLiveOpenClassActivity classes = Robolectric.buildActivity(ZXLiveOpenClassActivity.class, open).setup().get();
        waitFor(() -> row(classes, "备考规划公开课") != null);
        assertEquals("正在直播", text(row(classes, "新教材解读公开课"), R.id.state_text));
        row(classes, "备考规划公开课").findViewById(R.id.state_text).performClick();
        waitFor(() -> "预约成功,请注意开播提醒".equals(ShadowToast.getTextOfLatestToast()));

        // After switching to the look-back tab, the replays are found by video_name instead of by
        // history_text rows.
        classes.findViewById(R.id.look_back_tab).performClick();
        waitFor(() -> LiveRows.find(classes, R.id.video_name, "报考指南公开课") != null);
        assertNotNull(LiveRows.find(classes, R.id.video_name, "考试大纲公开课"));
    }
}
