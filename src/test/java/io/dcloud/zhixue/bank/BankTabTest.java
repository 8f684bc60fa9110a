/*
 * Holds the shared helpers for the bank tab, which BankScreensTest imports statically, together
 * with tests of what the tab shows and where its buttons lead. Each test logs in, opens
 * HomeActivity on the bank tab and reads the tab's fragment view by tag. Some tests first change
 * server.store (exam dates) or shared preferences, and those changes only take effect if made
 * before the tab is built. Clicks that go to guarded handlers go through click, which moves the
 * clock past the fast-click window and then runs the main looper. Results sent back from child
 * screens are delivered to HomeActivity by hand with receiveResult.
 */
package io.dcloud.zhixue.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ChapterPracticeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXAllProjectActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoRecodeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXHaveBuyActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.model.ApiServiceManager;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankTabTest extends ServerTest {
    /** HomeActivity opened on the bank tab. */
    static HomeActivity openBankTab() {
        // The "tab" extra of 1 opens HomeActivity on the bank tab rather than its default tab;
        // setup runs create, start and resume, so the tab's first load is already under way when
        // this returns.
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 1)).setup().get();
    }

    static View bank(HomeActivity home) {
        // The fragment is looked up by its tag, so this throws a NullPointerException if the tab
        // was not opened or has no view yet.
        return home.getSupportFragmentManager().findFragmentByTag("题库").getView();
    }

    static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if it is
        // not under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view also reaches views inside fragments and dialogs attached
        // to the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** A click the bank tab lets through: its last one is over 500 ms ago (OtherUtils.isFastClick). */
    static void click(View view) {
        // Calling the guard here stamps its last-click time, so the 1 s advance that follows puts
        // the view's own check well past 500 ms, whatever the previous click was.
        OtherUtils.isFastClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Idling afterwards runs whatever the click posted, such as starting a screen or a request
        // callback.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list's rows out so they can be read and clicked. */
    static void layout(RecyclerView list) {
        // A fixed 1080 px width with unspecified height lays out every row instead of only those
        // fitting a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void studentSeesSubjectStatisticsAndChapters() {
        loginAs(1);
        HomeActivity home = openBankTab();
        View bank = bank(home);
        waitFor(() -> "建设工程经济".equals(text(bank, R.id.data_tab_text)));
        // The seeded subject has 11 questions in total.
        waitFor(() -> "11".equals(text(bank, R.id.text_all)));
        assertEquals("0", text(bank, R.id.text_do));
        assertEquals("0%", text(bank, R.id.tv_data_integrity));
        assertEquals("距离考试还有", text(bank, R.id.distance_text));
        // With nothing done yet the continue card stays hidden.
        assertEquals(View.GONE, bank.findViewById(R.id.data_card_rl).getVisibility());
        // The service phone number is filled in from the server's reply, so it is polled for as
        // well.
        waitFor(() -> "400-800-6688".equals(Constants.PHONE));

        RecyclerView chapters = bank.findViewById(R.id.data_question_bank);
        waitFor(() -> chapters.getAdapter().getItemCount() == 2);
        layout(chapters);
        // Row 1 is chapter 102: 0 of its 3 questions done.
        assertEquals("0/3", text(chapters.getChildAt(1), R.id.item_chapter_num));
        chapters.getChildAt(1).performClick();
        Intent chapter = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterPracticeActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(102, chapter.getIntExtra("n_id", 0));

        // first visit: the pop leads to the past papers
        ShadowDialog.getLatestDialog().findViewById(R.id.login_Dialog_consent_btn).performClick();
        Intent past = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviousPastActivity.class.getName(), past.getComponent().getClassName());
        assertEquals("1", past.getStringExtra("type"));
    }

    @Test
    public void nonStudentSeesOnlyTheNoticeAndTheUpdate() {
        loginAs(2);
        // as MainActivity stores a newer version
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context());
        // Both values are put in before the tab is built, since the tab reads them when it is
        // created.
        sp.putSP("update", "-1");
        sp.putSP(Constants.UPDATEANDROID, "{\"needUpdate\":1,\"mustUpdate\":0,\"updateContent\":\"修复问题\",\"highVer\":\"2.0.3\"}");
        View bank = bank(openBankTab());
        // The dialog shows highVer with a "V" prefix, here 2.0.3 becoming "V2.0.3".
        assertEquals("V2.0.3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.version_number)).getText().toString());
        assertEquals("题库仅对学员开放", text(bank, R.id.text_one));
        assertTrue(text(bank, R.id.text_two).startsWith("若需购买，请联系"));
        // The notice panel is shown and the scrolling content hidden.
        assertEquals(View.VISIBLE, bank.findViewById(R.id.net_lin).getVisibility());
        assertEquals(View.GONE, bank.findViewById(R.id.scrll).getVisibility());
    }

    @Test
    public void countdownCountsDaysToTheExam() {
        JsonObject project = server.store.area("bank").getAsJsonArray("projects").get(0).getAsJsonObject();
        // exam_at is in seconds: now/1000 plus 10 × 86400 s, so the countdown shows 10 days.
        project.addProperty("exam_at", System.currentTimeMillis() / 1000 + 10 * 86400);
        loginAs(1);
        View bank = bank(openBankTab());
        waitFor(() -> "10".equals(text(bank, R.id.time)));
        assertEquals("天,加油！", text(bank, R.id.refuel));
    }

    @Test
    public void passedExamIsNotAnnounced() {
        JsonObject project = server.store.area("bank").getAsJsonArray("projects").get(0).getAsJsonObject();
        // One day in the past makes the exam count as not announced, and the day field stays
        // empty.
        project.addProperty("exam_at", System.currentTimeMillis() / 1000 - 86400);
        loginAs(1);
        View bank = bank(openBankTab());
        waitFor(() -> "建设工程经济".equals(text(bank, R.id.data_tab_text)));
        assertEquals("考试时间暂未公布～", text(bank, R.id.distance_text));
        assertEquals("", text(bank, R.id.time));
    }

    @Test
    public void chosenSubjectBecomesTheBanksSubject() {
        loginAs(1);
        HomeActivity home = openBankTab();
        View bank = bank(home);
        waitFor(() -> "建设工程经济".equals(text(bank, R.id.data_tab_text)));
        click(bank.findViewById(R.id.data_tab_text));
        Intent open = shadowOf(home).getNextStartedActivity();
        ZXAllProjectActivity all = Robolectric.buildActivity(ZXAllProjectActivity.class, open).setup().get();
        assertEquals("一级建造师", text(all, R.id.bank_title));
        ((ListView) all.findViewById(R.id.bank_list)).performItemClick(null, 1, 0);
        // Result code 200 tells the bank tab a subject was chosen; the chosen id is already stored
        // under "new_sid".
        assertEquals(200, shadowOf(all).getResultCode());
        assertEquals("12", SharedPreferencesUtil.getInstance(context()).getSP("new_sid"));
        // Robolectric does not pass results back on its own, so the result is delivered to
        // HomeActivity by hand, which makes the tab reload for subject 12.
        shadowOf(home).receiveResult(open, 200, null);
        waitFor(() -> "建设工程法规及相关知识".equals(text(bank, R.id.data_tab_text)));
        RecyclerView chapters = bank.findViewById(R.id.data_question_bank);
        // The new subject has one chapter, against two for the first.
        waitFor(() -> chapters.getAdapter().getItemCount() == 1);
    }

    /** Unreached: nothing in the code opens it. */
    @Test
    public void haveBuyOffersTheSubjectsOfEveryProject() {
        loginAs(1);
        ZXHaveBuyActivity have = Robolectric.buildActivity(ZXHaveBuyActivity.class).setup().get();
        ListView subjects = have.findViewById(R.id.bank_list);
        // Three subjects are offered across all projects; item 2 belongs to another project, so
        // both the subject id and the class type change.
        waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);
        subjects.performItemClick(null, 2, 0);
        assertEquals(200, shadowOf(have).getResultCode());
        assertEquals("21", SharedPreferencesUtil.getInstance(context()).getSP("new_sid"));
        assertEquals("二级建造师", SharedPreferencesUtil.getInstance(context()).getSP("new_class_type"));
    }

    @Test
    public void failedLoadOffersRetry() {
        loginAs(1);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context(), HomeActivity.class).putExtra("tab", 1)).setup();
        View bank = bank(controller.get());
        RecyclerView chapters = bank.findViewById(R.id.data_question_bank);
        // The first load must succeed before the server is taken away, so the failure comes from
        // reloading.
        waitFor(() -> chapters.getAdapter().getItemCount() == 2);
        // back on the tab with the server out of reach
        System.setProperty(ApiServiceManager.SERVER, "http://127.0.0.1:1");
        // Going through pause, stop, restart, start and resume brings the tab back to the front,
        // which makes it fetch again.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> bank.findViewById(R.id.net_lin).getVisibility() == View.VISIBLE);
        assertEquals("数据加载失败", text(bank, R.id.text_one));
        // On failure the notice replaces the question list.
        assertEquals(View.GONE, bank.findViewById(R.id.re_topic).getVisibility());
        System.setProperty(ApiServiceManager.SERVER, server.url());
        // The address is restored before retry, so the same request now succeeds.
        click(bank.findViewById(R.id.retry));
        waitFor(() -> bank.findViewById(R.id.re_topic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bank.findViewById(R.id.net_lin).getVisibility());
    }

    @Test
    public void emptyRecordsSendTheStudentToStudy() {
        loginAs(1);
        HomeActivity home = openBankTab();
        View bank = bank(home);
        waitFor(() -> "建设工程经济".equals(text(bank, R.id.data_tab_text)));
        click(bank.findViewById(R.id.rl_record));
        Intent open = shadowOf(home).getNextStartedActivity();
        ZXDoRecodeActivity recode = Robolectric.buildActivity(ZXDoRecodeActivity.class, open).setup().get();
        // A user who has done nothing has no records, so the empty panel appears.
        waitFor(() -> recode.findViewById(R.id.recode_empty).getVisibility() == View.VISIBLE);
        click(recode.findViewById(R.id.go_study));
        // Result code 202 asks HomeActivity to change tabs; the records screen finishes itself.
        assertEquals(202, shadowOf(recode).getResultCode());
        assertTrue(recode.isFinishing());
        shadowOf(home).receiveResult(open, 202, null);
        // After the result, the shared tab host is on tab 0, the first tab.
        assertEquals(0, Constants.TAB_HOST.getCurrentTab());
    }
}
