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
import io.dcloud.zhixue.bean.zxcourse.HasRegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.MD5Utils;
import io.dcloud.zhixue.util.ToastUtil;

/** Registers a new phone with an SMS code and a password; "like_pid" carries the chosen projects. */
public class ZXRegisterActivity extends BaseActivity implements Contract.BaseView {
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
    @BindView(R.id.verf_btn)
    TextView verfBtn;
    private ZXLoginPresenter presenter;
    private CountDownTimer timer;
    private boolean registering;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_verf_pws;
    }

    @Override
    protected void initView() {
        verfTitle.setText("注册");
        verfBtn.setText("注册");
    }

    @Override
    protected void initData() {
        presenter = new ZXLoginPresenter(this);
    }

    @OnClick({R.id.verf_get, R.id.verf_btn})
    public void onViewClicked(View view) {
        String phone = verfPhone.getText().toString();
        if (phone.length() != 11) {
            ToastUtil.showText(this, phone.isEmpty() ? "请输入手机号" : "手机号格式不正确");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        if (view.getId() == R.id.verf_get) {
            presenter.isRegist(map);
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
        if (getIntent().hasExtra("like_pid")) {
            map.put("like_pid", getIntent().getStringExtra("like_pid"));
        }
        registering = true;
        presenter.forgetPws(map);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof HasRegistBean) {
            String msg = ((HasRegistBean) object).getMsg();
            if (msg != null && msg.contains("不存在")) {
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
                Map<String, Object> map = new HashMap<>();
                map.put("phone", verfPhone.getText().toString());
                presenter.getVerf(map);
            } else if (msg != null && msg.contains("已存在")) {
                ToastUtil.showText(this, "该手机号已注册，请直接登录");
            } else {
                ToastUtil.showText(this, msg);
            }
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(this, TextUtils.isEmpty(bean.getData()) ? bean.getMsg() : bean.getData());
            if (registering && bean.getErr() == 0) {
                finish();
            }
            registering = false;
        }
    }

    @Override
    public void onFaile(String msg) {
        registering = false;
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
