/*
 * Exercises asking teachers questions: posting a question with a picture, then reading answers and
 * sending a follow-up in the list tab. Every check is made against user 1's questions in the
 * store's question_order area. open starts the screen with a news extra, and list switches to the
 * list tab and returns the shown list page's RecyclerView. question reads a stored question by
 * index so a test can see what the server saved.
 */
package io.dcloud.zhixue.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.OnlineAnswerActivity;
import io.dcloud.zhixue.fragment.question.ZXQuesListFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class QuestionsTest extends ServerTest {

    /**
     * With news set to 1 the new-answer dot shows when the screen opens, as the second test
     * checks; the first test passes 0.
     */
    private OnlineAnswerActivity open(int news) {
        Intent intent = new Intent(context(), OnlineAnswerActivity.class).putExtra("news", news);
        return Robolectric.buildActivity(OnlineAnswerActivity.class, intent).setup().get();
    }

    private RecyclerView list(OnlineAnswerActivity activity) {
        activity.findViewById(R.id.list_tab).performClick();
        return Views.inPage(activity, ZXQuesListFragment.class, R.id.recycler_view);
    }

    /**
     * Indexes follow storage order: the question posted in the first test lands at 2, after the
     * two already stored, even though the list shows it as row 0.
     */
    private JsonObject question(int index) {
        return server.store.area("question_order").getAsJsonObject("questions").getAsJsonArray("1").get(index).getAsJsonObject();
    }

    @Test
    public void aQuestionWithAPictureIsListed() {
        loginAs(1);
        OnlineAnswerActivity activity = open(0);
        Spinner project = activity.findViewById(R.id.project);
        // The project spinner fills from the server, so the test waits for its three entries, then
        // picks the third, which the server saves as the question's p_name.
        waitFor(() -> project.getAdapter() != null && project.getAdapter().getCount() == 3);
        project.setSelection(2);

        activity.findViewById(R.id.add_img).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        LinearLayout imgs = activity.findViewById(R.id.img_lin);
        // Picking a picture takes img_lin from one child to two; after the submit it is back to
        // one.
        waitFor(() -> imgs.getChildCount() == 2);

        ((EditText) activity.findViewById(R.id.content)).setText("消火栓的间距怎么算？");
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> "提交成功,请耐心等待老师回复".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, imgs.getChildCount());

        RecyclerView list = list(activity);
        // The new question makes three rows, and it is listed first with the waiting-for-reply
        // text.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View row = Views.row(list, 0);
        assertEquals("消火栓的间距怎么算？", ((TextView) row.findViewById(R.id.content)).getText().toString());
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.img_lin)).getChildCount());
        assertEquals("等待老师回复", ((TextView) row.findViewById(R.id.answer)).getText().toString());
        assertEquals("消防工程师", question(2).get("p_name").getAsString());
    }

    @Test
    public void aNewAnswerIsMarkedUntilListedAndTakesAFollowUp() {
        loginAs(1);
        OnlineAnswerActivity activity = open(1);
        View dot = activity.findViewById(R.id.red_img);
        assertEquals(View.VISIBLE, dot.getVisibility());

        RecyclerView list = list(activity);
        // The dot hides as soon as the list tab opens, before the rows arrive, and the server then
        // marks the answered question as seen.
        assertEquals(View.GONE, dot.getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(true, question(1).get("seen").getAsBoolean());
        View answered = Views.row(list, 1);
        assertEquals("老师回复：主要有合同文件、项目管理实施规划、相关设计文件、价格信息和周边环境等资料。",
                ((TextView) answered.findViewById(R.id.answer)).getText().toString());
        // The answered row carries two entries in its floor_lin.
        assertEquals(2, ((LinearLayout) answered.findViewById(R.id.floor_lin)).getChildCount());

        View latest = Views.row(list, 0);
        ((EditText) latest.findViewById(R.id.floor_input)).setText("累加数列怎么错位？");
        // A follow-up sent from the first row shows as that row's first floor entry with the
        // follow-up prefix, and the store keeps it as again[0] of question 1.
        latest.findViewById(R.id.floor_send).performClick();
        waitFor(() -> "追问成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("追问：累加数列怎么错位？",
                ((TextView) ((LinearLayout) latest.findViewById(R.id.floor_lin)).getChildAt(0)).getText().toString());
        assertEquals("累加数列怎么错位？", question(1).getAsJsonArray("again").get(0).getAsJsonObject().get("content").getAsString());
    }
}
