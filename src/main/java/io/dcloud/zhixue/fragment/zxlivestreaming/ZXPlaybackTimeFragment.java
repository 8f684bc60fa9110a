/*
 * Time-ordered replay list on LiveListFragment. It requests through LivePlayBackTime, and the base
 * groups the rows by month.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.adapter.zxlive.ZXLiveGroupAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXPlaybackTimeTwoAdapter;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;
import io.dcloud.zhixue.presenter.live.NewLivePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** "按时间": the student's replays, newest first, by month; the first three months show the times. */
public class ZXPlaybackTimeFragment extends LiveListFragment {
    @Override
    protected String emptyNote() {
        return "暂无直播回放";
    }

    @Override
    protected void load(Map<String, Object> header) {
        new NewLivePresenter(this).LivePlayBackTime(header, new HashMap<>());
    }

    @Override
    protected RecyclerView.Adapter adapter(List<ZXLiveStreamListBean> groups) {
        // The position passed to each group's ZXPlaybackTimeTwoAdapter is the month's index in the
        // reply's order, which is what lets it treat early months apart from later ones.
        return new ZXLiveGroupAdapter(groups, (rows, position) -> new ZXPlaybackTimeTwoAdapter(rows, getActivity(), position));
    }
}
