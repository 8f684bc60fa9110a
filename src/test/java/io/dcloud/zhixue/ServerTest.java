package io.dcloud.zhixue;

import android.content.Context;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import io.dcloud.zhixue.model.ApiServiceManager;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: a fresh stand-in server per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer().start(0);
        // The client reads this property on every request, so the singleton built in an earlier
        // test follows this test's server too.
        System.setProperty(ApiServiceManager.SERVER, server.url());
    }

    @After
    public void stopServer() {
        // lets ButterKnife's click guard re-enable clicks before the next test
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    protected Context context() {
        // Robolectric gives each test a new Application, and the per-app singletons key on it.
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the seeded student in on the server and saves the token as the login screen does. */
    protected String loginAs(int stuId) {
        String token = server.store.login(server.store.users.get(stuId));
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context());
        sp.putSP("token", token);
        // All three values are stored as strings, so stu_id is turned into text first.
        sp.putSP("stu_id", stuId + "");
        sp.putSP("is_stu", server.store.users.get(stuId).data.get("is_stu").getAsString());
        return token;
    }

    /** Runs the main looper (where replies arrive) until the condition holds, for up to 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs any replies already posted to the main looper before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives network threads time to post their replies between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The loop still runs until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }
}
