package io.dcloud.zhixue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.dcloud.zhixue.model.ApiServiceManager;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the stand-in server, launches MainActivity in Robolectric as the
 * launcher would, and prints the screen in front and what it shows; on the first run it accepts the
 * agreement, goes on to the screen the splash opens and logs the seeded student in (-Dphone, -Dpass).
 * Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Takes -Dport, or 0 when it is absent or not a number. Builds no screen until the server is
     * up and its address is published.
     */
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start(Integer.getInteger("port", 0));
        // The app takes its server address from this property, so it is set before MainActivity
        // exists and can send a request.
        System.setProperty(ApiServiceManager.SERVER, server.url());
        System.out.println("stand-in server: " + server.url());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main);
        // Null when no dialog was ever shown. The isShowing check also passes over a dismissed
        // one, as on runs after the agreement was accepted.
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            print("dialog", agreement.getWindow().getDecorView());
            agreement.findViewById(R.id.login_Dialog_consent_btn).performClick();
            System.out.println("-> accepted the agreement");
        }
        // follow gives null when the splash starts nothing in time. The login_btn check keeps the
        // login steps to the login screen only.
        Activity login = follow(main);
        if (login != null && login.findViewById(R.id.login_btn) != null) {
            ((EditText) login.findViewById(R.id.login_ed)).setText(System.getProperty("phone", "13800000001"));
            ((EditText) login.findViewById(R.id.login_codeDemo_ed)).setText(System.getProperty("pass", "123456"));
            ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
            login.findViewById(R.id.login_btn).performClick();
            System.out.println("-> logged in as " + System.getProperty("phone", "13800000001"));
            follow(login);
        }
        server.stop();
    }

    /** Waits for the screen that {@code from} starts, opens it as the system would and shows it. */
    private static Activity follow(Activity from) throws Exception {
        Intent started = null;
        // At most 100 rounds of 100 ms looper time plus a short real sleep, so work on other
        // threads can post back. The assignment in the condition ends the loop on the first
        // started intent.
        for (int i = 0; i < 100 && (started = shadowOf(from).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (started == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        Activity next = Robolectric.buildActivity(cls, started).setup().get();
        // About 2 s of looper time lets the new screen's first requests land before it is printed.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        show(next);
        return next;
    }

    private static void show(Activity a) {
        // Runs what is already posted, so the printed views carry their loaded text.
        shadowOf(Looper.getMainLooper()).idle();
        print(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        walk(root);
    }

    private static void walk(View v) {
        // Skips invisible and gone views together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are left out of the output.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
