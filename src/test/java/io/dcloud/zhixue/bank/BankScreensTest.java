/*
 * Drives the question-bank screens end to end, each test logging in as a seeded user and then
 * opening screens directly with Robolectric or through the intent the previous screen started.
 * Most tests reuse doChapter, which leaves server-side state behind: two answered questions in
 * chapter 101, one of them wrong and collected, and a handed-in record. Later assertions depend on
 * that state (percentages, counts, favourites, wrong answers, records). The static helpers from
 * BankTabTest do the tab opening, text reading and throttled clicks, and waitFor polls until
 * replies from the server have been applied to the views.
 */
package io.dcloud.zhixue.bank;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ChapterPracticeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.PaperIntroduceActivity;
import io.dcloud.zhixue.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoCollActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoExActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoRecodeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXWrongActivity;
import io.dcloud.zhixue.adapter.StripAdapter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import static io.dcloud.zhixue.bank.BankTabTest.bank;
import static io.dcloud.zhixue.bank.BankTabTest.click;
import static io.dcloud.zhixue.bank.BankTabTest.layout;
import static io.dcloud.zhixue.bank.BankTabTest.openBankTab;
import static io.dcloud.zhixue.bank.BankTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BankScreensTest extends ServerTest {
    /** In chapter 101 answers 1001 right and 1002 wrong, collects 1002 and hands in. */
    private void doChapter() {
        // Chapter 101 is opened by id and name extras alone, so this works without the bank tab
        // having been shown first.
        Intent intent = new Intent(context(), ChapterPracticeActivity.class).putExtra("n_id", 101).putExtra("n_name", "第一章 资金时间价值");
        ChapterPracticeActivity practice = Robolectric.buildActivity(ChapterPracticeActivity.class, intent).setup().get();
        // The index reads "1/3" only once the chapter's three questions have loaded, so every
        // later step waits on it.
        waitFor(() -> "1/3".equals(text(practice, R.id.practice_index)));
        RadioGroup options = practice.findViewById(R.id.practice_options);
        // Option 0 is the right answer to question 1001, so the correct-answer toast follows and
        // the analysis becomes visible.
        options.getChildAt(0).performClick();
        waitFor(() -> "回答正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.practice_analysis).getVisibility());
        // The throttled click is needed here, because a plain performClick can be swallowed by the
        // fast-click guard.
        click(practice.findViewById(R.id.practice_next));
        assertEquals("2/3", text(practice, R.id.practice_index));
        // Option 2 (C) on question 1002 is wrong, since its answer is B, as the wrong-answers list
        // checks later.
        options.getChildAt(2).performClick();
        waitFor(() -> "回答错误".equals(ShadowToast.getTextOfLatestToast()));
        // Collecting happens while 1002 is still shown, so the favourite is the wrong question and
        // not the first one.
        click(practice.findViewById(R.id.practice_coll));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Handing in must come last, because the screen finishes on success and the record then
        // holds two answers with one right.
        click(practice.findViewById(R.id.practice_submit));
        waitFor(() -> "交卷成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(practice.isFinishing());
    }

    @Test
    public void aChapterOfAProjectNotBoughtIsRefused() {
        // User 2 has not bought the project, so the chapter loads nothing and the server's refusal
        // reaches the user only as a toast.
        loginAs(2);
        Intent intent = new Intent(context(), ChapterPracticeActivity.class).putExtra("n_id", 101).putExtra("n_name", "第一章 资金时间价值");
        Robolectric.buildActivity(ChapterPracticeActivity.class, intent).setup();
        waitFor(() -> "您还未购买该课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void doneQuestionsShowInStatisticsAndContinue() {
        loginAs(1);
        doChapter();
        // The bank tab is built after doChapter, so its statistics are fetched with the two
        // answers already stored.
        HomeActivity home = openBankTab();
        View bank = bank(home);
        // 2 of 11 done: ceil(18.2)
        waitFor(() -> "19%".equals(text(bank, R.id.tv_data_integrity)));
        // Two answered, and one wrong (question 1002).
        assertEquals("2", text(bank, R.id.text_do));
        assertEquals("1", text(bank, R.id.text_err));
        View card = bank.findViewById(R.id.data_card_rl);
        // The continue card only appears once something has been done, and it is filled in
        // asynchronously.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        click(card);
        // The card opens the last chapter at the first unanswered question: 2 of 3 answered gives
        // "3/3" below.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ChapterPracticeActivity.class.getName(), next.getComponent().getClassName());
        ChapterPracticeActivity again = Robolectric.buildActivity(ChapterPracticeActivity.class, next).setup().get();
        waitFor(() -> "3/3".equals(text(again, R.id.practice_index)));
        assertEquals("第一章 资金时间价值", text(again, R.id.practice_title));
    }

    @Test
    public void pastPaperIsIntroducedDoneAndContinued() {
        loginAs(1);
        HomeActivity first = openBankTab();
        // Waiting for the subject name makes sure the tab's data is in before the past-papers
        // button is clicked.
        waitFor(() -> "建设工程经济".equals(text(bank(first), R.id.data_tab_text)));
        click(bank(first).findViewById(R.id.rl_collection));
        PreviousPastActivity past = Robolectric.buildActivity(PreviousPastActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        ListView papers = past.findViewById(R.id.bank_list);
        waitFor(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 1);
        // The title carries done over total, here 0 of the paper's 3 questions.
        assertEquals("2023年建设工程经济真题（0/3）", papers.getAdapter().getItem(0));
        papers.performItemClick(null, 0, 0);
        PaperIntroduceActivity intro = Robolectric.buildActivity(PaperIntroduceActivity.class, shadowOf(past).getNextStartedActivity()).setup().get();
        // The introduction counts questions per type, 2 single-choice plus 1 true/false, which
        // makes up the 3.
        waitFor(() -> "单选题：2题\n判断题：1题\n".equals(text(intro, R.id.intro_types)));
        click(intro.findViewById(R.id.intro_start));
        ZXDoExActivity paper = Robolectric.buildActivity(ZXDoExActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        waitFor(() -> "1/3".equals(text(paper, R.id.practice_index)));
        ((RadioGroup) paper.findViewById(R.id.practice_options)).getChildAt(1).performClick();
        waitFor(() -> "回答正确".equals(ShadowToast.getTextOfLatestToast()));

        // the bank's continue card goes on in the paper at its second question
        HomeActivity home = openBankTab();
        // A new HomeActivity is used so the tab reloads its statistics and sees the paper as the
        // last thing done.
        View card = bank(home).findViewById(R.id.data_card_rl);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        click(card);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The odd extra name is the key the app uses; the value 1 marks a continue rather than a
        // fresh start.
        assertEquals(1, next.getIntExtra("countinue", 0));
        ZXDoExActivity again = Robolectric.buildActivity(ZXDoExActivity.class, next).setup().get();
        // One question was answered, so the paper resumes at its second of three.
        waitFor(() -> "2/3".equals(text(again, R.id.practice_index)));
    }

    @Test
    public void favouritesAndWrongQuestionsFollowWhatWasDone() {
        loginAs(1);
        doChapter();
        HomeActivity home = openBankTab();
        View bank = bank(home);
        waitFor(() -> "建设工程经济".equals(text(bank, R.id.data_tab_text)));
        click(bank.findViewById(R.id.rl_favorite));
        ZXDoCollActivity coll = Robolectric.buildActivity(ZXDoCollActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView favourites = coll.findViewById(R.id.bank_questions);
        // Only question 1002 was collected in doChapter, so exactly one favourite is expected.
        waitFor(() -> favourites.getAdapter().getItemCount() == 1);
        // Rows only exist after a layout pass, so this must come before getChildAt.
        layout(favourites);
        assertEquals("正确答案：B", text(favourites.getChildAt(0), R.id.item_question_answer));

        // The same bank view and home activity are reused; the favourites screen was never brought
        // to the front in this test, so home can still start the next screen.
        click(bank.findViewById(R.id.rl_wrong));
        ZXWrongActivity wrong = Robolectric.buildActivity(ZXWrongActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView wrongs = wrong.findViewById(R.id.bank_questions);
        waitFor(() -> wrongs.getAdapter().getItemCount() == 1);
        layout(wrongs);
        // Your answer C against correct answer B, matching option 2 chosen in doChapter.
        assertEquals("你的答案：C  正确答案：B", text(wrongs.getChildAt(0), R.id.item_question_answer));
    }

    @Test
    public void recordsListHandInsAndChartAnswers() {
        loginAs(1);
        doChapter();
        // The records screen is built without extras, so the subject id is set in shared
        // preferences beforehand, pointing it at the subject chapter 101 was done in.
        SharedPreferencesUtil.getInstance(context()).putSP("new_sid", "11");
        ZXDoRecodeActivity recode = Robolectric.buildActivity(ZXDoRecodeActivity.class).setup().get();
        ListView list = recode.findViewById(R.id.recode_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Checks only the prefix because the rest of the row text is not fixed by this test.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("第一章 资金时间价值  答题2  答对1"));
        RecyclerView chart = recode.findViewById(R.id.recode_chart);
        // The default chart has 7 entries; entry 6, the last one, holds the 2 answers just given.
        waitFor(() -> chart.getAdapter().getItemCount() == 7);
        assertEquals(2, ((StripAdapter) chart.getAdapter()).getListChart().get(6).getNum());
        // The week button swaps the chart to 4 entries.
        click(recode.findViewById(R.id.recode_week));
        waitFor(() -> chart.getAdapter().getItemCount() == 4);
    }
}
