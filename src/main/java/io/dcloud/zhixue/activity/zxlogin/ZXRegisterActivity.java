/*
 * Registration on the shared verify form, with the check reversed from password reset: the SMS
 * code is sent only when the registration check says the phone does not exist yet. submit adds the
 * projects chosen earlier and marks the request. Only a successful reply that arrives while that
 * mark is set closes the screen.
 */
package io.dcloud.zhixue.activity.zxlogin;

import java.util.Map;

import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.HasRegistBean;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** Registers a new phone with an SMS code and a password; "like_pid" carries the chosen projects. */
public class ZXRegisterActivity extends ZXVerfPwsActivity {
    /**
     * Set when submit sends and cleared on any RegistBean reply or failure; a RegistBean that
     * arrives while it is false is only shown.
     */
    private boolean registering;

    @Override
    protected void initView() {
        verfTitle.setText("注册");
        verfBtn.setText("注册");
    }

    @Override
    protected void initData() {
        presenter = new ZXLoginPresenter(this);
    }

    @Override
    protected void submit(Map<String, Object> map) {
        // Without the extra the request carries no like_pid.
        if (getIntent().hasExtra("like_pid")) {
            map.put("like_pid", getIntent().getStringExtra("like_pid"));
        }
        registering = true;
        super.submit(map);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof HasRegistBean) {
            String msg = ((HasRegistBean) object).getMsg();
            if (msg != null && msg.contains("不存在")) {
                sendCode();
            } else if (msg != null && msg.contains("已存在")) {
                ToastUtil.showText(this, "该手机号已注册，请直接登录");
            } else {
                ToastUtil.showText(this, msg);
            }
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            showResult(bean);
            if (registering && bean.getErr() == 0) {
                finish();
            }
            registering = false;
        }
    }

    @Override
    public void onFaile(String msg) {
        // Cleared so a later RegistBean is not taken for the submit's answer.
        registering = false;
        super.onFaile(msg);
    }
}
