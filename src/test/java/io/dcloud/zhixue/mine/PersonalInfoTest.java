/*
 * Takes a logged-in student from the mine tab into the profile screen, changes the avatar and the
 * nickname there, and checks that the mine tab and the saved preferences show the changes.
 * pickImage answers the screen's pending gallery request with a three-byte stream registered under
 * a content URI. The nickname editor's result is handed back to the profile screen by the test
 * itself, because each activity here is built on its own.
 */
package io.dcloud.zhixue.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.my.ZXUpdateInfoActivity;
import io.dcloud.zhixue.activity.zxmy.ZXUpdateNickActivity;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalInfoTest extends ServerTest {
    /** Answers the screen's picture request with a picture from the gallery. */
    static void pickImage(Activity a) {
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Registering the stream lets the screen read bytes from the returned URI as if the
        // gallery held a file there.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void changesAvatarAndNicknameSeenOnTheMineTab() {
        loginAs(1);
        HomeActivity home = MineTabTest.openMineTab();
        View mine = MineTabTest.mine(home);
        waitFor(() -> "张同学".contentEquals(((TextView) mine.findViewById(R.id.name)).getText()));
        mine.findViewById(R.id.lin_head).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The mine tab passes the logged-in phone on to the profile screen.
        assertEquals("13800000001", open.getStringExtra("phone"));
        ZXUpdateInfoActivity info = Robolectric.buildActivity(ZXUpdateInfoActivity.class, open).setup().get();

        info.findViewById(R.id.info_head).performClick();
        pickImage(info);
        // The upload runs in the background, so the test waits for the success toast before going
        // on.
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));

        info.findViewById(R.id.info_name).performClick();
        ShadowActivity.IntentForResult nick = shadowOf(info).getNextStartedActivityForResult();
        ZXUpdateNickActivity edit = Robolectric.buildActivity(ZXUpdateNickActivity.class, nick.intent).setup().get();
        ((EditText) edit.findViewById(R.id.nick_edit)).setText("小张");
        edit.findViewById(R.id.nick_save).performClick();
        waitFor(edit::isFinishing);
        // Feeds the editor's own result code and intent back to the request the profile screen
        // made, so the name shown there updates.
        shadowOf(info).receiveResult(nick.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("小张", ((TextView) info.findViewById(R.id.info_name)).getText().toString());

        // A freshly opened mine tab must load the new name from the server, and the avatar path
        // stored under stu_file ends with user 1's uploaded file.
        View again = MineTabTest.mine(MineTabTest.openMineTab());
        waitFor(() -> "小张".contentEquals(((TextView) again.findViewById(R.id.name)).getText()));
        assertTrue(SharedPreferencesUtil.getInstance(context()).getSP("stu_file").endsWith("/upload/files/1_1.jpg"));
    }
}
