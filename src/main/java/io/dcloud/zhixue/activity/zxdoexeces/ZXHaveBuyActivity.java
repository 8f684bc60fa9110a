/*
 * Lists every subject of every project the student has bought, one row each, labelled "project ·
 * subject". A tapped row goes to ZXAllProjectActivity.choose, which stores it as the bank's
 * subject, sets result 200 and closes.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxtopic.ZXProjectBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankQuestionPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** 已购项目: the subjects of all the student's projects; the chosen one becomes the bank's subject (result 200), as in ZXAllProjectActivity. */
public class ZXHaveBuyActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.bank_title)
    TextView bankTitle;
    @BindView(R.id.bank_list)
    ListView bankList;
    private ZXBankQuestionPresenter presenter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        bankTitle.setText("已购项目");
    }

    @Override
    protected void initData() {
        presenter = new ZXBankQuestionPresenter(this);
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        showLoading();
        presenter.getFirst(tokenHead);
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        // A reply of another type, or one without data, leaves the list empty after the loading
        // has ended.
        if (!(data instanceof ZXProjectBean) || ((ZXProjectBean) data).getData() == null) {
            return;
        }
        // Three parallel lists get one entry per subject, so a row position picks the same index
        // in each. Project A with two subjects and project B with one give three rows, and row 2
        // yields B and its subject.
        List<ZXProjectBean.DataBean.TprojListBean> projects = new ArrayList<>();
        List<ZXProjectBean.DataBean.TprojListBean.SubjectListBean> subjects = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (ZXProjectBean.DataBean.TprojListBean project : ((ZXProjectBean) data).getData().getTproj_list()) {
            for (ZXProjectBean.DataBean.TprojListBean.SubjectListBean subject : project.getSubject_list()) {
                // The project is added once per subject, not once per project, so that the lists
                // stay aligned.
                projects.add(project);
                subjects.add(subject);
                names.add(project.getName() + " · " + subject.getS_name());
            }
        }
        bankList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // choose receives the row's own project, so new_class_type and exam_at come from the
        // project that subject belongs to.
        bankList.setOnItemClickListener((parent, view, position, id) -> ZXAllProjectActivity.choose(this, projects.get(position), subjects.get(position)));
    }

    @Override
    public void onFaile(String errorMag) {
        dismissLoading();
        netError(errorMag);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
