/*
 * Shows a paged list of handouts. load requests the page after the last one received, onScuess
 * appends that page's rows, and the adapter asks for more when it binds the last row. The fields
 * page, count and loading carry the paging state between these three.
 */
package io.dcloud.zhixue.activity.jiangyi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.HandOutBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.ProjectFragmentPresenter.JiangYiPresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** The handouts of a class (extra sid), 15 a page; the next page loads when the last row shows. */
public class NewJiangYiActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.course_title)
    TextView title;
    @BindView(R.id.course_list)
    RecyclerView list;
    @BindView(R.id.course_empty)
    TextView empty;
    private JiangYiPresenter presenter;
    private final List<HandOutBean.DataBean.ListBean> handouts = new ArrayList<>();
    /**
     * page is the number of pages received so far, and count is the total the server reports.
     * count starts at 0, so no further page is asked for until the first reply arrives.
     */
    private int page, count;
    /**
     * True while a request is out; it stops repeated binds of the last row from sending the same
     * request twice.
     */
    private boolean loading;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_course_catalogue;
    }

    @Override
    protected void initView() {
        title.setText("讲义");
        presenter = new JiangYiPresenter(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HandOutAdapter());
    }

    @Override
    protected void initData() {
        load();
    }

    private void load() {
        loading = true;
        // Asks for page + 1, so a failed request leaves page unchanged and the next load retries
        // the same page.
        presenter.handouts(page + 1, getIntent().getStringExtra("sid"), ZXCopySowCatalogueActivity.header(this));
    }

    @OnClick(R.id.course_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onScuess(Object data) {
        // Reset before the type check, so any reply lets paging go on.
        loading = false;
        if (!(data instanceof HandOutBean)) {
            return;
        }
        HandOutBean bean = (HandOutBean) data;
        if (bean.getErr() != 0 || bean.getData() == null) {
            ToastUtil.showText(this, bean.getMsg());
        } else {
            // page advances only on success; a page whose list is null still counts as received.
            page++;
            count = bean.getData().getCount();
            if (bean.getData().getList() != null) {
                handouts.addAll(bean.getData().getList());
            }
            list.getAdapter().notifyDataSetChanged();
        }
        // The empty text shows whenever nothing has loaded yet, including after an error on the
        // first page.
        empty.setVisibility(handouts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFaile(String msg) {
        loading = false;
        netError(msg);
    }

    class HandOutAdapter extends RecyclerView.Adapter<HandOutAdapter.Holder> {
        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HandOutBean.DataBean.ListBean handout = handouts.get(position);
            holder.name.setText(handout.getName());
            holder.time.setText(handout.getAdd_time());
            // Example: with count 40, binding row 14 once the first 15 rows are in loads page 2.
            // When all 40 rows are in, size is no longer below count and no further page is
            // requested.
            if (position == handouts.size() - 1 && handouts.size() < count && !loading) {
                load();
            }
        }

        @Override
        public int getItemCount() {
            return handouts.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView name, time;

            Holder(View view) {
                super(view);
                name = view.findViewById(R.id.video_name);
                time = view.findViewById(R.id.video_time);
            }
        }
    }
}
