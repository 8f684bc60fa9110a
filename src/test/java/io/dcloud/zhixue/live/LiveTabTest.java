/*
 * Drives the home screen's live tab in Robolectric against the server that ServerTest provides. It
 * checks the state labels of coming lives, booking a lesson, entering a room, a changed room
 * password and an expired session. Each test logs in, may edit the server's live store, opens the
 * tab through liveTab, then polls with waitFor until the wanted row is bound. Rows are looked up
 * through LiveRows by their lesson title. liveTab and grantStorage are static so that
 * OpenClassTest and PlaybackTest reuse them.
 */
package io.dcloud.zhixue.live;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import static io.dcloud.zhixue.live.LiveRows.row;
import static io.dcloud.zhixue.live.LiveRows.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The live tab's coming lives (seed: stubs/data/live.json, times relative to the first request). */
public class LiveTabTest extends ServerTest {
    /**
     * Runs HomeActivity through Robolectric's full setup cycle with the tab extra set to 2, the
     * live tab, and returns it. Each call builds a new activity, so the list is loaded again from
     * the server.
     */
    static HomeActivity liveTab() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 2);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /**
     * Grants both external-storage permissions on the application's shadow. Every test here that
     * opens a live room or a replay player calls this first.
     */
    static void grantStorage() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void comingLivesShowTheirStateAndOneIsBookedForGood() {
        // The store is edited before the tab is opened, so the very first list load already uses
        // these start times.
        loginAs(1);
        // the 30-minute window from both sides: lesson 102 starts in 29 minutes, 103 in 31
        for (JsonElement l : server.store.area("live").getAsJsonArray("lives")) {
            int id = l.getAsJsonObject().get("live_id").getAsInt();
            if (id == 102 || id == 103) {
                // Only lives 102 and 103 are changed: 102 is set to 29 minutes and 103 to 31.
                // Every other live keeps its seeded start.
                l.getAsJsonObject().addProperty("start_min", id == 102 ? 29 : 31);
            }
        }
        HomeActivity home = liveTab();
        // The last lesson in the assertions below serves as the sign that the list is bound.
        waitFor(() -> row(home, "建设工程经济 第3讲") != null);
        // Each label is read from the state_text of the row found by title, and the four rows must
        // show four different labels.
        assertEquals("正在直播", text(row(home, "建设工程经济 第1讲"), R.id.state_text));
        assertEquals("即将开播", text(row(home, "建设工程经济 第2讲"), R.id.state_text));
        assertEquals("已预约", text(row(home, "建筑工程实务 第2讲"), R.id.state_text));
        assertEquals("敬请期待", text(row(home, "建设工程经济 第3讲"), R.id.state_text));
        // row gives null when no shown history_text holds the title, so a lesson from an unbought
        // class must not be listed at all.
        assertNull("a class the student did not buy", row(home, "建设工程法规 第1讲"));

        View row = row(home, "建筑工程实务 第1讲");
        assertEquals("预约", text(row, R.id.state_text));
        // The label must change within this click call, before the success toast is polled for.
        row.findViewById(R.id.state_text).performClick();
        assertEquals("已预约", text(row, R.id.state_text));
        waitFor(() -> "预约成功,请注意开播提醒".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh activity loads the list from the server again, which proves the booking was
        // stored and not only drawn on the row.
        HomeActivity again = liveTab();
        waitFor(() -> row(again, "建筑工程实务 第1讲") != null);
        assertEquals("已预约", text(row(again, "建筑工程实务 第1讲"), R.id.state_text));
    }

    @Test
    public void aLiveOnAirOpensItsRoom() {
        loginAs(1);
        grantStorage();
        HomeActivity home = liveTab();
        waitFor(() -> row(home, "建设工程经济 第1讲") != null);
        row(home, "建设工程经济 第1讲").findViewById(R.id.state_text).performClick();
        // peek leaves the intent in the queue, so getNextStartedActivity on the next line can
        // still take it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent room = shadowOf(home).getNextStartedActivity();
        // The room intent carries the lesson title, the live's image path and the teacher under
        // class_type, class_url and name.
        assertEquals(LivePlayActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("建设工程经济 第1讲", room.getStringExtra("class_type"));
        assertEquals("img.live.example/101.png", room.getStringExtra("class_url"));
        assertEquals("王老师", room.getStringExtra("name"));

        // the live's holder, reused for the booked lesson, no longer enters the live's room
        View live = row(home, "建设工程经济 第1讲");
        // Binds the on-air row's holder to the booked lesson's position, the way RecyclerView does
        // when it reuses a view.
        LiveRows.rebind(live, row(home, "建筑工程实务 第2讲"));
        assertEquals("已预约", text(live, R.id.state_text));
        // performClick returns false when no click listener runs, so no handler left over from the
        // on-air binding may remain.
        assertFalse(live.findViewById(R.id.state_text).performClick());
    }

    @Test
    public void aRoomWhosePasswordChangedIsRefused() {
        loginAs(1);
        grantStorage();
        HomeActivity home = liveTab();
        waitFor(() -> row(home, "建设工程经济 第1讲") != null);
        JsonObject live = server.store.area("live");
        // The token is changed under the area object's lock and after the list has loaded, so the
        // row in the app still holds the old token.
        synchronized (live) {
            for (JsonElement l : live.getAsJsonArray("lives")) {
                if (l.getAsJsonObject().get("live_id").getAsInt() == 101) {
                    l.getAsJsonObject().addProperty("token", "T101-new");
                }
            }
        }
        row(home, "建设工程经济 第1讲").findViewById(R.id.state_text).performClick();
        waitFor(() -> "直播间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password must start no activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionSendsTheStudentToLogIn() {
        loginAs(1);
        // Overwrites the saved session token after login with one the server does not accept.
        SharedPreferencesUtil.getInstance(context()).putSP("token", "expired");
        HomeActivity home = liveTab();
        // LiveRows.layout never returns null. It sits in the condition so that the screen is laid
        // out again on every poll while the test waits for the login screen.
        waitFor(() -> LiveRows.layout(home) != null && shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ZXLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
