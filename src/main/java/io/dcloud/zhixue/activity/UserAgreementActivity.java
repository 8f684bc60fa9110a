package io.dcloud.zhixue.activity;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;

/** The user agreement (《用户协议》), shipped with the app. */
public class UserAgreementActivity extends BaseActivity {
    @Override
    public int getActivityLayoutId() {
        // The whole agreement text is in this layout. Nothing is loaded at run time.
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
