package io.dcloud.zhixue.fragment.zxcourse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.HuodeVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** The replays of a live class (args s_id, s_name); a tap plays it. */
public class ZXLiveLessonFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.record_list)
    RecyclerView list;
    @BindView(R.id.record_empty)
    TextView empty;

    public static ZXLiveLessonFragment newInstance(String sId, String sName) {
        ZXLiveLessonFragment fragment = new ZXLiveLessonFragment();
        Bundle args = new Bundle();
        args.putString("s_id", sId);
        args.putString("s_name", sName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_course_record_list;
    }

    @Override
    protected void initView(View view) {
        list.setLayoutManager(new LinearLayoutManager(getContext()));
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
        ArrayList<HuodeVideoInfo> videos = bean.getErr() == 0 && bean.getData() != null && bean.getData().getList() != null
                ? ZXCopySowCatalogueActivity.liveVideos(bean.getData().getList()) : new ArrayList<>();
        empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
        list.setAdapter(new ZXCopySowCatalogueActivity.VideoAdapter(videos, requireArguments().getString("s_name"), 2, 0));
    }

    @Override
    public void onFaile(String msg) {
        if (getContext() != null) {
            ToastUtil.showText(getContext(), msg);
        }
    }
}
