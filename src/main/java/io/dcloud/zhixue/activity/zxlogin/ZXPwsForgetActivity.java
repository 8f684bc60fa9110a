/*
 * Password reset on the shared verify form. The registration check that requestCode runs decides
 * the next step, and only a phone the server reports as existing gets an SMS code. submit keeps
 * the inherited behaviour, and a RegistBean with err 0 closes the screen.
 */
package io.dcloud.zhixue.activity.zxlogin;

import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.HasRegistBean;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** Forgotten password: a registered phone gets an SMS code and sets a new password with it. */
public class ZXPwsForgetActivity extends ZXVerfPwsActivity {

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        presenter = new ZXLoginPresenter(this);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof HasRegistBean) {
            String msg = ((HasRegistBean) object).getMsg();
            // The branch rests on words in the server's message text, not on a code: "不存在" leads
            // to the not-registered hint, "已存在" sends the SMS code, and any other message is shown
            // as it is.
            if (msg != null && msg.contains("不存在")) {
                ToastUtil.showText(this, "该账号未注册，请先注册");
            } else if (msg != null && msg.contains("已存在")) {
                sendCode();
            } else {
                ToastUtil.showText(this, msg);
            }
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            // The message is shown before the err check, so a failed reset keeps the form open
            // with the server's reason.
            showResult(bean);
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }
}
