/*
 * Binds collected video entries to rows showing the play name. A row tap is passed to the listener
 * set through setOnItemClickListener, along with the row's current adapter position. The cancel
 * button sends the entry's play_id and typ, with the saved token, to
 * AddLiCoursePresenter.deleteColl. It also removes the entry from the list straight away, without
 * waiting for the reply. setData swaps in a new list and redraws every row.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxbean.ZXCollListBean;
import io.dcloud.zhixue.presenter.ProjectFragmentPresenter.AddLiCoursePresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.List;

/** Rows of one project's collected videos: a tap plays the video, "取消收藏" uncollects it and drops the row. */
public class ZXCollectCourseListAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private List<ZXCollListBean.DataBean.ListBean> data;
    private OnItemClickListener mListener;

    public ZXCollectCourseListAdapter(Context context, List<ZXCollListBean.DataBean.ListBean> data) {
        mContext = context;
        this.data = data;
    }

    /**
     * The list is held by reference, so removals on cancel also change the caller's list.
     */
    public void setData(List<ZXCollListBean.DataBean.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect_course, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        ZXCollListBean.DataBean.ListBean item = data.get(position);
        viewHolder.name.setText(item.getPlay_name());
        // getAdapterPosition is read at click time, so the position stays correct after earlier
        // rows have been removed.
        viewHolder.itemView.setOnClickListener(v -> mListener.OnItemClick(v, viewHolder.getAdapterPosition()));
        viewHolder.cancel.setOnClickListener(v -> {
            HashMap<String, Object> header = new HashMap<>();
            header.put("Authorization", SharedPreferencesUtil.getInstance(mContext).getSP("token"));
            HashMap<String, Object> query = new HashMap<>();
            query.put("id", item.getPlay_id());
            query.put("typ", item.getTyp());
            new AddLiCoursePresenter(this).deleteColl(header, query);
            // The entry is removed by object rather than by index, so the right entry goes even if
            // the row has moved since it was bound.
            data.remove(item);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView cancel;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            cancel = view.findViewById(R.id.cancel);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
}
