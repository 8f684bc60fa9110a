/*
 * Shows one row per message category in infoTypeList, built from a ZXInformationBean reply to a
 * request sent with the saved token. onResume sends the request each time the screen comes back.
 * onScuess clears the list before refilling it, so rows don't pile up across returns. Tapping a
 * row starts ZXInformationListActivity with that category's type as the "type" extra.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.content.Intent;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxbean.ZXInformationBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.Information.ZXInformationPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** Message categories with their unread counts; a tap opens the category. Reloaded on every return. */
public class ZXInformationActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.info_type_list)
    LinearLayout infoTypeList;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_information;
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
        new ZXInformationPresenter(this).starts(map);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof ZXInformationBean) {
            List<ZXInformationBean.DataBean> data = ((ZXInformationBean) o).getData();
            // The list is cleared before the null check, so a reply without data leaves the list
            // empty instead of showing stale rows.
            infoTypeList.removeAllViews();
            if (data == null) {
                return;
            }
            for (ZXInformationBean.DataBean type : data) {
                // Example: a category named 系统消息 with no_read 2 reads "系统消息  2条未读". With 0 unread,
                // only the name shows.
                MyAddressActivity.addRow(infoTypeList, type.getNo_read() > 0 ? type.getName() + "  " + type.getNo_read() + "条未读" : type.getName())
                        .setOnClickListener(v -> startActivity(new Intent(this, ZXInformationListActivity.class).putExtra("type", type.getType())));
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
