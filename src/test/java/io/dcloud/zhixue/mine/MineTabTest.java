/*
 * Opens HomeActivity on its mine tab as user 1 and checks three things: the profile name, the
 * unread red dot and the hotline popup. openMineTab and mine are static helpers. mine finds the
 * tab's fragment by its tag and returns that fragment's view.
 */
package io.dcloud.zhixue.mine;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.base.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends ServerTest {
    /** HomeActivity opened on the mine tab. */
    static HomeActivity openMineTab() {
        // The tab extra 3 selects the mine tab.
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("tab", 3)).setup().get();
    }

    static View mine(HomeActivity home) {
        // Must be called after the tab is set up, so that the fragment with this tag exists.
        return home.getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    @Test
    public void showsProfileRedDotAndHotline() {
        loginAs(1);
        View mine = mine(openMineTab());
        TextView name = mine.findViewById(R.id.name);
        // The name arrives after loading, so it is polled for.
        waitFor(() -> "张同学".contentEquals(name.getText()));
        // student 1 has two unread messages in the seed
        waitFor(() -> mine.findViewById(R.id.red_img).getVisibility() == View.VISIBLE);

        mine.findViewById(R.id.relation_lin).performClick();
        // getLatestPopupWindow gives the last popup shown in the application, so it is read right
        // after the click.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The popup's tou text must equal Constants.PHONE.
        assertEquals(Constants.PHONE, ((TextView) pop.getContentView().findViewById(R.id.tou)).getText().toString());
        pop.getContentView().findViewById(R.id.close).performClick();
        // Clicking close must dismiss the popup.
        assertFalse(pop.isShowing());
    }
}
