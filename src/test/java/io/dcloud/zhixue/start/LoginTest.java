/*
 * Covers the login screen's two ways in, a password or an SMS code. A correct login goes home and
 * leaves the token and user fields in preferences, while a wrong password only shows the server's
 * message. The agreement checkbox must be ticked before the login button does anything but warn,
 * as the first test shows.
 */
package io.dcloud.zhixue.start;

import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends StartTest {
    private ZXLoginActivity open() {
        return Robolectric.buildActivity(ZXLoginActivity.class).setup().get();
    }

    @Test
    public void passwordLoginGoesHome() {
        ZXLoginActivity login = open();
        type(login, R.id.login_ed, "13800000001");
        type(login, R.id.login_codeDemo_ed, "123456");
        click(login, R.id.login_btn);
        assertToast("同意用户协议，隐私协议后方可登录");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        started(HomeActivity.class);
        // The saved token is the one the store holds for user 1, and is_stu is "1" for this
        // student.
        assertEquals(server.store.users.get(1).token, sp().getSP("token"));
        assertEquals("1", sp().getSP("is_stu"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        ZXLoginActivity login = open();
        type(login, R.id.login_ed, "13800000001");
        type(login, R.id.login_codeDemo_ed, "654321");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        assertToast("账号或密码错误");
        // A failed login leaves the saved token empty.
        assertEquals("", sp().getSP("token"));
    }

    @Test
    public void smsCodeLoginGoesHome() {
        ZXLoginActivity login = open();
        click(login, R.id.verf_login);
        type(login, R.id.login_ed, "13800000001");
        click(login, R.id.get_verf);
        // smsCode reads the code the server issued for this phone; after idle(1) the send button
        // is still disabled.
        String code = smsCode("13800000001");
        idle(1);
        assertFalse(login.findViewById(R.id.get_verf).isEnabled());
        type(login, R.id.login_codeDemo_ed, code);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login, R.id.login_btn);
        started(HomeActivity.class);
        assertEquals("13800000001", sp().getSP("phone"));
    }
}
