/*
 * Each test seeds a user with loginAs, sometimes after editing server.store or shared preferences,
 * then builds a screen with open and polls with waitFor until the server's data is in the views.
 * List rows are made readable with row, which lays out every row and returns one view holder's
 * item view. Clicks are checked by the intent each screen starts, read from its shadow. Two tests
 * call the adapter's onBindViewHolder on a holder already bound to another row, which checks that
 * binding resets every view it changes.
 */
package io.dcloud.zhixue.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.AgreementActivity;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.jiangyi.NewJiangYiActivity;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXCourseRecordActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXLiveLessonActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXStuHaveBuyActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXStudentAllProjectActivity;
import io.dcloud.zhixue.activity.zxlivestreaming.ZXLiveOpenClassActivity;
import io.dcloud.zhixue.adapter.zxlive.ZXOpenBackAdapter;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.view.AuthorityDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course tab and the screens it opens, against the stand-in server's course.json. */
public class CourseTest extends ServerTest {
    /**
     * Throws if the id is missing or not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        // Returns -1 while the list or its adapter is missing, so waitFor can poll before a
        // fragment has created the list.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays out every row of the list and returns row pos. */
    private static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // findViewHolderForAdapterPosition returns null for rows not laid out, which the
        // full-height layout above avoids.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass lets callers pass a bare Intent carrying only extras.
        return Robolectric.buildActivity(type, intent.setClass(context(), type)).setup().get();
    }

    /** The view is there (its fragment may come later than the screen) and visible. */
    private static boolean shown(Activity a, int id) {
        // findViewById returns null until the fragment holding the view has attached, which is why
        // null counts as not shown.
        View v = a.findViewById(id);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private void grantStorage() {
        // Both storage permissions are granted on the application, so every screen built
        // afterwards sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void courseTabShowsTheChosenSubjectsClassesFiguresAndLastVideo() {
        loginAs(1);
        // A bare intent opens HomeActivity on its default tab, where the course list is.
        HomeActivity home = open(HomeActivity.class, new Intent());
        // Four classes are expected for the subject chosen by default.
        waitFor(() -> count(home.findViewById(R.id.recycler_view)) == 4);
        assertEquals("一级建造师 · 建设工程经济", text(home.getWindow().getDecorView(), R.id.course_subject));
        RecyclerView classes = home.findViewById(R.id.recycler_view);
        // Row 0 is the live class and row 1 the recorded one.
        View live = row(classes, 0), recorded = row(classes, 1);
        assertTrue(text(live, R.id.name).endsWith("2025综合能力直播班"));
        assertEquals("2025精讲班", text(recorded, R.id.name));
        // The recorded class has 3 lessons.
        assertEquals("共3课次", text(recorded, R.id.course_play_text));
        assertEquals("上次学习   第2讲 等值计算", text(home.getWindow().getDecorView(), R.id.course_texts));
        assertEquals("已看50%", text(home.getWindow().getDecorView(), R.id.course_study_plan));
        // The daily-duration figure comes from a separate reply, so it is waited for on its own.
        waitFor(() -> "15分钟".equals(text(home.getWindow().getDecorView(), R.id.course_day_dur)));
        assertEquals("1天", text(home.getWindow().getDecorView(), R.id.course_est_days));

        recorded.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ZXCopySowCatalogueActivity.class.getName(), next.getComponent().getClassName());
        // The catalogue gets the class id, name and year as extras, the same ones the catalogue
        // test passes by hand.
        assertEquals("21", next.getStringExtra("s_id"));
        assertEquals("2025精讲班", next.getStringExtra("s_name"));
        assertEquals(2025, next.getIntExtra("years", 0));
        home.findViewById(R.id.course_record).performClick();
        assertEquals(ZXCourseRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        home.findViewById(R.id.course_subject).performClick();
        assertEquals(ZXStuHaveBuyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // the three-teacher class's holder, reused for the one-teacher class, shows one teacher
        RecyclerView.Adapter adapter = classes.getAdapter();
        // Binding row 2's data into row 1's holder imitates recycling without scrolling.
        adapter.onBindViewHolder(classes.getChildViewHolder(recorded), 2);
        assertEquals("习题班", text(recorded, R.id.name));
        assertEquals(View.GONE, recorded.findViewById(R.id.course_headimg_text_b).getVisibility());
    }

    @Test
    public void theGuideClosesForGood() {
        loginAs(1);
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitFor(() -> shown(home, R.id.course_guide));
        View guide = home.findViewById(R.id.course_guide);
        guide.performClick();
        waitFor(() -> guide.getVisibility() == View.GONE);
        // Closing the guide is sent to the server and stored on user 1 as is_help = 1, which keeps
        // it closed on later visits.
        assertEquals(1, server.store.users.get(1).data.get("is_help").getAsInt());
    }

    @Test
    public void anExpiredClassIsRefusedFromTheLastStudiedCard() {
        JsonObject course = server.store.area("course");
        // The first class is given a date long past before logging in, so the course tab loads it
        // as expired.
        course.getAsJsonArray("classes").get(0).getAsJsonObject().addProperty("end_at", "2000-01-01");
        loginAs(1);
        // Storage is granted first, so the only outcome checked is the expiry toast with no screen
        // started.
        grantStorage();
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitFor(() -> shown(home, R.id.rl_course_include));
        View card = home.findViewById(R.id.rl_course_include);
        card.performClick();
        waitFor(() -> "该课程已过期".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the card started nothing at all.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void handoutsNeedStoragePermission() {
        loginAs(1);
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitFor(() -> count(home.findViewById(R.id.recycler_view)) == 4);
        // The handouts button sits inside row 1, the recorded class with id 21.
        View handouts = row(home.findViewById(R.id.recycler_view), 1).findViewById(R.id.course_item_left_img_rl);
        handouts.performClick();
        // Without storage permission the click only brings up the permission dialog and starts
        // nothing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthorityDialog);
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        grantStorage();
        // The same view is clicked again after granting, so it is now the permission that makes
        // the difference.
        handouts.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewJiangYiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("sid"));
    }

    @Test
    public void someoneWhoBoughtNothingSeesTheTrialVideos() {
        loginAs(2);
        // With nothing bought, the tab shows the trial videos of the project stored under
        // trialPid.
        SharedPreferencesUtil.getInstance(context()).putSP(Constants.trialPid, "1");
        HomeActivity home = open(HomeActivity.class, new Intent());
        waitFor(() -> count(home.findViewById(R.id.course_audition)) == 2);
        assertEquals("试听课程", text(home.getWindow().getDecorView(), R.id.course_subject));
        // Row 0 of the trial list is a trial video whose title starts with "试听".
        assertEquals("试听 建设工程经济导学", text(row(home.findViewById(R.id.course_audition), 0), R.id.video_name));
    }

    @Test
    public void catalogueShowsProgressAndPlaysFromTheTappedVideo() {
        loginAs(1);
        ZXCopySowCatalogueActivity a = open(ZXCopySowCatalogueActivity.class, new Intent()
                .putExtra("stype", 1).putExtra("s_id", "21").putExtra("s_name", "2025精讲班").putExtra("years", 2025));
        RecyclerView list = a.findViewById(R.id.course_list);
        waitFor(() -> count(list) == 3);
        // Progress reads watched percentages: row 0 is complete, row 1 half watched, row 2 not
        // started.
        assertEquals("已看100%", text(row(list, 0), R.id.video_schedule));
        assertEquals("已看50%", text(row(list, 1), R.id.video_schedule));
        assertEquals("时长30分钟", text(row(list, 1), R.id.video_time));
        assertEquals("未学习", text(row(list, 2), R.id.video_schedule));
        row(list, 1).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vod-2102", play.getStringExtra("videoId"));
        // The start position is in seconds: row 1 is 30 minutes long and 50% watched, so 1800 ×
        // 0.5 = 900.
        assertEquals(900, play.getIntExtra("time", -1));
        // The whole list of 3 videos is passed along so the player can move between them.
        assertEquals(3, play.getParcelableArrayListExtra("videoDatas").size());
    }

    @Test
    public void studyRecordShowsFiguresHistoryAndTrack() {
        loginAs(1);
        ZXCourseRecordActivity a = open(ZXCourseRecordActivity.class, new Intent());
        View root = a.getWindow().getDecorView();
        waitFor(() -> "15分钟".equals(text(root, R.id.course_day_dur)));
        // The total duration is shown in hours to one decimal, here 0.8.
        assertEquals("0.8小时", text(root, R.id.course_all_dur));
        assertEquals("0天", text(root, R.id.course_est_days));
        waitFor(() -> count(a.findViewById(R.id.record_list)) == 2);
        View day = row(a.findViewById(R.id.record_list), 0);
        // Each history row is a day holding a nested list of the videos watched on it.
        View watched = row(day.findViewById(R.id.collect_course_recyclerView), 0);
        assertEquals("第2讲 等值计算", text(watched, R.id.histoey_course_name));
        assertEquals("已看50%", text(watched, R.id.history_schedule));
        // The source line joins the subject name and the class name.
        assertEquals("建设工程经济 |  2025精讲班", text(watched, R.id.history_text));

        // The track button swaps the adapter on the same list, so the wait also checks the
        // adapter's class to skip the old one.
        a.findViewById(R.id.record_track).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> count(a.findViewById(R.id.record_list)) >= 1
                && ((RecyclerView) a.findViewById(R.id.record_list)).getAdapter().getClass().getSimpleName().equals("ZXCourseTrackAdapter"));
        View month = row(a.findViewById(R.id.record_list), 0);
        // In the track view each month row holds sessions, and the first one lasted 15 minutes.
        assertEquals("本次学习15分钟", text(row(month.findViewById(R.id.collect_course_recyclerView), 0), R.id.history_study_time));
    }

    @Test
    public void handoutsLoadPageByPage() {
        loginAs(1);
        NewJiangYiActivity a = open(NewJiangYiActivity.class, new Intent().putExtra("sid", "21"));
        RecyclerView list = a.findViewById(R.id.course_list);
        // The first page holds 15 handouts.
        waitFor(() -> count(list) == 15);
        assertEquals("精讲班讲义 第1章.pdf", text(row(list, 0), R.id.video_name));
        // Laying out the last row (index 14) makes the list ask for the next page, which adds 2
        // and gives 17.
        row(list, 14);
        waitFor(() -> count(list) == 17);
    }

    @Test
    public void aHandoutListOfAClassNotBoughtIsRefused() {
        loginAs(2);
        NewJiangYiActivity a = open(NewJiangYiActivity.class, new Intent().putExtra("sid", "21"));
        // User 2 has not bought class 21, so the server refuses and the empty panel is shown.
        waitFor(() -> "您还未购买该课程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.course_empty).getVisibility());
    }

    @Test
    public void choosingAnotherSubject() {
        loginAs(1);
        ZXStuHaveBuyActivity a = open(ZXStuHaveBuyActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.course_list);
        // User 1 has bought one project.
        waitFor(() -> count(list) == 1);
        View project = row(list, 0);
        ((ViewGroup) project.findViewById(R.id.floow)).getChildAt(1).performClick();
        assertEquals("2", SharedPreferencesUtil.getInstance(context()).getSP(Constants.STUSELECT));
        assertTrue(a.isFinishing());

        // The "change" button in the same row opens the list of all projects, even though this
        // screen is already finishing.
        project.findViewById(R.id.change).performClick();
        ZXStudentAllProjectActivity all = Robolectric.buildActivity(ZXStudentAllProjectActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView projects = all.findViewById(R.id.course_list);
        // Two projects are listed; child 0 of row 1's subjects is stored as "3".
        waitFor(() -> count(projects) == 2);
        ((ViewGroup) row(projects, 1).findViewById(R.id.floow)).getChildAt(0).performClick();
        assertEquals("3", SharedPreferencesUtil.getInstance(context()).getSP(Constants.STUSELECT));
    }

    @Test
    public void liveClassListsItsLessonsEntersTheRoomAndPlaysAReplay() {
        loginAs(1);
        ZXLiveLessonActivity a = open(ZXLiveLessonActivity.class, new Intent().putExtra("s_id", "11").putExtra("s_name", "2025综合能力直播班"));
        // More than one lesson is needed, because row 1 is rebound into row 0's holder further
        // down.
        waitFor(() -> count(a.findViewById(R.id.record_list)) > 1);
        View first = row(a.findViewById(R.id.record_list), 0);
        assertEquals("建设工程经济 第1讲", text(first, R.id.histoey_course_name));
        assertEquals("直播中", text(first, R.id.state_text));
        grantStorage();
        first.findViewById(R.id.state_text).performClick();
        // Entering the room goes through a request first, so the started intent is polled for.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LivePlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // the live's holder, reused for the lesson starting soon, no longer enters the live's room
        RecyclerView lessons = a.findViewById(R.id.record_list);
        RecyclerView.Adapter adapter = lessons.getAdapter();
        adapter.onBindViewHolder(lessons.getChildViewHolder(first), 1);
        assertEquals("即将开播", text(first, R.id.state_text));
        // performClick returns false when no listener is set, so a lesson that has not started
        // leaves its state text without a click handler.
        assertFalse(first.findViewById(R.id.state_text).performClick());

        // The replay tab swaps the list to the catalogue's video adapter, which the wait tells
        // apart by type.
        a.findViewById(R.id.live_lesson_replay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.record_list)).getAdapter() instanceof ZXCopySowCatalogueActivity.VideoAdapter
                && count(a.findViewById(R.id.record_list)) == 2);
        row(a.findViewById(R.id.record_list), 0).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        // Type 2 marks playing a live replay, as opposed to the catalogue's recorded videos.
        assertEquals(2, play.getIntExtra("type", 0));
    }

    @Test
    public void anOpenClassReplayPlays() {
        loginAs(2);
        // Open classes are open to user 2 as well, who bought nothing.
        ZXLiveOpenClassActivity a = open(ZXLiveOpenClassActivity.class, new Intent());
        a.findViewById(R.id.look_back_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.course_record_recycler_view)).getAdapter() instanceof ZXOpenBackAdapter
                && count(a.findViewById(R.id.course_record_recycler_view)) > 0);
        View month = row(a.findViewById(R.id.course_record_recycler_view), 0);
        // Replays are grouped by month, so the first month's nested list holds the playable rows.
        row(month.findViewById(R.id.collect_course_recyclerView), 0).performClick();
        // The replay is started asynchronously, so the started intent is polled for.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(NewSpeedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("rv203", play.getStringExtra("videoId"));
    }

    @Test
    public void agreementShowsWhatTheStudentSigned() {
        loginAs(1);
        AgreementActivity a = open(AgreementActivity.class, new Intent());
        waitFor(() -> "课程服务协议".equals(text(a.getWindow().getDecorView(), R.id.course_title)));
        // The signing date of the stored agreement is shown with a "签署时间：" prefix.
        assertEquals("签署时间：2025-01-05", text(a.getWindow().getDecorView(), R.id.agreement_sign_at));
    }
}
