package io.dcloud.zhixue.activity.zxmy;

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
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/** Changes the logged-in student's password with an SMS code sent to the saved phone. */
public class ZXUpdatePwsActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.verf_title)
    TextView verfTitle;
    @BindView(R.id.verf_phone)
    EditText verfPhone;
    @BindView(R.id.verf_code)
    EditText verfCode;
    @BindView(R.id.verf_get)
    TextView verfGet;
    @BindView(R.id.verf_pws)
    EditText verfPws;
    private ZXLoginPresenter presenter;
    private CountDownTimer timer;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_verf_pws;
    }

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

    @OnClick({R.id.verf_get, R.id.verf_btn})
    public void onViewClicked(View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", verfPhone.getText().toString());
        if (view.getId() == R.id.verf_get) {
            timer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long ms) {
                    verfGet.setEnabled(false);
                    verfGet.setText(ms / 1000 + "s后重新获取");
                }

                @Override
                public void onFinish() {
                    verfGet.setEnabled(true);
                    verfGet.setText("获取验证码");
                }
            }.start();
            presenter.getVerf(map);
            return;
        }
        String code = verfCode.getText().toString();
        String pws = verfPws.getText().toString();
        if (code.isEmpty()) {
            ToastUtil.showText(this, "请输入验证码");
            return;
        }
        if (pws.length() < 6 || pws.length() > 16) {
            ToastUtil.showText(this, "密码格式不正确");
            return;
        }
        map.put("veri_code", code);
        map.put("pass", MD5Utils.MD5(pws));
        presenter.forgetPws(map);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, TextUtils.isEmpty(bean.getData()) ? bean.getMsg() : bean.getData());
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }
}
