/*
 * One page of orders filtered by state, passed in through newInstance. initView builds the adapter
 * over the data field with two callbacks. One starts ZXPayActivity for a result; the other asks
 * OrderDetailPresenter for an order's agreement. onScuess tells the ZXOrderListBean list reply
 * from the LookOrderBean agreement reply by type. A result code of 100 from payment reloads the
 * list.
 */
package io.dcloud.zhixue.fragment.zxmy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.zxmine.ZXOrderListAdapter;
import io.dcloud.zhixue.adapter.zxmine.ZXPayActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.zxlive.LookOrderBean;
import io.dcloud.zhixue.bean.zxmy.ZXOrderListBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.OrderDetailPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One page of ZXOrderActivity: state "1" the paid orders (with their agreements), "0" the unpaid ones (with paying). */
public class ZXOrderFragment extends BaseFragment implements Contract.BaseView {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Request code for the pay screen, matched again in onActivityResult.
     */
    private static final int PAY = 1;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String state;
    /**
     * The adapter starts with this empty list; each reply replaces the field and passes it to
     * setData. The click callbacks read the field, so their positions follow the newest list.
     */
    private List<ZXOrderListBean.DataBean> data = new ArrayList<>();
    private ZXOrderListAdapter adapter;

    public static ZXOrderFragment newInstance(String state) {
        ZXOrderFragment fragment = new ZXOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, which runs before initView hands state to the adapter; a fragment made
        // without newInstance has no arguments here.
        state = getArguments().getString(ARG_PARAM1);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_zx_order;
    }

    @Override
    protected void initView(View view) {
        adapter = new ZXOrderListAdapter(getContext(), data, state);
        adapter.setOnItemClickListener(new ZXOrderListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                ZXOrderListBean.DataBean order = data.get(position);
                Intent intent = new Intent(getContext(), ZXPayActivity.class);
                // The id is sent as a string, and the other fields keep their own types.
                intent.putExtra("orderid", order.getId() + "");
                intent.putExtra("price", order.getReal_price());
                intent.putExtra("bill_no", order.getBill_no());
                intent.putExtra("company_id", order.getCompany_id());
                // Started for a result so that a completed payment returns to onActivityResult
                // with PAY.
                startActivityForResult(intent, PAY);
            }

            @Override
            public void OnItemClicks(View view, int position) {
                HashMap<String, Object> query = new HashMap<>();
                query.put("order_id", data.get(position).getId());
                // The agreement comes back in onScuess as a LookOrderBean.
                new OrderDetailPresenter(ZXOrderFragment.this).getLookOrder(header(), query);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        getData();
    }

    private HashMap<String, Object> header() {
        HashMap<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        return header;
    }

    private void getData() {
        HashMap<String, Object> query = new HashMap<>();
        query.put("state", state);
        // Every load sends only this page's state, so the paid and unpaid pages fetch separate
        // lists.
        new OrderDetailPresenter(this).getOrder(header(), query);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 100 for the PAY request reloads; a cancelled or other result leaves the
        // list as it is.
        if (requestCode == PAY && resultCode == 100) {
            getData();
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof ZXOrderListBean) {
            ZXOrderListBean bean = (ZXOrderListBean) o;
            if (bean.getErr() == 0) {
                data = bean.getData();
                adapter.setData(data);
            } else {
                ToastUtil.showText(getContext(), bean.getMsg());
            }
        } else if (o instanceof LookOrderBean) {
            LookOrderBean bean = (LookOrderBean) o;
            if (bean.getErr() == 0) {
                // Opens the first agreement's url with ACTION_VIEW, letting the system pick the
                // app that shows it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getData().get(0).getUrl())));
            } else {
                ToastUtil.showText(getContext(), bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String error) {
        // Failures of both requests are only toasted.
        ToastUtil.showText(getContext(), error);
    }
}
