/*
 * Look-back page of the open classes, built on LiveListFragment. It supplies the empty note and
 * the request, and wraps the month groups in a ZXOpenBackAdapter.
 */
package io.dcloud.zhixue.fragment.zxliveopen;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.adapter.zxlive.ZXOpenBackAdapter;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;
import io.dcloud.zhixue.fragment.zxlivestreaming.LiveListFragment;
import io.dcloud.zhixue.presenter.live.NewLivePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** "回看": the open classes that are over, by month, newest first. */
public class ZXLookBackFragment extends LiveListFragment {
    @Override
    protected String emptyNote() {
        return "暂无回看";
    }

    @Override
    protected void load(Map<String, Object> header) {
        // The body map is empty; the only value sent is the token that the base class puts in the
        // header.
        new NewLivePresenter(this).LiveLookBack(header, new HashMap<>());
    }

    @Override
    protected RecyclerView.Adapter adapter(List<ZXLiveStreamListBean> groups) {
        return new ZXOpenBackAdapter(groups, getActivity());
    }
}
