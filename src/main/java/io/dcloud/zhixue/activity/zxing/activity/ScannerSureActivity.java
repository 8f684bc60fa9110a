/*
 * Second step of scan login, where the user confirms or cancels the code CaptureActivity got
 * accepted. Confirming sends that code with the stored token to ZXScanPresenter.getScanLogin. The
 * reply's message is shown and the screen closes only when err is 0, so a failed confirm can be
 * tried again.
 */
package io.dcloud.zhixue.activity.zxing.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXScanPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.HashMap;

/** Confirms (or cancels) the web login of the QR code CaptureActivity scanned (extra "code"). */
public class ScannerSureActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_scanner_sure;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("扫码登录");
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.im_back, R.id.cancel, R.id.sure})
    public void onViewClicked(View view) {
        // Back and cancel both just close the screen; only the sure button reaches the request.
        if (view.getId() != R.id.sure) {
            finish();
            return;
        }
        HashMap<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        HashMap<String, Object> query = new HashMap<>();
        // A missing extra puts null here.
        query.put("code", getIntent().getStringExtra("code"));
        new ZXScanPresenter(this).getScanLogin(header, query);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String error) {
        // The screen stays open after a network failure so the user can tap confirm again.
        netError(error);
    }
}
