/*
 * Course-grouped replay list on LiveListFragment. It requests through livePlayBackCourse and
 * overrides onScuess, because the reply is a ZXPlaybackCourseBean rather than the base's
 * month-grouped type. Each course becomes one group for the shared show.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.adapter.zxlive.ZXLiveGroupAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXPlaybackTimeTwoAdapter;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;
import io.dcloud.zhixue.bean.zxlive.ZXPlaybackCourseBean;
import io.dcloud.zhixue.presenter.live.NewLivePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** "按课程": the student's replays under each of the student's live classes. */
public class ZXPlaybackCourseFragment extends LiveListFragment {
    @Override
    protected String emptyNote() {
        return "暂无直播回放";
    }

    @Override
    protected void load(Map<String, Object> header) {
        new NewLivePresenter(this).livePlayBackCourse(header);
    }

    /**
     * The reply's err is not read; a null data list gives no groups and the empty note.
     */
    @Override
    public void onScuess(Object o) {
        if (!(o instanceof ZXPlaybackCourseBean)) {
            return;
        }
        List<ZXLiveStreamListBean> groups = new ArrayList<>();
        List<ZXPlaybackCourseBean.DataBean> courses = ((ZXPlaybackCourseBean) o).getData();
        if (courses != null) {
            for (ZXPlaybackCourseBean.DataBean course : courses) {
                // The group title puts a non-zero years before the class name, so years 5 with
                // name X gives "5X"; years 0 gives just "X".
                groups.add(new ZXLiveStreamListBean(course.getYears() != 0 ? course.getYears() + course.getS_name() : course.getS_name(), course.getList()));
            }
        }
        show(groups);
    }

    @Override
    protected RecyclerView.Adapter adapter(List<ZXLiveStreamListBean> groups) {
        // position 0 for every class: all rows show their times
        return new ZXLiveGroupAdapter(groups, (rows, position) -> new ZXPlaybackTimeTwoAdapter(rows, getActivity(), 0));
    }
}
