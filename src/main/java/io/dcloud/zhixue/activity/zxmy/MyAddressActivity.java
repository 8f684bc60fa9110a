/*
 * Lists addresses as tappable text rows. The request runs in onResume, so returning from
 * EditAddressActivity after an add, change or delete shows the new list. Each reply clears the
 * rows and rebuilds them. A row's listener opens the editor with the address's id and fields as
 * extras, which put it in edit mode. addRow is also used by ZXFeedListActivity.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxmy.ZXAddressListBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXAddressPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/**
 * The student's delivery addresses; a tap edits one, "新增地址" adds one. Reloaded on every return.
 * addRow adds one text row to the list screens of the mine tab.
 */
public class MyAddressActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.address_list)
    LinearLayout addressList;

    /**
     * Inflates item_mine_row, whose root the cast requires to be a TextView. It sets the text,
     * appends the row to the end of list and returns it so callers can attach a listener.
     */
    public static TextView addRow(LinearLayout list, CharSequence text) {
        TextView row = (TextView) View.inflate(list.getContext(), R.layout.item_mine_row, null);
        row.setText(text);
        list.addView(row);
        return row;
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_my_address;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        // A new presenter is built on every resume, so each return sends one fresh request.
        new ZXAddressPresenter(this).getAddress(map);
    }

    @OnClick(R.id.address_add)
    public void onViewClicked() {
        goTo(EditAddressActivity.class);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof ZXAddressListBean) {
            List<ZXAddressListBean.DataBean> data = ((ZXAddressListBean) o).getData();
            // Cleared before the null check, so a reply without data leaves an empty list rather
            // than stale rows.
            addressList.removeAllViews();
            if (data == null) {
                return;
            }
            for (ZXAddressListBean.DataBean address : data) {
                // Name and phone go on the first line and the address on the second.
                addRow(addressList, address.getName() + "  " + address.getPhone() + "\n" + address.getAddress()).setOnClickListener(v -> {
                    Intent intent = new Intent(this, EditAddressActivity.class);
                    // A nonzero id is what puts EditAddressActivity into edit mode; an address
                    // with id 0 would open in add mode.
                    intent.putExtra("id", address.getId());
                    intent.putExtra("name", address.getName());
                    intent.putExtra("phone", address.getPhone());
                    intent.putExtra("address", address.getAddress());
                    startActivity(intent);
                });
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
