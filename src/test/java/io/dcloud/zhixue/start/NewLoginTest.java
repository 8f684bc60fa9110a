package io.dcloud.zhixue.start;

import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.newlogin.NewLoginActivity;

import static org.junit.Assert.assertEquals;

/** NewLoginActivity is another version's screen: nothing in the app opens it, so the test does. */
public class NewLoginTest extends StartTest {
    @Test
    public void seededStudentLogsIn() {
        // Marks the privacy agreement as already accepted, so no consent dialog appears.
        sp().putSP("yinsi", 1);
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        type(login, R.id.login_ed, "13800000001");
        type(login, R.id.login_codeDemo_ed, "123456");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // agreeing asks for permissions only: the unknown-sources setting is left alone
        assertEquals(0, Settings.Global.getInt(login.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 0));
        click(login, R.id.login_btn);
        started(HomeActivity.class);
        // The seeded student's server token is saved on login.
        assertEquals(server.store.users.get(1).token, sp().getSP("token"));
    }
}
