/*
 * Checks the interests screen for user 2 opened with type 1. Submitting with nothing chosen is
 * refused with a toast. Choosing rows 0 and 2 goes home, saves "1,3" in both inte_pid and the
 * stored user's like_pid, and puts 3, the last choice, under trialPid.
 */
package io.dcloud.zhixue.start;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.base.Constants;

import static org.junit.Assert.assertEquals;

public class InterestsTest extends StartTest {
    @Test
    public void studentSavesChoiceAndGoesHome() {
        loginAs(2);
        Intent intent = new Intent(context(), ZXInterestedActivity.class).putExtra("type", 1);
        ZXInterestedActivity a = Robolectric.buildActivity(ZXInterestedActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.interest_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        click(a, R.id.interest_btn);
        assertToast("请选择感兴趣的项目");

        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        click(a, R.id.interest_btn);
        started(HomeActivity.class);
        assertEquals("1,3", sp().getSP("inte_pid"));
        assertEquals("3", sp().getSP(Constants.trialPid));
        // Locks the store while reading, since the server writes it on its own thread.
        synchronized (server.store) {
            assertEquals("1,3", server.store.users.get(2).data.get("like_pid").getAsString());
        }
    }
}
