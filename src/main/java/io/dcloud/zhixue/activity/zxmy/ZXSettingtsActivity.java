/*
 * Holds no data of its own; each of its two click targets opens another screen through goTo.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.view.View;

import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.AboutActivity;
import io.dcloud.zhixue.activity.my.ZXAccountCancellationActivity;
import io.dcloud.zhixue.base.BaseActivity;

/** Settings of the mine tab: about (version check) and account cancellation. */
public class ZXSettingtsActivity extends BaseActivity {

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.set_about, R.id.set_cancel})
    public void onViewClicked(View view) {
        // Only set_about and set_cancel are bound, so any id other than set_about means the
        // cancellation screen.
        goTo(view.getId() == R.id.set_about ? AboutActivity.class : ZXAccountCancellationActivity.class);
    }
}
