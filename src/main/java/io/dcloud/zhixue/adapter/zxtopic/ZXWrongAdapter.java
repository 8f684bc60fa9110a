package io.dcloud.zhixue.adapter.zxtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxtopic.ZXWrongBankBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankCollPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** The questions of a subject last answered wrong; when the last row shows, the next page is asked for. */
public class ZXWrongAdapter extends RecyclerView.Adapter<ZXWrongAdapter.Holder> implements Contract.BaseView {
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
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_zx_question, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ZXWrongBankBean.DataBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.answer.setText("你的答案：" + bean.getMy_answer() + "  正确答案：" + bean.getAnswer());
        holder.analysis.setText("解析：" + bean.getAnalysis());
        if (more && position == list.size() - 1) {
            more = false;
            Map<String, Object> tokenHead = new HashMap<>();
            tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
            Map<String, Object> map = new HashMap<>();
            map.put("sid", sid);
            map.put("page", ++page);
            map.put("pnum", ZXDoCollAdapter.PNUM);
            presenter.getErrList(tokenHead, map);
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
        more = page.size() == ZXDoCollAdapter.PNUM;
        list.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public void onFaile(String errorMag) {
        more = false;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title, answer, analysis;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_question_title);
            answer = itemView.findViewById(R.id.item_question_answer);
            analysis = itemView.findViewById(R.id.item_question_analysis);
        }
    }
}
