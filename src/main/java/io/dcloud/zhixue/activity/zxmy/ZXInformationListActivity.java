/*
 * Requests the messages of the category passed in the "type" extra, sending the saved token as the
 * Authorization header and the type as a parameter. It then appends one three-line row per message
 * (title, content, time) to infoMsgList.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxbean.ZXInformationListBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.Information.ZXInformationPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/**
 * The messages of one category (extra "type"); reading them marks them read on the server. Replies of
 * other types (the course presenters also name this screen) are ignored.
 */
public class ZXInformationListActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.info_msg_list)
    LinearLayout infoMsgList;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_information_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        HashMap<String, Object> head = new HashMap<>();
        head.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        HashMap<String, Object> map = new HashMap<>();
        // If the extra is missing, the request is sent with type 0.
        map.put("type", getIntent().getIntExtra("type", 0));
        new ZXInformationPresenter(this).information(head, map);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof ZXInformationListBean) {
            List<ZXInformationListBean.DataBean> data = ((ZXInformationListBean) o).getData();
            // Rows are appended without clearing, because the request is sent from initData rather
            // than on every resume.
            if (data == null) {
                return;
            }
            for (ZXInformationListBean.DataBean msg : data) {
                MyAddressActivity.addRow(infoMsgList, msg.getTitle() + "\n" + msg.getContent() + "\n" + msg.getAdd_time());
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
