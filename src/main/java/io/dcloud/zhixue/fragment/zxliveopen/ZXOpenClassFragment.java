/*
 * Open-class page on LiveListFragment. It requests the classes through NewLivePresenter.openclass,
 * and the base groups the rows by month. Each month group gets its own row adapter.
 */
package io.dcloud.zhixue.fragment.zxliveopen;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.adapter.zxlive.ZXLiveGroupAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXLiveOpenTwoAdapter;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;
import io.dcloud.zhixue.fragment.zxlivestreaming.LiveListFragment;
import io.dcloud.zhixue.presenter.live.NewLivePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** "公开课": the coming and running open classes by month; the rows book one and enter its room. */
public class ZXOpenClassFragment extends LiveListFragment {
    @Override
    protected String emptyNote() {
        return "暂无公开课";
    }

    @Override
    protected void load(Map<String, Object> header) {
        new NewLivePresenter(this).openclass(header, new HashMap<>());
    }

    @Override
    protected RecyclerView.Adapter adapter(List<ZXLiveStreamListBean> groups) {
        // The factory runs once for each month group; position is ignored, and every group's
        // ZXLiveOpenTwoAdapter has getData called on it before it is returned.
        return new ZXLiveGroupAdapter(groups, (rows, position) -> {
            ZXLiveOpenTwoAdapter adapter = new ZXLiveOpenTwoAdapter(rows, getActivity(), getActivity());
            adapter.getData();
            return adapter;
        });
    }
}
