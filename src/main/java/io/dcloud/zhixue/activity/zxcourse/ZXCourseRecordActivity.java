/*
 * Shows the student's study record. initData asks ZXAuditionPresenter.analyse for the duration
 * figures, and onScuess writes them into three text views through showDuration. The two tabs swap
 * a history or a track fragment into record_content. initView selects the history tab by calling
 * the click handler directly, so the screen opens on the watch history. showDuration is static and
 * takes its views as arguments, so it needs nothing from this activity.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseHistoryFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseTrackFragment;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXAuditionPresenter;

/** The student's study record: the time figures, then the watch history or the study track. */
public class ZXCourseRecordActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.course_title)
    TextView title;
    @BindView(R.id.course_day_dur)
    TextView dayDur;
    @BindView(R.id.course_all_dur)
    TextView allDur;
    @BindView(R.id.course_est_days)
    TextView estDays;
    @BindView(R.id.record_history)
    TextView history;
    @BindView(R.id.record_track)
    TextView track;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_course_record;
    }

    @Override
    protected void initView() {
        title.setText("学习记录");
        onViewClicked(history);
    }

    @Override
    protected void initData() {
        new ZXAuditionPresenter(this).analyse(ZXCopySowCatalogueActivity.header(this));
    }

    @OnClick({R.id.course_back, R.id.record_history, R.id.record_track})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.course_back) {
            finish();
            return;
        }
        // Each tap builds a new fragment and replaces the shown one, so going back to a tab
        // reloads that page from scratch.
        history.setSelected(view == history);
        track.setSelected(view == track);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.record_content, view == history ? new ZXCourseHistoryFragment() : new ZXCourseTrackFragment())
                .commit();
    }

    @Override
    public void onScuess(Object data) {
        if (data instanceof ZXCourseDurationBean) {
            showDuration((ZXCourseDurationBean) data, dayDur, allDur, estDays);
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }

    /** Today in minutes, all in hours with one decimal, and the days studied in a row. */
    public static void showDuration(ZXCourseDurationBean bean, TextView day, TextView all, TextView days) {
        ZXCourseDurationBean.DataBean data = bean.getData();
        // A failed or empty answer leaves the three views with their previous text.
        if (bean.getErr() != 0 || data == null) {
            return;
        }
        // Example: day_dur 1500 shows 25分钟, whole minutes with the rest dropped, and all_dur 5400
        // shows 1.5小时.
        day.setText(data.getDay_dur() / 60 + "分钟");
        all.setText(String.format(Locale.CHINA, "%.1f小时", data.getAll_dur() / 3600.0));
        days.setText(data.getEst_days() + "天");
    }
}
