/*
 * Covers the launch screen's routing. On first run it shows the agreement dialog and, once the
 * user agrees, goes to login; if the user declines it closes. With agreement already saved, it
 * routes by the saved token and the account: students go home, user 2 goes to the mine tab and
 * user 3 is asked for interests. A refused token clears itself and goes to login, and when the
 * server cannot be reached, routing falls back on the saved login data. The tests that reach a new
 * screen idle three seconds first.
 */
package io.dcloud.zhixue.start;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import io.dcloud.zhixue.MainActivity;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.UserAgreementActivity;
import io.dcloud.zhixue.activity.WebViewActivity;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.model.ApiServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SplashTest extends StartTest {
    @Test
    public void firstRunShowsAgreementThenLogin() {
        // a newer version with a two-digit part: 2.0.10 is after the installed 2.0.3
        server.store.area("mine").getAsJsonObject("ver").getAsJsonObject("info").addProperty("highVer", "2.0.10");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.login_Dialog_text);
        Spanned spanned = (Spanned) text.getText();
        // The clickable span covering offset 38 opens the user agreement screen, and the one at 45
        // opens the web view.
        spanned.getSpans(38, 39, ClickableSpan.class)[0].onClick(text);
        started(UserAgreementActivity.class);
        spanned.getSpans(45, 46, ClickableSpan.class)[0].onClick(text);
        started(WebViewActivity.class);

        dialog.findViewById(R.id.login_Dialog_consent_btn).performClick();
        assertEquals(1, sp().getIntSP("yinsi"));
        // The update preference stays empty until the version check stores its result, which with
        // the newer version above is "-1".
        waitFor(() -> !sp().getSP("update").isEmpty());
        assertEquals("-1", sp().getSP("update"));
        // Only after the three-second idle does the launch screen start login and finish.
        idle(3);
        started(ZXLoginActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Declining closes the launch screen and leaves yinsi at 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_Dialog_disagree_btn).performClick();
        assertTrue(main.isFinishing());
        assertEquals(0, sp().getIntSP("yinsi"));
    }

    @Test
    public void savedTokenOfStudentGoesHome() {
        sp().putSP("yinsi", 1);
        loginAs(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3);
        started(HomeActivity.class);
        assertEquals("13800000001", sp().getSP("phone"));
    }

    @Test
    public void nonStudentWithOrdersGoesToTheMineTab() {
        sp().putSP("yinsi", 1);
        loginAs(2);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3);
        assertEquals(3, started(HomeActivity.class).getIntExtra("tab", 0));
    }

    @Test
    public void nonStudentWithoutChoiceIsAskedForInterests() {
        sp().putSP("yinsi", 1);
        // User 3 is sent to the interests screen with type 1, the value InterestsTest also uses.
        loginAs(3);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3);
        assertEquals(1, started(ZXInterestedActivity.class).getIntExtra("type", 0));
    }

    @Test
    public void refusedTokenGoesToLogin() {
        sp().putSP("yinsi", 1);
        // The server refuses the token, so the launch screen goes to login and clears the saved
        // token to "".
        sp().putSP("token", "stale");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3);
        started(ZXLoginActivity.class);
        assertEquals("", sp().getSP("token"));
    }

    @Test
    public void unreachableServerRoutesFromTheLastLogin() {
        sp().putSP("yinsi", 1);
        sp().putSP("token", "saved");
        sp().putSP("is_stu", "2");
        sp().putSP("user_info", "{\"count_order\":1,\"is_select\":2}");
        // Port 1 on the local host gives no answer, so routing uses the saved is_stu "2" and
        // user_info with one order, and ends on tab 3 as user 2 does when the server is reachable.
        System.setProperty(ApiServiceManager.SERVER, "http://127.0.0.1:1");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(3);
        assertEquals(3, started(HomeActivity.class).getIntExtra("tab", 0));
    }
}
