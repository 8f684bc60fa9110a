/*
 * One button sends a cancellation request carrying the saved token. A success reply sends the
 * student to login with the server's message; an error code only toasts that message.
 */
package io.dcloud.zhixue.activity.my;

import java.util.HashMap;

import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.MyPersonalPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/** Cancels the account; once done the student is sent to the login screen. */
public class ZXAccountCancellationActivity extends BaseActivity implements Contract.BaseView {

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_account_cancellation;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.cancel_sure)
    public void onViewClicked() {
        HashMap<String, Object> map = new HashMap<>();
        // The token from shared preferences is sent as the Authorization value.
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        new MyPersonalPresenter(this).accountCancel(map);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            // An err of 0 means success; replies that are not a RegistBean are ignored.
            if (bean.getErr() == 0) {
                startLogin(this, bean.getMsg());
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
