/*
 * Collected-question list by subject, loaded from onResume so that counts refresh after the
 * questions are practised. onScuess stores the subjects in data and shows a label for each. A tap
 * passes the subject's sid to ZXDoCollActivity.
 */
package io.dcloud.zhixue.fragment.zxmy;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoCollActivity;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.zxbean.ZXTopicColl;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXTopicCollPresenter;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/** ZXCollActivity's page of collected questions, by subject; a subject opens its questions (ZXDoCollActivity). */
public class ZXTopicCollFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.list_view)
    ListView listView;
    /**
     * Replaced by each reply; the click handler indexes into it, so its order must match the shown
     * labels.
     */
    private List<ZXTopicColl.DataBean> data = new ArrayList<>();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.mine_list;
    }

    @Override
    protected void initView(View view) {
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Intent intent = new Intent(getContext(), ZXDoCollActivity.class);
            // The sid is sent as a string extra.
            intent.putExtra("sid", data.get(position).getSid() + "");
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The empty initData leaves loading to this call, which also runs on the first display.
        new ZXTopicCollPresenter(this).colltopic(ZXCopySowCatalogueActivity.header(getContext()));
    }

    @Override
    public void onScuess(Object o) {
        // A null listView means the view is gone; the reply is ignored.
        if (o instanceof ZXTopicColl && listView != null) {
            ZXTopicColl bean = (ZXTopicColl) o;
            if (bean.getErr() != 0) {
                ToastUtil.showText(getContext(), bean.getMsg());
                return;
            }
            // Set before the labels are built, so that a tap reads the entry behind the row.
            data = bean.getData();
            List<String> names = new ArrayList<>();
            for (ZXTopicColl.DataBean d : data) {
                // A subject named A with num 12 shows as "A（12题）".
                names.add(d.getS_name() + "（" + d.getNum() + "题）");
            }
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        }
    }

    @Override
    public void onFaile(String error) {
        // Only a toast; the list keeps its previous rows.
        ToastUtil.showText(getContext(), error);
    }
}
