/*
 * Loads the user's info first and branches on it. A student (is_stu 1) gets the record entry, the
 * study figures and the classes of one bought subject; anyone else gets the trial videos. Requests
 * go through ZXLoginPresenter or ZXAuditionPresenter, and every reply comes back to onScuess, told
 * apart by bean type. The shown subject is kept both in subjectId and in the shared preference
 * Constants.STUSELECT. onResume compares the two to decide whether to rebuild the subject or only
 * refresh the figures.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXCourseRecordActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXStuHaveBuyActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxbean.ZXLoginBean;
import io.dcloud.zhixue.bean.zxcourse.EstAddBean;
import io.dcloud.zhixue.bean.zxcourse.ZXAuditionBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXguidanceBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXAuditionPresenter;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.OSUtil;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/**
 * The course tab of HomeActivity. A student sees the study figures and the classes of the chosen
 * subject (ZXCourseTabFragment); someone who bought nothing sees the trial videos of the project
 * they are interested in.
 */
public class ZXCourseFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.course_subject)
    TextView courseSubject;
    @BindView(R.id.course_record)
    View courseRecord;
    @BindView(R.id.course_day_dur)
    TextView dayDur;
    @BindView(R.id.course_all_dur)
    TextView allDur;
    @BindView(R.id.course_est_days)
    TextView estDays;
    @BindView(R.id.course_audition)
    RecyclerView audition;
    @BindView(R.id.course_guide)
    View guide;
    private ZXAuditionPresenter presenter;
    /** The subject whose classes are shown. */
    private String subjectId;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_zx_course;
    }

    @Override
    protected void initView(View view) {
        // Created in initView because onScuess and onResume use it once replies start arriving.
        presenter = new ZXAuditionPresenter(this);
        audition.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // term_type is 3 on a tablet and 4 otherwise.
        params.put("term_type", OSUtil.isPad(getContext()) ? 3 : 4);
        params.put("is_agree_sign", 1);
        // The ZXLoginBean reply decides which branch onScuess takes.
        new ZXLoginPresenter(this).stuInfo(header(), params);
    }

    /**
     * subjectId stays null until showSubject has run, so neither branch runs before the first load
     * or for a non-student.
     */
    @Override
    public void onResume() {
        super.onResume();
        // back from choosing another subject
        if (subjectId != null && !subjectId.equals(SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECT))) {
            // The stored choice differs from the shown subject, so the bought list is reloaded and
            // showSubject picks the new choice.
            presenter.inprojList(header());
        } else if (subjectId != null) {
            // back from studying: the figures and the 上次学习 card anew
            presenter.analyse(header());
            // The tab is looked up in the course_tab container where showSubject placed it;
            // getData refreshes its classes.
            Fragment tab = getChildFragmentManager().findFragmentById(R.id.course_tab);
            if (tab instanceof ZXCourseTabFragment) {
                ((ZXCourseTabFragment) tab).getData();
            }
        }
    }

    /**
     * Uses the same header that ZXCopySowCatalogueActivity builds, so every request here sends the
     * same headers.
     */
    private HashMap<String, Object> header() {
        return ZXCopySowCatalogueActivity.header(getContext());
    }

    @OnClick({R.id.course_subject, R.id.course_record, R.id.course_guide})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.course_subject:
                goTo(ZXStuHaveBuyActivity.class);
                break;
            case R.id.course_record:
                goTo(ZXCourseRecordActivity.class);
                break;
            case R.id.course_guide:
                // The reply comes back as a ZXguidanceBean, and err 0 hides the guide.
                presenter.yindao(header());
                break;
        }
    }

    @Override
    public void onScuess(Object data) {
        // A null bound view means the view is gone, so the reply is dropped.
        if (courseSubject == null) {
            return;
        }
        if (data instanceof ZXLoginBean) {
            ZXLoginBean bean = (ZXLoginBean) data;
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            // is_help 0 shows the guide entry; any other value hides it.
            guide.setVisibility(bean.getData().getIs_help() == 0 ? View.VISIBLE : View.GONE);
            // A student gets three requests: estAdd, whose success triggers analyse for the
            // figures; checkCard with stu_id; and inprojList, whose reply goes to showSubject.
            if (bean.getData().getIs_stu() == 1) {
                courseRecord.setVisibility(View.VISIBLE);
                presenter.estAdd(header());
                HashMap<String, Object> params = new HashMap<>();
                params.put("stu_id", SharedPreferencesUtil.getInstance(getContext()).getSP("stu_id"));
                presenter.checkCard(header(), params);
                presenter.inprojList(header());
            } else {
                courseSubject.setText("试听课程");
                HashMap<String, Object> params = new HashMap<>();
                // The trial project id stored under Constants.trialPid chooses which trial videos
                // starts returns.
                params.put("sid", SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.trialPid));
                presenter.starts(header(), params);
            }
        } else if (data instanceof EstAddBean) {
            if (((EstAddBean) data).getErr() == 0) {
                presenter.analyse(header());
            }
        } else if (data instanceof RegistBean) {
            RegistBean bean = (RegistBean) data;
            if (bean.getErr() != 0) {
                ToastUtil.showText(getContext(), bean.getMsg());
            }
        } else if (data instanceof ZXCourseDurationBean) {
            // The three figures are filled by the same helper the record page uses.
            ZXCourseRecordActivity.showDuration((ZXCourseDurationBean) data, dayDur, allDur, estDays);
        } else if (data instanceof ZXCourseProlistBean) {
            showSubject((ZXCourseProlistBean) data);
        } else if (data instanceof ZXAuditionBean) {
            ZXAuditionBean bean = (ZXAuditionBean) data;
            // If err is non-zero or data or list is missing, only the message is shown and no list
            // is set.
            if (bean.getErr() == 0 && bean.getData() != null && bean.getData().getList() != null) {
                audition.setVisibility(View.VISIBLE);
                audition.setAdapter(new ZXCopySowCatalogueActivity.VideoAdapter(
                        ZXCopySowCatalogueActivity.videos(bean.getData().getList()), "试听课程", 1, 0));
            } else {
                ToastUtil.showText(getContext(), bean.getMsg());
            }
        } else if (data instanceof ZXguidanceBean) {
            if (((ZXguidanceBean) data).getErr() == 0) {
                guide.setVisibility(View.GONE);
            }
        }
    }

    /** Shows the chosen subject (Constants.STUSELECT), else the first one bought, and its classes. */
    private void showSubject(ZXCourseProlistBean bean) {
        List<ZXCourseProlistBean.DataBean> projects = bean.getData();
        if (bean.getErr() != 0 || projects == null || projects.isEmpty()) {
            courseSubject.setText("暂无已购课程");
            return;
        }
        String chosen = SharedPreferencesUtil.getInstance(getContext()).getSP(Constants.STUSELECT);
        ZXCourseProlistBean.DataBean.SubjectListBean subject = null;
        String project = null;
        // Takes the first subject it meets, then lets any later subject whose id equals the chosen
        // one replace it. Example: project A has subjects 1 and 2, B has 3, chosen "3": subject
        // becomes A's 1, then B's 3. If the chosen value is "9", nothing matches and A's 1 stays.
        for (ZXCourseProlistBean.DataBean p : projects) {
            for (ZXCourseProlistBean.DataBean.SubjectListBean s : p.getSubject_list()) {
                if (subject == null || (s.getS_id() + "").equals(chosen)) {
                    subject = s;
                    project = p.getName();
                }
            }
        }
        // Still null only when every project's subject_list is empty.
        if (subject == null) {
            courseSubject.setText("暂无已购课程");
            return;
        }
        subjectId = subject.getS_id() + "";
        // Stores the shown id, so the comparison in onResume matches until another subject is
        // chosen.
        SharedPreferencesUtil.getInstance(getContext()).putSP(Constants.STUSELECT, subjectId);
        courseSubject.setText(project + " · " + subject.getS_name());
        // commitAllowingStateLoss lets the swap run even when the reply arrives after the state
        // was saved.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.course_tab, new ZXCourseTabFragment().newInstance(subjectId, subject.getS_name()))
                .commitAllowingStateLoss();
    }

    @Override
    public void onFaile(String msg) {
        if (getContext() != null) {
            // A message containing Constants.hostError is replaced by the no-network text; any
            // other message, null included, is passed on as it is.
            ToastUtil.showText(getContext(), msg != null && msg.contains(Constants.hostError) ? "网络不可用,请检查网络" : msg);
        }
    }
}
