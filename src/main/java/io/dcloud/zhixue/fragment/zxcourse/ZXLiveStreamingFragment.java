package io.dcloud.zhixue.fragment.zxcourse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXLiveStreamAdapter;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.zxcourse.CourseLiveBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXCourseLivePresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** The coming and running lessons of a live class (arg s_id): book one, or enter the room. */
public class ZXLiveStreamingFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.record_list)
    RecyclerView list;
    @BindView(R.id.record_empty)
    TextView empty;

    public static ZXLiveStreamingFragment newInstance(String sId) {
        ZXLiveStreamingFragment fragment = new ZXLiveStreamingFragment();
        Bundle args = new Bundle();
        args.putString("s_id", sId);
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
        HashMap<String, Object> params = new HashMap<>();
        params.put("s_id", requireArguments().getString("s_id"));
        new ZXCourseLivePresenter(this).starts(ZXCopySowCatalogueActivity.header(getContext()), params);
    }

    @Override
    public void onScuess(Object data) {
        if (!(data instanceof CourseLiveBean) || list == null) {
            return;
        }
        CourseLiveBean bean = (CourseLiveBean) data;
        List<CourseLiveBean.DataBean.ListBean> lives = bean.getErr() == 0 && bean.getData() != null && bean.getData().getList() != null
                ? bean.getData().getList() : new ArrayList<>();
        empty.setVisibility(lives.isEmpty() ? View.VISIBLE : View.GONE);
        ZXLiveStreamAdapter adapter = new ZXLiveStreamAdapter(lives, getContext(), getActivity());
        list.setAdapter(adapter);
        adapter.getData();
    }

    @Override
    public void onFaile(String msg) {
        if (getContext() != null) {
            ToastUtil.showText(getContext(), msg);
        }
    }
}
