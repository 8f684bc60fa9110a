/*
 * Registers a new phone from start to finish: from login to interests with type 2, then to the
 * register screen carrying the chosen pid. An already-registered phone is refused, and the new
 * phone registers with its SMS code. It then logs in and gets its interests saved.
 */
package io.dcloud.zhixue.start;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXRegisterActivity;

import static org.junit.Assert.assertEquals;

public class RegisterTest extends StartTest {
    @Test
    public void newPhoneRegistersAndLogsIn() {
        ZXLoginActivity login = Robolectric.buildActivity(ZXLoginActivity.class).setup().get();
        click(login, R.id.regist_lin);
        Intent toInterests = started(ZXInterestedActivity.class);
        assertEquals(2, toInterests.getIntExtra("type", 0));

        ZXInterestedActivity interests = Robolectric.buildActivity(ZXInterestedActivity.class, toInterests).setup().get();
        ListView list = interests.findViewById(R.id.interest_list);
        waitFor(() -> list.getAdapter() != null);
        // Checking row 1 sends like_pid "2" to the register screen.
        list.setItemChecked(1, true);
        click(interests, R.id.interest_btn);
        Intent toRegister = started(ZXRegisterActivity.class);
        assertEquals("2", toRegister.getStringExtra("like_pid"));

        ZXRegisterActivity register = Robolectric.buildActivity(ZXRegisterActivity.class, toRegister).setup().get();
        type(register, R.id.verf_phone, "13800000001");
        click(register, R.id.verf_get);
        assertToast("该手机号已注册，请直接登录");
        type(register, R.id.verf_phone, "13900000009");
        click(register, R.id.verf_get);
        type(register, R.id.verf_code, smsCode("13900000009"));
        type(register, R.id.verf_pws, "abc12345");
        click(register, R.id.verf_btn);
        waitFor(register::isFinishing);
        assertToast("注册成功");

        login = Robolectric.buildActivity(ZXLoginActivity.class).setup().get();
        type(login, R.id.login_ed, "13900000009");
        type(login, R.id.login_codeDemo_ed, "abc12345");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        started(HomeActivity.class);
        // The interest chosen before registering comes back on login as inte_pid "2".
        assertEquals("2", sp().getSP("inte_pid"));
    }
}
