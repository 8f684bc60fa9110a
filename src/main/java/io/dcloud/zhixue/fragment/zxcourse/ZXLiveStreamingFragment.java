/*
 * Lists the coming and running lessons of one live class. initData posts s_id through
 * ZXCourseLivePresenter. onScuess wraps the reply's rows in a ZXLiveStreamAdapter and passes them
 * to the base show, which sets the empty note and the list.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXLiveStreamAdapter;
import io.dcloud.zhixue.bean.zxcourse.CourseLiveBean;
import io.dcloud.zhixue.presenter.course.ZXCourseLivePresenter;

/** The coming and running lessons of a live class (arg s_id): book one, or enter the room. */
public class ZXLiveStreamingFragment extends ZXRecordListFragment {

    public static ZXLiveStreamingFragment newInstance(String sId) {
        ZXLiveStreamingFragment fragment = new ZXLiveStreamingFragment();
        Bundle args = new Bundle();
        args.putString("s_id", sId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        // The s_id is sent as the string it was stored as; the replay page parses the same
        // argument to an int.
        params.put("s_id", requireArguments().getString("s_id"));
        new ZXCourseLivePresenter(this).starts(ZXCopySowCatalogueActivity.header(getContext()), params);
    }

    @Override
    public void onScuess(Object data) {
        if (!(data instanceof CourseLiveBean) || list == null) {
            return;
        }
        CourseLiveBean bean = (CourseLiveBean) data;
        // A non-zero err, a null data or a null list all give an empty list, so failures the
        // server reports show the empty note rather than a toast.
        List<CourseLiveBean.DataBean.ListBean> lives = bean.getErr() == 0 && bean.getData() != null && bean.getData().getList() != null
                ? bean.getData().getList() : new ArrayList<>();
        ZXLiveStreamAdapter adapter = new ZXLiveStreamAdapter(lives, getContext(), getActivity());
        show(lives.isEmpty(), adapter);
        // Called only after show has attached the adapter to the list.
        adapter.getData();
    }
}
