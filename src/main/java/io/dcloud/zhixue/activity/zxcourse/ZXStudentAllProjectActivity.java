package io.dcloud.zhixue.activity.zxcourse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

/** Every project the student bought with its subjects; a tapped subject becomes the chosen one. */
public class ZXStudentAllProjectActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.course_title)
    TextView title;
    @BindView(R.id.course_list)
    RecyclerView list;
    @BindView(R.id.course_empty)
    TextView empty;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_course_catalogue;
    }

    @Override
    protected void initView() {
        title.setText("全部项目");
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
        if (bean.getErr() != 0 || projects == null || projects.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        ZXStuAllProAdapter adapter = new ZXStuAllProAdapter(projects, this, 1);
        adapter.setOnItemClickListener(new ZXStuAllProAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int index, String text) {
                // the chips give only the name: the first subject of that name is taken
                for (ZXCourseProlistBean.DataBean p : projects) {
                    for (ZXCourseProlistBean.DataBean.SubjectListBean s : p.getSubject_list()) {
                        if (s.getS_name().equals(text)) {
                            SharedPreferencesUtil.getInstance(ZXStudentAllProjectActivity.this).putSP(Constants.STUSELECT, s.getS_id() + "");
                            finish();
                            return;
                        }
                    }
                }
            }

            @Override
            public void OnItemClicks(int position, View v) {
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    public void onFaile(String msg) {
        ToastUtil.showText(this, msg);
    }
}
