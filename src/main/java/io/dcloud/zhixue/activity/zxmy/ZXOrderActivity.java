package io.dcloud.zhixue.activity.zxmy;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.fragment.zxmy.ZXOrderFragment;

/** "我的订单": the unpaid and the paid orders, one ZXOrderFragment each. */
public class ZXOrderActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.unpaid_tab)
    TextView unpaidTab;
    @BindView(R.id.paid_tab)
    TextView paidTab;
    private final Fragment[] pages = {ZXOrderFragment.newInstance("0"), ZXOrderFragment.newInstance("1")};

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_zx_order;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("我的订单");
    }

    @Override
    protected void initData() {
        show(0);
    }

    @OnClick({R.id.im_back, R.id.unpaid_tab, R.id.paid_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.unpaid_tab:
                show(0);
                break;
            case R.id.paid_tab:
                show(1);
                break;
        }
    }

    private void show(int page) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == page) {
                if (pages[i].isAdded()) {
                    t.show(pages[i]);
                } else {
                    t.add(R.id.order_frame, pages[i]);
                }
            } else if (pages[i].isAdded()) {
                t.hide(pages[i]);
            }
        }
        t.commitNow();
        unpaidTab.setTextColor(ContextCompat.getColor(this, page == 0 ? R.color.dataApp : R.color.mine2_tab));
        paidTab.setTextColor(ContextCompat.getColor(this, page == 1 ? R.color.dataApp : R.color.mine2_tab));
    }
}
