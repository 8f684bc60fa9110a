/*
 * Shows the student's bought projects, each with its subjects, through ZXStuAllProAdapter under
 * the title 全部项目. A tapped subject name becomes the stored chosen subject, and the screen then
 * closes. The layout, the title view and the list come from ZXStuHaveBuyActivity; this class swaps
 * only the title, the request and how the projects are drawn.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.view.View;

import java.util.List;

import io.dcloud.zhixue.adapter.zxcourse.ZXStuAllProAdapter;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.presenter.course.ZXAuditionPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** Every project the student bought with its subjects; a tapped subject becomes the chosen one. */
public class ZXStudentAllProjectActivity extends ZXStuHaveBuyActivity {
    @Override
    protected void initView() {
        super.initView();
        title.setText("全部项目");
    }

    @Override
    protected void initData() {
        new ZXAuditionPresenter(this).inprojList(ZXCopySowCatalogueActivity.header(this));
    }

    @Override
    protected void show(List<ZXCourseProlistBean.DataBean> projects) {
        ZXStuAllProAdapter adapter = new ZXStuAllProAdapter(projects, this, 1);
        adapter.setOnItemClickListener(new ZXStuAllProAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int index, String text) {
                // the chips give only the name: the first subject of that name is taken
                for (ZXCourseProlistBean.DataBean p : projects) {
                    for (ZXCourseProlistBean.DataBean.SubjectListBean s : p.getSubject_list()) {
                        if (s.getS_name().equals(text)) {
                            // The id is kept as a string, so s_id 42 is stored as "42". A name
                            // that matches no subject leaves the setting as it was and keeps the
                            // screen open.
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
}
