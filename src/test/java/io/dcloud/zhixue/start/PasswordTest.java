/*
 * Takes the forgotten-password screen through its three outcomes: an unregistered phone is
 * refused, a wrong SMS code is refused, and the right code replaces the password. The store then
 * holds the new password's MD5.
 */
package io.dcloud.zhixue.start;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXPwsForgetActivity;
import io.dcloud.zhixue.util.MD5Utils;

import static org.junit.Assert.assertEquals;

public class PasswordTest extends StartTest {
    @Test
    public void forgottenPasswordIsReplacedWithSmsCode() {
        ZXLoginActivity login = Robolectric.buildActivity(ZXLoginActivity.class).setup().get();
        click(login, R.id.login_forget_password);
        ZXPwsForgetActivity forget = Robolectric.buildActivity(ZXPwsForgetActivity.class, started(ZXPwsForgetActivity.class)).setup().get();
        type(forget, R.id.verf_phone, "13900000009");
        click(forget, R.id.verf_get);
        assertToast("该账号未注册，请先注册");

        type(forget, R.id.verf_phone, "13800000001");
        click(forget, R.id.verf_get);
        // Picks a code that cannot match the issued one: "111111" if the server sent "000000",
        // otherwise "000000".
        type(forget, R.id.verf_code, "000000".equals(smsCode("13800000001")) ? "111111" : "000000");
        type(forget, R.id.verf_pws, "newpass1");
        click(forget, R.id.verf_btn);
        assertToast("验证码错误");

        type(forget, R.id.verf_code, smsCode("13800000001"));
        click(forget, R.id.verf_btn);
        waitFor(forget::isFinishing);
        assertToast("密码修改成功");
        // Locks the store while reading, since the server writes it on its own thread.
        synchronized (server.store) {
            assertEquals(MD5Utils.MD5("newpass1"), server.store.users.get(1).data.get("pass_md5").getAsString());
        }
    }
}
