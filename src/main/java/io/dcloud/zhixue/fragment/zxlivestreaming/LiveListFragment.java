/*
 * Shared page for grouped live lists. initData wires pull-to-refresh and the retry button to
 * getData, which reads the token, builds the Authorization header and calls the subclass's load. A
 * ZXLiveStreamBean reply is grouped by month with ZXLiveStreamListBean.byMonth and passed to show,
 * which builds the subclass's adapter. Errors go to onFaile, which shows the failure panel with
 * the message.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page of live rows in groups (replays, open classes, look-back): loads on open, on pull and on
 * retry; shows the groups, an empty note, or the failure with a retry.
 */
public abstract class LiveListFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.course_record_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.course_record_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.course_record_empty_rl)
    RelativeLayout emptyRl;
    @BindView(R.id.course_record_empty_text)
    TextView emptyText;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;

    /**
     * Read once in initView and placed in the empty area.
     */
    protected abstract String emptyNote();

    /** Asks the presenter for the page's rows with the student's token. */
    protected abstract void load(Map<String, Object> header);

    /**
     * Called on every successful load, so each refresh gets a new adapter and replaces the old
     * one.
     */
    protected abstract RecyclerView.Adapter adapter(List<ZXLiveStreamListBean> groups);

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyText.setText(emptyNote());
    }

    @Override
    protected void initData() {
        // Pulling and tapping retry both rerun the full load.
        refreshLayout.setOnRefreshListener(layout -> getData());
        retry.setOnClickListener(v -> getData());
        getData();
    }

    private void getData() {
        Map<String, Object> header = new HashMap<>();
        // The token is read from SharedPreferences on every load, so a login made after the page
        // opened is used on the next refresh.
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        load(header);
    }

    /** The rows of a ZXLiveStreamBean reply, by month. */
    @Override
    public void onScuess(Object o) {
        // Other reply types are ignored here; a subclass with a different reply type overrides
        // onScuess and calls show itself.
        if (!(o instanceof ZXLiveStreamBean)) {
            return;
        }
        ZXLiveStreamBean bean = (ZXLiveStreamBean) o;
        // A non-zero err or null data shows the failure panel with the server's msg instead of the
        // list.
        if (bean.getErr() != 0 || bean.getData() == null) {
            onFaile(bean.getMsg());
        } else {
            List<ZXLiveStreamBean.DataBean.ListBean> list = bean.getData().getList();
            // A null list becomes an empty group list, which shows the empty note.
            show(list == null ? new ArrayList<>() : ZXLiveStreamListBean.byMonth(list));
        }
    }

    protected void show(List<ZXLiveStreamListBean> groups) {
        // A null recyclerView means the view is gone, so a late reply leaves it untouched.
        if (recyclerView == null) {
            return;
        }
        // Ends the pull indicator and hides a failure panel left from an earlier attempt.
        refreshLayout.finishRefresh();
        netLin.setVisibility(View.GONE);
        emptyRl.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(adapter(groups));
    }

    @Override
    public void onFaile(String errorMag) {
        // Same view-gone guard as show.
        if (netLin == null) {
            return;
        }
        refreshLayout.finishRefresh();
        textOne.setText("数据加载失败");
        textTwo.setText(errorMag);
        netLin.setVisibility(View.VISIBLE);
    }
}
