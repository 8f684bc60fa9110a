/*
 * Checks that the tab extra picks the home tab: extra 3 makes Constants.TAB_HOST show tab 3, and
 * the mine fragment is then found under the tag "我的".
 */
package io.dcloud.zhixue.start;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.fragment.zxmy.ZXMineFragment;

import static org.junit.Assert.assertEquals;

public class HomeTest extends StartTest {
    @Test
    public void tabExtraPicksTheTab() {
        loginAs(1);
        Intent intent = new Intent(context(), HomeActivity.class).putExtra("tab", 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(3, Constants.TAB_HOST.getCurrentTab());
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("我的") instanceof ZXMineFragment);
    }
}
