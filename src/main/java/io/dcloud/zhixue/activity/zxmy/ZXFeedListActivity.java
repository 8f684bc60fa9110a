/*
 * Loads the feedback history once in initData. Each entry gets a text row with its time and
 * content, followed by a 200 by 200 pixel picture when it has an image path.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxmy.ZXFeedListBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXFeedPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** The student's past feedback, each with its picture if one was sent. */
public class ZXFeedListActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.feed_list_box)
    LinearLayout feedListBox;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_feed_list;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        new ZXFeedPresenter(this).getFeed(map);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof ZXFeedListBean) {
            List<ZXFeedListBean.DataBean> data = ((ZXFeedListBean) o).getData();
            // A null list leaves the box empty; rows are appended, not replaced, so each load adds
            // to what is already shown.
            if (data == null) {
                return;
            }
            for (ZXFeedListBean.DataBean feed : data) {
                // Reuses MyAddressActivity's row layout, with the time on the first line and the
                // content below it.
                MyAddressActivity.addRow(feedListBox, feed.getAdd_time() + "\n" + feed.getContent());
                if (!TextUtils.isEmpty(feed.getImg())) {
                    ImageView pic = new ImageView(this);
                    // 200 is in pixels, not dp, so the picture's size on screen varies with screen
                    // density.
                    feedListBox.addView(pic, new LinearLayout.LayoutParams(200, 200));
                    Glide.with(this).load("http://" + feed.getImg()).into(pic);
                }
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
