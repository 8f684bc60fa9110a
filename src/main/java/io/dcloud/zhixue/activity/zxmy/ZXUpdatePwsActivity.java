/*
 * Reuses the code-and-password screen of ZXVerfPwsActivity, retitled and with the phone field
 * locked to the saved number. The phone check is skipped, and the code is sent through sendCode,
 * ignoring the map passed to requestCode.
 */
package io.dcloud.zhixue.activity.zxmy;

import java.util.Map;

import io.dcloud.zhixue.activity.zxlogin.ZXVerfPwsActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** Changes the logged-in student's password with an SMS code sent to the saved phone. */
public class ZXUpdatePwsActivity extends ZXVerfPwsActivity {

    @Override
    protected void initView() {
        verfTitle.setText("修改密码");
        verfPhone.setText(SharedPreferencesUtil.getInstance(this).getSP("phone"));
        verfPhone.setEnabled(false);
    }

    @Override
    protected void initData() {
        presenter = new ZXLoginPresenter(this);
    }

    @Override
    protected boolean checkPhone(String phone) {
        // The phone comes from saved settings and the field is disabled, so no format check is
        // run.
        return true;
    }

    @Override
    protected void requestCode(Map<String, Object> map) {
        sendCode();
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            showResult(bean);
            // Only err 0 closes the screen; any other result leaves it open.
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }
}
