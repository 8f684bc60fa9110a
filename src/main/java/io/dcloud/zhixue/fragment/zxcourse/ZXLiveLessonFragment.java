/*
 * Loads the replays of one live class and shows them as playable videos. newInstance stores s_id
 * and s_name, and initData posts them through ZXCourseTabPresenter. The reply comes back to
 * onScuess, which turns the rows into HuodeVideoInfo items with
 * ZXCopySowCatalogueActivity.liveVideos and hands the list to the shared show of
 * ZXRecordListFragment.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import android.os.Bundle;

import com.bokecc.vod.data.HuodeVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;

/** The replays of a live class (args s_id, s_name); a tap plays it. */
public class ZXLiveLessonFragment extends ZXRecordListFragment {

    /**
     * The s_id must be the text of an integer, because initData parses it with Integer.parseInt; a
     * null or non-numeric id makes that call throw.
     */
    public static ZXLiveLessonFragment newInstance(String sId, String sName) {
        ZXLiveLessonFragment fragment = new ZXLiveLessonFragment();
        Bundle args = new Bundle();
        args.putString("s_id", sId);
        args.putString("s_name", sName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        HashMap<String, Object> body = new HashMap<>();
        body.put("s_id", Integer.parseInt(requireArguments().getString("s_id")));
        body.put("typ", 2);
        body.put("rule", "1");
        new ZXCourseTabPresenter(this).startsLive(ZXCopySowCatalogueActivity.header(getContext()), body);
    }

    @Override
    public void onScuess(Object data) {
        if (!(data instanceof LiveCourseBean) || list == null) {
            return;
        }
        LiveCourseBean bean = (LiveCourseBean) data;
        // An error code, a null data or a null list all leave rows null, and that becomes an empty
        // video list with the empty note.
        List<LiveCourseBean.DataBean.ListBean> rows = bean.getErr() == 0 && bean.getData() != null ? bean.getData().getList() : null;
        ArrayList<HuodeVideoInfo> videos = rows != null ? ZXCopySowCatalogueActivity.liveVideos(rows) : new ArrayList<>();
        // as ZXCourseTabFragment does: the years of the class's last row
        int years = videos.isEmpty() ? 0 : rows.get(rows.size() - 1).getYears();
        // Years is read only when videos is non-empty, and a non-empty list can only come from
        // non-null rows, so rows.get is reached only with rows present; with 3 rows it reads
        // rows.get(2).
        show(videos.isEmpty(), new ZXCopySowCatalogueActivity.VideoAdapter(videos, requireArguments().getString("s_name"), 2, years));
    }
}
