package io.dcloud.zhixue.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the start area's tests. */
abstract class StartTest extends ServerTest {
    SharedPreferencesUtil sp() {
        return SharedPreferencesUtil.getInstance(context());
    }

    /** Lets time pass on the main looper (timers, click debounce). */
    void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A tap, a second after the last one so that the screens' double-click guard lets it through. */
    void click(Activity a, int id) {
        idle(1);
        a.findViewById(id).performClick();
    }

    void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The next screen started, once a reply has made one start; it must be of the given class. */
    Intent started(Class<?> screen) {
        // Peek waits without taking the intent. getNextStartedActivity then takes it, so each call
        // checks the next screen in start order.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The SMS code the stand-in server sent to the phone. */
    String smsCode(String phone) {
        waitFor(() -> code(phone) != null);
        return code(phone);
    }

    private String code(String phone) {
        synchronized (server.store) {
            JsonObject sms = server.store.area("start").getAsJsonObject("sms");
            // Null until the server has stored a code for this phone, which is what smsCode waits
            // for.
            return sms == null || !sms.has(phone) ? null : sms.get(phone).getAsString();
        }
    }

    void assertToast(String text) {
        // Passes once any toast so far had this text, not only the latest one.
        waitFor(() -> ShadowToast.showedToast(text));
    }
}
