/*
 * Loads the signed course agreement for the student id kept in shared preferences, then fills the
 * title, text and signing time from the reply.
 */
package io.dcloud.zhixue.activity;

import android.widget.TextView;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxcourse.ZXAgreementBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXAgreementPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/** The course agreement the student signed: its title, text and when it was signed. */
public class AgreementActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.course_title)
    TextView title;
    @BindView(R.id.agreement_content)
    TextView content;
    @BindView(R.id.agreement_sign_at)
    TextView signAt;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        // A fixed title, shown until the reply's own title replaces it.
        title.setText("课程协议");
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // stu_id comes from shared preferences and the headers come from
        // ZXCopySowCatalogueActivity.header; both go to the presenter in one call.
        params.put("stu_id", SharedPreferencesUtil.getInstance(this).getSP("stu_id"));
        new ZXAgreementPresenter(this).starts(ZXCopySowCatalogueActivity.header(this), params);
    }

    @OnClick(R.id.course_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onScuess(Object data) {
        ZXAgreementBean bean = (ZXAgreementBean) data;
        // On an error code or missing data the server's message is toasted, and the three views
        // keep what they showed before.
        if (bean.getErr() != 0 || bean.getData() == null) {
            ToastUtil.showText(this, bean.getMsg());
            return;
        }
        title.setText(bean.getData().getTitle());
        content.setText(bean.getData().getContent());
        signAt.setText("签署时间：" + bean.getData().getSign_at());
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }
}
