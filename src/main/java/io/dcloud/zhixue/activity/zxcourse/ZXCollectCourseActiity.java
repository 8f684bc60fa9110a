/*
 * Fetches the classes that hold collected videos each time the screen resumes, sending the stored
 * token as the Authorization header to ZXTopicCollPresenter.collPro. onScuess keeps the returned
 * class list in data and shows one text row per class, built by ZXCollectCourseListActivity.names.
 * A row tap turns the class at that position into the intent for its video list. The rows and data
 * come from the same list, so a row's position indexes data directly.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxbean.ZXCollProBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXTopicCollPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** "我的收藏" of the course side: the classes with collected videos; a class opens its videos. */
public class ZXCollectCourseActiity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Replaced whole by each successful answer, in the same step that sets the adapter, so click
     * positions always match the rows.
     */
    private List<ZXCollProBean.DataBean.ListBean> data = new ArrayList<>();

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_collect_course;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("我的收藏");
        listView.setOnItemClickListener((parent, v, position, id) ->
                startActivity(ZXCollectCourseListActivity.intent(this, data.get(position))));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requested in onResume rather than initData, so coming back from a class's video list
        // reloads the classes and their video counts.
        HashMap<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        new ZXTopicCollPresenter(this).collPro(header);
    }

    @OnClick(R.id.im_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof ZXCollProBean) {
            ZXCollProBean bean = (ZXCollProBean) o;
            // On a nonzero err the earlier rows and data stay as they were.
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            data = bean.getData().getList();
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ZXCollectCourseListActivity.names(data)));
        }
    }

    @Override
    public void onFaile(String error) {
        netError(error);
    }
}
