/*
 * Collected-class list in a plain ListView. The request is sent from onResume, so the list reloads
 * each time the page comes back into view. onScuess stores the classes in data and shows their
 * names from ZXCollectCourseListActivity.names. A tap opens that activity's intent for the tapped
 * class.
 */
package io.dcloud.zhixue.fragment.zxmy;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCollectCourseListActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.zxbean.ZXCollProBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXTopicCollPresenter;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** ZXCollActivity's page of the classes (subject, recorded or live) with collected videos; a class opens its videos. */
public class ZXCollClassFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Replaced whole by each reply; tap positions index into it, so it must stay in the order the
     * names were shown in.
     */
    private List<ZXCollProBean.DataBean.ListBean> data = new ArrayList<>();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.mine_list;
    }

    @Override
    protected void initView(View view) {
        // The position maps straight into data, because the adapter's names are built from the
        // same list in the same order.
        listView.setOnItemClickListener((parent, v, position, id) ->
                startActivity(ZXCollectCourseListActivity.intent(getContext(), data.get(position))));
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in the empty initData also refreshes the list after returning
        // from a class's video page.
        new ZXTopicCollPresenter(this).collPro(ZXCopySowCatalogueActivity.header(getContext()));
    }

    @Override
    public void onScuess(Object o) {
        // A null listView means the view is gone; such replies are dropped.
        if (o instanceof ZXCollProBean && listView != null) {
            ZXCollProBean bean = (ZXCollProBean) o;
            if (bean.getErr() != 0) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            // Set before the adapter so that taps on the new rows read the matching entries.
            data = bean.getData().getList();
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, ZXCollectCourseListActivity.names(data)));
        }
    }

    @Override
    public void onFaile(String error) {
        // Request failures are toasted only; the list keeps what it showed before.
        ToastUtil.showText(getContext(), error);
    }
}
