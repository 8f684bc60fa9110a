/*
 * initData asks for the student's teachers. onScuess tells the list reply from a rating reply by
 * type: it rebuilds one row per teacher for the first and toasts the message of the second. Each
 * row opens a rating dialog, whose answer is posted with the same token header.
 */
package io.dcloud.zhixue.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxmy.MyAddressActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXTeacherBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.MyTeacherPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/** The student's teachers; tapping one rates it (same score rule as TopicFragment's rating). */
public class ZXMyTeacherActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.teacher_list)
    LinearLayout teacherList;
    private MyTeacherPresenter myTeacherPresenter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_my_teacher;
    }

    @Override
    protected void initView() {
        myTeacherPresenter = new MyTeacherPresenter(this);
    }

    @Override
    protected void initData() {
        myTeacherPresenter.postCode(head());
    }

    /**
     * Built fresh for each request from the token in shared preferences.
     */
    private HashMap<String, Object> head() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return map;
    }

    private void rate(ZXTeacherBean.ListBean teacher) {
        View view = View.inflate(this, R.layout.dialog_teacher_comment, null);
        RadioGroup scoreGroup = view.findViewById(R.id.score_group);
        EditText edComment = view.findViewById(R.id.ed_comment);
        new AlertDialog.Builder(this)
                .setTitle("学员您好,请对您的学管师" + teacher.getTeac_u_name() + "进行评价:")
                .setView(view)
                .setPositiveButton("提交评价", (dialog, which) -> {
                    // With nothing checked the id is -1, findViewById gives null and indexOfChild
                    // returns -1. The positive button still closes the dialog, so the student has
                    // to tap the teacher again.
                    int checked = scoreGroup.indexOfChild(scoreGroup.findViewById(scoreGroup.getCheckedRadioButtonId()));
                    if (checked < 0) {
                        ToastUtil.showText(this, "请选择满意度");
                        return;
                    }
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("teach_id", teacher.getTeac_uid());
                    map.put("teach_name", teacher.getTeacher_name());
                    map.put("comm_type", 1);
                    // The first radio button (index 0) sends 5 and the fifth sends 1. The index
                    // counts direct children of the group in layout order.
                    map.put("score_type", 5 - checked);
                    map.put("comment", edComment.getText().toString());
                    myTeacherPresenter.postComment(head(), map);
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof ZXTeacherBean) {
            List<ZXTeacherBean.ListBean> list = ((ZXTeacherBean) o).getList();
            // Rows are cleared first, so a second list reply does not add duplicates; a null list
            // leaves the layout empty.
            teacherList.removeAllViews();
            if (list == null) {
                return;
            }
            for (ZXTeacherBean.ListBean teacher : list) {
                MyAddressActivity.addRow(teacherList, teacher.getTeac_u_name()).setOnClickListener(v -> rate(teacher));
            }
        } else if (o instanceof RegistBean) {
            ToastUtil.showText(this, ((RegistBean) o).getMsg());
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
