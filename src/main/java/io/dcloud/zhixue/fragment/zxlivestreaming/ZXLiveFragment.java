/*
 * Live-preview page of the live tab, loaded in two steps. getData first asks
 * ZXLoginPresenter.stuInfo for the student's info. A zero err in that ZXLoginBean reply starts
 * NewLivePresenter.update, and its ZXLiveStreamBean reply is grouped by month into
 * ZXLiveGroupAdapter. Both replies arrive at onScuess and are told apart by type. Any non-zero
 * err, or a request failure, goes through loadFail, which closes the loading dialog and shows the
 * failure panel. Pull-to-refresh and retry both restart from the first step.
 */
package io.dcloud.zhixue.fragment.zxlivestreaming;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.zxlive.ZXLiveGroupAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXLiveTwoAdapter;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.zxbean.ZXLoginBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.live.NewLivePresenter;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.OSUtil;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "直播预告", page 0 of the live tab: checks the session (stu_info, -5 sends the user to log in),
 * then lists the coming and running lives by month; the rows book a live and enter its room.
 */
public class ZXLiveFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.course_record_recycler_view)
    RecyclerView courseRecordRecyclerView;
    @BindView(R.id.course_record_foot)
    ClassicsFooter courseRecordFoot;
    @BindView(R.id.course_record_refreshLayout)
    SmartRefreshLayout courseRecordRefreshLayout;
    @BindView(R.id.course_record_framelayout)
    FrameLayout courseRecordFramelayout;
    @BindView(R.id.course_record_empty_img)
    ImageView courseRecordEmptyImg;
    @BindView(R.id.course_record_empty_text)
    TextView courseRecordEmptyText;
    @BindView(R.id.course_record_empty_rl)
    RelativeLayout courseRecordEmptyRl;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.img_net)
    ImageView imgNet;
    @BindView(R.id.text_one)
    TextView textOne;
    @BindView(R.id.text_two)
    TextView textTwo;
    @BindView(R.id.retry)
    TextView retry;
    @BindView(R.id.net_lin)
    LinearLayout netLin;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initView(View view) {
        courseRecordRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        courseRecordEmptyText.setText("暂无直播预告");
    }

    @Override
    protected void initData() {
        courseRecordRefreshLayout.setOnRefreshListener(refreshLayout -> getData());
        // Only the retry opens the loading dialog; the pull shows its own indicator, and
        // dismissLoading runs on every outcome, so both end the same way.
        retry.setOnClickListener(v -> {
            showLoading();
            getData();
        });
        getData();
    }

    /**
     * Built fresh for each request, so the stuInfo and update requests each read the stored token
     * when they are sent.
     */
    private Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        return header;
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // The two values are chosen by OSUtil.isPad: 3 on a pad, 4 otherwise.
        params.put("term_type", OSUtil.isPad(getContext()) ? 3 : 4);
        params.put("is_agree_sign", 1);
        // First step only; the list is requested after this reply passes in onScuess.
        new ZXLoginPresenter(this).stuInfo(header(), params);
    }

    @Override
    public void onScuess(Object o) {
        // A null view field means the view is gone, so both replies are dropped without a bound
        // view.
        if (courseRecordRecyclerView == null) {
            return;
        }
        if (o instanceof ZXLoginBean) {
            ZXLoginBean bean = (ZXLoginBean) o;
            // Only err 0 goes on to the live list; any other code stops here and shows the
            // server's msg in the failure panel.
            if (bean.getErr() == 0) {
                new NewLivePresenter(this).update(header(), new HashMap<>());
            } else {
                loadFail(bean.getMsg());
            }
        } else if (o instanceof ZXLiveStreamBean) {
            // The second reply ends both the dialog and the pull indicator before its err is
            // checked, so they close on failure too.
            dismissLoading();
            courseRecordRefreshLayout.finishRefresh();
            ZXLiveStreamBean bean = (ZXLiveStreamBean) o;
            if (bean.getErr() != 0 || bean.getData() == null) {
                loadFail(bean.getMsg());
                return;
            }
            List<ZXLiveStreamBean.DataBean.ListBean> list = bean.getData().getList();
            netLin.setVisibility(View.GONE);
            // Both a null list and an empty one show the empty note, but only a non-null list
            // replaces the adapter.
            courseRecordEmptyRl.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            if (list != null) {
                // The rows are grouped by month, and each group's rows get their own
                // ZXLiveTwoAdapter, with getData called before it is returned.
                courseRecordRecyclerView.setAdapter(new ZXLiveGroupAdapter(ZXLiveStreamListBean.byMonth(list), (rows, position) -> {
                    ZXLiveTwoAdapter adapter = new ZXLiveTwoAdapter(rows, getActivity(), getActivity());
                    adapter.getData();
                    return adapter;
                }));
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        loadFail(errorMag);
    }

    /**
     * dismissLoading runs before the view check, so the dialog closes even when the view is
     * already gone.
     */
    private void loadFail(String msg) {
        dismissLoading();
        if (netLin == null) {
            return;
        }
        courseRecordRefreshLayout.finishRefresh();
        textOne.setText("数据加载失败");
        textTwo.setText(msg);
        netLin.setVisibility(View.VISIBLE);
    }
}
