/*
 * Shows the installed version name, then asks the server for update info and turns the reply into
 * one line of status text.
 */
package io.dcloud.zhixue.activity;

import android.widget.TextView;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.UpdateBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.MyPersonalPresenter;
import io.dcloud.zhixue.util.UpdateUtil;

/** About: the installed version and whether a newer one is out (same rule as TopicFragment's check). */
public class AboutActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.about_version)
    TextView aboutVersion;
    @BindView(R.id.about_update)
    TextView aboutUpdate;
    private String versionName;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Kept in a field because onScuess compares it with the server's highest version.
        versionName = UpdateUtil.getInstance().getVersionName(this);
        aboutVersion.setText("当前版本 v" + versionName);
        new MyPersonalPresenter(this).update();
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof UpdateBean) {
            UpdateBean.InfoBean info = ((UpdateBean) o).getInfo();
            // A newer version is shown only when every check passes: info and highVer are present,
            // compareVersion of the installed version against highVer is negative, and needUpdate
            // equals 1. A needUpdate of 0, for example, still shows the up-to-date text; replies
            // of other types change nothing.
            if (info != null && info.getHighVer() != null && UpdateUtil.getInstance().compareVersion(versionName, info.getHighVer()) < 0 && info.getNeedUpdate() == 1) {
                aboutUpdate.setText("发现新版本 v" + info.getHighVer() + "\n" + info.getUpdateContent());
            } else {
                aboutUpdate.setText("已是最新版本");
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
