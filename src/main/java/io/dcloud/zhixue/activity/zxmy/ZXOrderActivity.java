/*
 * Hosts two ZXOrderFragment pages in the order_frame container, created with "0" for unpaid and
 * "1" for paid orders. TabFrameActivity switches between them through show.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.TabFrameActivity;
import io.dcloud.zhixue.fragment.zxmy.ZXOrderFragment;

/** "我的订单": the unpaid and the paid orders, one ZXOrderFragment each. */
public class ZXOrderActivity extends TabFrameActivity {
    @BindView(R.id.unpaid_tab)
    TextView unpaidTab;
    @BindView(R.id.paid_tab)
    TextView paidTab;
    /**
     * Index order matters: index 0 pairs with unpaidTab and index 1 with paidTab, matching the
     * click mapping below.
     */
    private final Fragment[] pages = {ZXOrderFragment.newInstance("0"), ZXOrderFragment.newInstance("1")};

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_zx_order;
    }

    @Override
    protected void initView() {
        setTabs("我的订单", R.id.order_frame, pages, unpaidTab, paidTab);
    }

    @OnClick({R.id.unpaid_tab, R.id.paid_tab})
    public void onViewClicked(View view) {
        // Any click other than unpaid_tab shows page 1.
        show(view.getId() == R.id.unpaid_tab ? 0 : 1);
    }
}
