/*
 * Pages arrive through ZXBankCollPresenter and onScuess appends them to list. Binding the last row
 * while more is true clears more and asks for the next page, sending the saved token plus sid,
 * page and pnum. A reply of exactly PNUM items sets more again; a shorter reply or a failure
 * leaves it false. more starts false, so nothing here requests a page until a reply has arrived.
 * tokenHead and pageQuery are static so that ZXWrongAdapter builds the same request.
 */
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
import io.dcloud.zhixue.bean.zxtopic.ZXCollBankBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankCollPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** A subject's favourite questions; when the last row shows, the next page is asked for. ZXWrongAdapter uses its rows and requests. */
public class ZXDoCollAdapter extends RecyclerView.Adapter<ZXDoCollAdapter.Holder> implements Contract.BaseView {
    /**
     * Page size. A reply of this many items is taken to mean another page may exist.
     */
    public static final int PNUM = 15;
    private final List<ZXCollBankBean.DataBean> list = new ArrayList<>();
    private final Context context;
    private final String sid;
    private final ZXBankCollPresenter presenter;
    /**
     * The first page is 1, so ++page makes the first follow-up request ask for page 2.
     */
    private int page = 1;
    private boolean more;

    public ZXDoCollAdapter(Context context, String sid) {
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
        ZXCollBankBean.DataBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.answer.setText("正确答案：" + bean.getAnswer());
        holder.analysis.setText("解析：" + bean.getAnalysis());
        if (more && position == list.size() - 1) {
            // more is cleared before the request, so rebinding the last row while the reply is
            // pending does not request the same page twice.
            more = false;
            presenter.getData(tokenHead(context), pageQuery(sid, ++page));
        }
    }

    public static Map<String, Object> tokenHead(Context context) {
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
        return tokenHead;
    }

    public static Map<String, Object> pageQuery(String sid, int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("page", page);
        map.put("pnum", PNUM);
        return map;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** Adds one page of favourites. */
    @Override
    public void onScuess(Object data) {
        List<ZXCollBankBean.DataBean> page = ((ZXCollBankBean) data).getData();
        // Example: 15 items sets more to true; 9 items marks the last page, so no further request
        // is made.
        more = page.size() == PNUM;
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
