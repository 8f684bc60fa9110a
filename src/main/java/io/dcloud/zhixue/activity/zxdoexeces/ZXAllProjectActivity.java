/*
 * Shows the subjects of one project and lets the student pick the subject the question bank works
 * on. The project first comes from the data extra, so the list appears at once. It is redrawn when
 * the server's fresh project list contains an entry with the same id. choose writes the pick into
 * shared preferences, sets result 200 and closes; ZXHaveBuyActivity calls the same method.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import android.app.Activity;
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

/**
 * The subjects of the current project ("data"), refreshed from the server. The chosen subject becomes
 * the bank's subject: result 200.
 */
public class ZXAllProjectActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.bank_title)
    TextView bankTitle;
    @BindView(R.id.bank_list)
    ListView bankList;
    private ZXBankQuestionPresenter presenter;
    /**
     * The project on screen, or null when the extra held no project. While it is null, the server
     * reply draws nothing.
     */
    private ZXProjectBean.DataBean.TprojListBean project;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        List<ZXProjectBean.DataBean.TprojListBean> data = (List<ZXProjectBean.DataBean.TprojListBean>) getIntent().getSerializableExtra("data");
        if (data != null && !data.isEmpty()) {
            // Only the first project in the list is shown; the rest are ignored.
            showProject(data.get(0));
        }
    }

    @Override
    protected void initData() {
        presenter = new ZXBankQuestionPresenter(this);
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        presenter.getFirst(tokenHead);
    }

    private void showProject(ZXProjectBean.DataBean.TprojListBean project) {
        this.project = project;
        bankTitle.setText(project.getName());
        List<String> names = new ArrayList<>();
        for (ZXProjectBean.DataBean.TprojListBean.SubjectListBean subject : project.getSubject_list()) {
            names.add(subject.getS_name());
        }
        bankList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The click position indexes subject_list directly, because names was built from it in the
        // same order.
        bankList.setOnItemClickListener((parent, view, position, id) -> choose(this, project, project.getSubject_list().get(position)));
    }

    /** Makes the subject the bank's subject and answers 200. */
    static void choose(Activity activity, ZXProjectBean.DataBean.TprojListBean project, ZXProjectBean.DataBean.TprojListBean.SubjectListBean subject) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        // Ids are stored as strings, so s_id 7 becomes "7". new_sid is what PreviousPastActivity
        // and ZXDoRecodeActivity send as sid.
        sp.putSP("new_sid", "" + subject.getS_id());
        sp.putSP("new_pid", "" + subject.getS_pid());
        sp.putSP("new_name", subject.getS_name());
        sp.putSP("new_class_type", project.getName());
        sp.putSP("exam_at", project.getExam_at());
        // The result is set before finish so that the caller receives 200.
        activity.setResult(200);
        activity.finish();
    }

    /** The student's projects, fresh: the shown one is redrawn from them. */
    @Override
    public void onScuess(Object data) {
        if (data instanceof ZXProjectBean && ((ZXProjectBean) data).getData() != null) {
            for (ZXProjectBean.DataBean.TprojListBean p : ((ZXProjectBean) data).getData().getTproj_list()) {
                // Projects are matched by id. There is no break, so with duplicate ids the last
                // match is drawn.
                if (project != null && p.getId() == project.getId()) {
                    showProject(p);
                }
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
