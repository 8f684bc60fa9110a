package io.dcloud.zhixue.mine;

import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.my.ZXMyTeacherActivity;

import static org.junit.Assert.assertEquals;

/**
 * Rates the first listed teacher of user 1 through a dialog with a score radio group. It then
 * checks the comment stored on the server for the teacher id and the score.
 */
public class MyTeacherTest extends ServerTest {
    @Test
    public void ratesATeacher() {
        loginAs(1);
        ZXMyTeacherActivity a = Robolectric.buildActivity(ZXMyTeacherActivity.class).setup().get();
        LinearLayout list = a.findViewById(R.id.teacher_list);
        // User 1 has two teachers listed.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("王老师", ((TextView) list.getChildAt(0)).getText().toString());

        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup score = dialog.findViewById(R.id.score_group);
        // Checking the second radio button must store score_type 4, as asserted below.
        score.check(score.getChildAt(1).getId());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));

        // The comments object keeps one array per user id, and the new comment is read at index 0.
        JsonObject comment = server.store.area("mine").getAsJsonObject("comments").getAsJsonArray("1").get(0).getAsJsonObject();
        // 11 is the teach_id of the first teacher in the list, the one that was clicked.
        assertEquals(11, comment.get("teach_id").getAsInt());
        assertEquals(4, comment.get("score_type").getAsInt());
    }
}
