/*
 * Base for the phone, SMS code and password screens. Both buttons check the phone first. "Get
 * code" goes to requestCode, which runs the registration check, and the subclass's onScuess
 * decides whether to call sendCode, which starts the countdown and requests the SMS. The submit
 * button also checks the code and password length, hashes the password and passes the map to
 * submit, which subclasses can extend. Subclasses create presenter in initData before any button
 * is used.
 */
package io.dcloud.zhixue.activity.zxlogin;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.MD5Utils;
import io.dcloud.zhixue.util.ToastUtil;

/** The phone / SMS code / password form of activity_verf_pws with its 60 s code countdown. */
public abstract class ZXVerfPwsActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.verf_title)
    protected TextView verfTitle;
    @BindView(R.id.verf_phone)
    protected EditText verfPhone;
    @BindView(R.id.verf_code)
    protected EditText verfCode;
    @BindView(R.id.verf_get)
    protected TextView verfGet;
    @BindView(R.id.verf_pws)
    protected EditText verfPws;
    @BindView(R.id.verf_btn)
    protected TextView verfBtn;
    /**
     * Created by each subclass; every request here goes through it.
     */
    protected ZXLoginPresenter presenter;
    /**
     * Held so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer timer;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_verf_pws;
    }

    @OnClick({R.id.verf_get, R.id.verf_btn})
    public void onViewClicked(View view) {
        String phone = verfPhone.getText().toString();
        if (!checkPhone(phone)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        // Getting a code needs only the phone; the code and password are checked only on submit.
        if (view.getId() == R.id.verf_get) {
            requestCode(map);
            return;
        }
        String code = verfCode.getText().toString();
        String pws = verfPws.getText().toString();
        if (code.isEmpty()) {
            ToastUtil.showText(this, "请输入验证码");
            return;
        }
        // Counts characters of the raw input, so lengths 6 to 16 pass: "12345" is refused and
        // "123456" passes.
        if (pws.length() < 6 || pws.length() > 16) {
            ToastUtil.showText(this, "密码格式不正确");
            return;
        }
        map.put("veri_code", code);
        // The map carries only the MD5 hash of the password, not the typed text.
        map.put("pass", MD5Utils.MD5(pws));
        submit(map);
    }

    protected boolean checkPhone(String phone) {
        // Only the length is checked, so any 11 characters pass; an empty field gets its own
        // message.
        if (phone.length() != 11) {
            ToastUtil.showText(this, phone.isEmpty() ? "请输入手机号" : "手机号格式不正确");
            return false;
        }
        return true;
    }

    protected void requestCode(Map<String, Object> map) {
        presenter.isRegist(map);
    }

    protected void submit(Map<String, Object> map) {
        presenter.forgetPws(map);
    }

    protected void sendCode() {
        // Runs for 60 000 ms with 1 000 ms ticks; the button stays disabled while ticks run and is
        // enabled again in onFinish, so no second code can be requested until the countdown ends.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long ms) {
                verfGet.setEnabled(false);
                // Integer division truncates, so 59 800 ms left shows as 59s.
                verfGet.setText(ms / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                verfGet.setEnabled(true);
                verfGet.setText("获取验证码");
            }
        }.start();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", verfPhone.getText().toString());
        presenter.getVerf(map);
    }

    protected void showResult(RegistBean bean) {
        // Prefers the reply's data text and falls back to its message when data is empty or null.
        ToastUtil.showText(this, TextUtils.isEmpty(bean.getData()) ? bean.getMsg() : bean.getData());
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks from touching the views after the activity is destroyed; timer is null when
        // no code was requested.
        if (timer != null) {
            timer.cancel();
        }
    }
}
