/*
 * Fetches the bought projects with ZXAuditionPresenter.inprojList. show then picks the project
 * holding the subject id stored under Constants.STUSELECT, or the first project when none matches.
 * Only that project goes to ZXStuAllProAdapter, together with the total number of projects. A
 * subject tap writes its s_id back under STUSELECT and closes the screen; the other adapter
 * callback opens ZXStudentAllProjectActivity and closes this screen.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.zxcourse.ZXStuAllProAdapter;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXAuditionPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/**
 * The subjects of the bought project now chosen: a tap makes that subject the one the course tab
 * shows; "切换" (more than one project bought) lists all projects.
 */
public class ZXStuHaveBuyActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.course_title)
    TextView title;
    @BindView(R.id.course_list)
    RecyclerView list;
    @BindView(R.id.course_empty)
    TextView empty;

    @Override
    public int getActivityLayoutId() {
        // Reuses the catalogue layout, so the course_title, course_list and course_empty ids bind
        // here as they do there.
        return R.layout.activity_course_catalogue;
    }

    @Override
    protected void initView() {
        title.setText("已购课程");
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        new ZXAuditionPresenter(this).inprojList(ZXCopySowCatalogueActivity.header(this));
    }

    @OnClick(R.id.course_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onScuess(Object data) {
        if (!(data instanceof ZXCourseProlistBean)) {
            return;
        }
        ZXCourseProlistBean bean = (ZXCourseProlistBean) data;
        List<ZXCourseProlistBean.DataBean> projects = bean.getData();
        // err, missing data or an empty list shows the empty text; show relies on this check for
        // projects.get(0) to have a project to return.
        if (bean.getErr() != 0 || projects == null || projects.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        show(projects);
    }

    /** Lists the project of the chosen subject. */
    protected void show(List<ZXCourseProlistBean.DataBean> projects) {
        String chosen = SharedPreferencesUtil.getInstance(this).getSP(Constants.STUSELECT);
        ZXCourseProlistBean.DataBean project = projects.get(0);
        // The loop does not stop at a match, so if a subject id appeared in two projects the later
        // project wins. Ids are compared as strings, so s_id 12 matches a stored 12.
        for (ZXCourseProlistBean.DataBean p : projects) {
            for (ZXCourseProlistBean.DataBean.SubjectListBean s : p.getSubject_list()) {
                if ((s.getS_id() + "").equals(chosen)) {
                    project = p;
                }
            }
        }
        List<ZXCourseProlistBean.DataBean.SubjectListBean> subjects = project.getSubject_list();
        // The adapter gets a one-element list but the full count, for example 3 when three
        // projects were bought.
        ZXStuAllProAdapter adapter = new ZXStuAllProAdapter(Collections.singletonList(project), this, projects.size());
        adapter.setOnItemClickListener(new ZXStuAllProAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int index, String text) {
                // index is used as a position in the chosen project's subject_list, since subjects
                // comes from that same project.
                SharedPreferencesUtil.getInstance(ZXStuHaveBuyActivity.this).putSP(Constants.STUSELECT, subjects.get(index).getS_id() + "");
                finish();
            }

            @Override
            public void OnItemClicks(int position, View v) {
                goTo(ZXStudentAllProjectActivity.class);
                finish();
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    public void onFaile(String msg) {
        // Failures only toast the message here, where the other course screens go through
        // netError.
        ToastUtil.showText(this, msg);
    }
}
