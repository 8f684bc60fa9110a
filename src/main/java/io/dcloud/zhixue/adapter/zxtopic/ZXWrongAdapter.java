/*
 * Mirrors ZXDoCollAdapter's paging, using the same row layout, holder, token header and page
 * query. Requests go to getErrList instead, and each row shows the student's answer beside the
 * correct one. more starts false and turns true only after a reply of exactly PNUM items. It is
 * cleared before each next-page request and on failure.
 */
package io.dcloud.zhixue.adapter.zxtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxtopic.ZXWrongBankBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankCollPresenter;

/** The questions of a subject last answered wrong; when the last row shows, the next page is asked for. */
public class ZXWrongAdapter extends RecyclerView.Adapter<ZXDoCollAdapter.Holder> implements Contract.BaseView {
    private final List<ZXWrongBankBean.DataBean> list = new ArrayList<>();
    private final Context context;
    private final String sid;
    private final ZXBankCollPresenter presenter;
    private int page = 1;
    private boolean more;

    public ZXWrongAdapter(Context context, String sid) {
        this.context = context;
        this.sid = sid;
        presenter = new ZXBankCollPresenter(this);
    }

    @Override
    public ZXDoCollAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZXDoCollAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_zx_question, parent, false));
    }

    @Override
    public void onBindViewHolder(ZXDoCollAdapter.Holder holder, int position) {
        ZXWrongBankBean.DataBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // Example: my_answer A and answer C read "你的答案：A  正确答案：C".
        holder.answer.setText("你的答案：" + bean.getMy_answer() + "  正确答案：" + bean.getAnswer());
        holder.analysis.setText("解析：" + bean.getAnalysis());
        if (more && position == list.size() - 1) {
            // more is cleared first, so repeated binds of the last row send only one request per
            // page.
            more = false;
            presenter.getErrList(ZXDoCollAdapter.tokenHead(context), ZXDoCollAdapter.pageQuery(sid, ++page));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Adds one page of wrong questions. */
    @Override
    public void onScuess(Object data) {
        List<ZXWrongBankBean.DataBean> page = ((ZXWrongBankBean) data).getData();
        // A page shorter than PNUM, for example 7 of 15, ends paging.
        more = page.size() == ZXDoCollAdapter.PNUM;
        list.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public void onFaile(String errorMag) {
        more = false;
    }
}
