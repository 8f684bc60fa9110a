/*
 * Opens the message categories as user 1 and reads the category with unread messages. It then
 * checks that the category's row loses its unread count once the category screen resumes. The
 * count is part of the row's text, so whole texts are compared.
 */
package io.dcloud.zhixue.mine;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.zxmy.ZXInformationActivity;
import io.dcloud.zhixue.activity.zxmy.ZXInformationListActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends ServerTest {
    @Test
    public void readingACategoryClearsItsUnreadCount() {
        loginAs(1);
        ActivityController<ZXInformationActivity> controller = Robolectric.buildActivity(ZXInformationActivity.class).setup();
        LinearLayout types = controller.get().findViewById(R.id.info_type_list);
        // The second category row carries two unread messages, and it is the one that gets opened.
        waitFor(() -> types.getChildCount() == 2 && "课程通知  2条未读".contentEquals(((TextView) types.getChildAt(1)).getText()));

        types.getChildAt(1).performClick();
        // The list screen is built from the recorded intent, so it opens that category.
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        ZXInformationListActivity list = Robolectric.buildActivity(ZXInformationListActivity.class, open).setup().get();
        LinearLayout messages = list.findViewById(R.id.info_msg_list);
        waitFor(() -> messages.getChildCount() == 2);
        assertTrue(((TextView) messages.getChildAt(0)).getText().toString().startsWith("直播预告"));

        // Pausing and resuming makes the category screen read the counts again, after which the
        // row shows only its name.
        controller.pause().resume();
        waitFor(() -> "课程通知".contentEquals(((TextView) types.getChildAt(1)).getText()));
    }
}
