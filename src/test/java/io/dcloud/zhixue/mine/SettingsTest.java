/*
 * Checks two entries of the settings screen: the about screen's version check shows the up-to-date
 * text, and account cancellation sends the user to login. After cancelling, the store no longer
 * knows the old token and flags user 1 as cancelled.
 */
package io.dcloud.zhixue.mine;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.AboutActivity;
import io.dcloud.zhixue.activity.my.ZXAccountCancellationActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.activity.zxmy.ZXSettingtsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ServerTest {
    @Test
    public void aboutShowsTheVersionCheck() {
        loginAs(1);
        ZXSettingtsActivity settings = Robolectric.buildActivity(ZXSettingtsActivity.class).setup().get();
        settings.findViewById(R.id.set_about).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), open.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        TextView update = about.findViewById(R.id.about_update);
        // The version check answers later, so the test polls the about screen's update text.
        waitFor(() -> "已是最新版本".contentEquals(update.getText()));
    }

    @Test
    public void cancelledAccountLosesItsLogin() {
        // loginAs returns the token it stored, and it is kept here to show that the store no
        // longer maps it after cancellation.
        String token = loginAs(1);
        ZXSettingtsActivity settings = Robolectric.buildActivity(ZXSettingtsActivity.class).setup().get();
        settings.findViewById(R.id.set_cancel).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        ZXAccountCancellationActivity cancel = Robolectric.buildActivity(ZXAccountCancellationActivity.class, open).setup().get();
        cancel.findViewById(R.id.cancel_sure).performClick();
        waitFor(cancel::isFinishing);

        // After cancelling, the screen opens login, the store drops the token, and user 1's data
        // is flagged as cancelled.
        assertEquals(ZXLoginActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.store.userByToken(token));
        assertTrue(server.store.users.get(1).data.get("cancelled").getAsBoolean());
    }
}
