package io.dcloud.zhixue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
 * agreement and goes on to the screen the splash opens. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start(Integer.getInteger("port", 0));
        System.setProperty(ApiServiceManager.SERVER, server.url());
        System.out.println("stand-in server: " + server.url());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            print("dialog", agreement.getWindow().getDecorView());
            agreement.findViewById(R.id.login_Dialog_consent_btn).performClick();
            System.out.println("-> accepted the agreement");
        }
        Intent started = null;
        for (int i = 0; i < 100 && (started = shadowOf(main).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (started != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            show(Robolectric.buildActivity(cls, started).setup().get());
        }
        server.stop();
    }

    private static void show(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        print(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        walk(root);
    }

    private static void walk(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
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
