/*
 * Binds chapter entries to rows showing the chapter name and progress as done over total, and
 * reports taps with the row position to an optional listener. A null list shows no rows.
 */
package io.dcloud.zhixue.adapter.zxtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxtopic.ZXTopicBean;

/** The bank tab's chapter rows: name and questions done of all. */
public class TopicItemAdapter extends RecyclerView.Adapter<TopicItemAdapter.Holder> {
    private List<ZXTopicBean.DataBean.TpListBean> list;
    private final Context context;
    private OnItemClickListener listener;

    public TopicItemAdapter(List<ZXTopicBean.DataBean.TpListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * This only replaces the list; the caller must call notifyDataSetChanged for the rows to
     * update.
     */
    public void setData(List<ZXTopicBean.DataBean.TpListBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_topic_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ZXTopicBean.DataBean.TpListBean bean = list.get(position);
        holder.name.setText(bean.getN_name());
        // Example: do_num 3 and num 20 read "3/20".
        holder.num.setText(bean.getDo_num() + "/" + bean.getNum());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, so it matches the current list even after rows
                // have changed.
                listener.OnItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be shown before any data is set.
        return list == null ? 0 : list.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, View view);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, num;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_chapter_name);
            num = itemView.findViewById(R.id.item_chapter_num);
        }
    }
}
