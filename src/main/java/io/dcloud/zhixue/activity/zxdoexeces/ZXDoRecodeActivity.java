/*
 * Shows the practice record of the subject stored under new_sid in two parts. A list gives the
 * handed-in chapters and papers with their answered and correct counts, and a horizontal bar chart
 * gives answers per day, week or month. initData sends the record request and the day-chart
 * request, and onScuess tells the replies apart by bean type. NewRecodeBean fills the list and
 * ZXChartBean fills the chart. The three tabs request the chart again, and go_study closes with
 * result 202.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.StripAdapter;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.NewRecodeBean;
import io.dcloud.zhixue.bean.zxtopic.ZXChartBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.NewQuestionPresenter.NewDoRecodePresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/**
 * 做题记录 of the current subject: questions answered per day, week or month as bars, and the
 * handed-in chapters and papers. "去学习" sends the bank to the home tab (result 202).
 */
public class ZXDoRecodeActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.recode_day)
    TextView recodeDay;
    @BindView(R.id.recode_week)
    TextView recodeWeek;
    @BindView(R.id.recode_month)
    TextView recodeMonth;
    @BindView(R.id.recode_chart)
    RecyclerView recodeChart;
    @BindView(R.id.recode_list)
    ListView recodeList;
    @BindView(R.id.recode_empty)
    LinearLayout recodeEmpty;
    private NewDoRecodePresenter presenter;
    private StripAdapter stripAdapter;
    /** 1 day, 2 week, 3 month: the chart asked for last */
    private int chartType;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_zx_do_recode;
    }

    @Override
    protected void initView() {
        // The chart starts empty; bars arrive through setListChart.
        stripAdapter = new StripAdapter(new ArrayList<>(), this);
        recodeChart.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recodeChart.setAdapter(stripAdapter);
    }

    @Override
    protected void initData() {
        presenter = new NewDoRecodePresenter(this);
        Map<String, Object> map = new HashMap<>();
        map.put("sid", SharedPreferencesUtil.getInstance(this).getSP("new_sid"));
        map.put("page", 1);
        map.put("pnum", 15);
        // Only the first 15 records are requested.
        presenter.getData(tokenHead(), map);
        // chart runs after the presenter is created because it sends its request through it. The
        // day view is the default.
        chart(1);
    }

    private Map<String, Object> tokenHead() {
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return tokenHead;
    }

    private void chart(int type) {
        chartType = type;
        // Exactly one tab is marked selected: the one matching type.
        recodeDay.setSelected(type == 1);
        recodeWeek.setSelected(type == 2);
        recodeMonth.setSelected(type == 3);
        Map<String, Object> map = new HashMap<>();
        map.put("sid", SharedPreferencesUtil.getInstance(this).getSP("new_sid"));
        map.put("type", type);
        // Week bars come from their own request. Day and month share one request and differ only
        // in type.
        if (type == 2) {
            presenter.getDatasWeek(tokenHead(), map);
        } else {
            presenter.getDatas(tokenHead(), map);
        }
    }

    @OnClick({R.id.recode_day, R.id.recode_week, R.id.recode_month, R.id.go_study})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recode_day:
                chart(1);
                break;
            case R.id.recode_week:
                chart(2);
                break;
            case R.id.recode_month:
                chart(3);
                break;
            case R.id.go_study:
                // 202 is set before finish so that the caller receives it.
                setResult(202);
                finish();
                break;
        }
    }

    @Override
    public void onScuess(Object data) {
        if (data instanceof NewRecodeBean) {
            List<NewRecodeBean.DataBean> recodes = ((NewRecodeBean) data).getData();
            // A reply without data changes nothing on screen.
            if (recodes == null) {
                return;
            }
            recodeEmpty.setVisibility(recodes.isEmpty() ? View.VISIBLE : View.GONE);
            List<String> lines = new ArrayList<>();
            for (NewRecodeBean.DataBean recode : recodes) {
                // Each record takes two lines, e.g. "第一章  答题10  答对8" above its create_at.
                lines.add(recode.getN_name() + "  答题" + recode.getNum() + "  答对" + recode.getRight() + "\n" + recode.getCreate_at());
            }
            recodeList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        } else if (data instanceof ZXChartBean) {
            List<ZXChartBean.DataBean> bars = ((ZXChartBean) data).getData();
            int max = 0;
            for (ZXChartBean.DataBean bar : bars) {
                // The largest count scales the bars: counts 4, 10 and 7 give 10, and an empty
                // reply gives 0.
                max = Math.max(max, bar.getNum());
            }
            stripAdapter.setnum(max);
            // The bars are drawn with chartType, the type of the latest chart call, not a type
            // read from the reply.
            stripAdapter.setListChart(bars, chartType);
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
