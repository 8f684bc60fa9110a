/*
 * Shows course history grouped by title, with each group as a row that holds its own nested list
 * of course entries. For each bound row it sets the title. When the group has entries, it also
 * creates a new ZXCourseHistoryTwoAdapter over them with a vertical LinearLayoutManager, so the
 * inner adapter handles the display and playback of each course. The inner adapter's joinClass
 * events are forwarded to this adapter's event.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseHistoryBean;
import io.dcloud.zhixue.bean.zxtopic.ZXRecodeHistory;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.util.List;

public class ZXCourseHistroyAdapter extends RecyclerView.Adapter {
    private List<ZXRecodeHistory> list;
    public Activity mContext;
    private OnItemClickListener mListener;
    private EventT event;
    private Drawable d;
    private String str;
    private RoundedBackgroundSpan span;

    public ZXCourseHistroyAdapter(List<ZXRecodeHistory> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the whole list and redraws every row. The list must not be null, because
     * getItemCount reads its size.
     */
    public void setData(List<ZXRecodeHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public ZXCourseHistroyAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    public interface EventT {
        void joinClass(List data, int postion);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_history, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A new inner adapter is made on every bind, so the nested rows show this group's entries.
        // When the group's list is null no adapter is set, and a recycled holder keeps the nested
        // list of its previous group.
        if (holder instanceof HandViewHolder) {
            final HandViewHolder handViewHolder = (HandViewHolder) holder;
            String title = list.get(position).getTitle();
            List<ZXCourseHistoryBean.DataBean.ListBean> newCourseHistoryBeans = list.get(position).getNewCourseHistoryBeans();
            handViewHolder.collect_course_background.setText(title);
            //使用recyclerView模拟listview
            if (newCourseHistoryBeans != null) {
                ZXCourseHistoryTwoAdapter zxCourseHistoryTwoAdapter = new ZXCourseHistoryTwoAdapter(newCourseHistoryBeans, mContext);
                handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                handViewHolder.collect_course_recyclerView.setAdapter(zxCourseHistoryTwoAdapter);
                // Passes inner joinClass calls to the outer event; event must be set first, or this
                // call fails on null.
                zxCourseHistoryTwoAdapter.setEvent(new ZXCourseHistoryTwoAdapter.EventT() {

                    @Override
                    public void joinClass(List videoDatas, int postion) {
                        Log.e("tag", "joinClass: " + postion);
                        event.joinClass(videoDatas, postion);
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per group, not per course entry.
        return list.size();
    }

    //自定义viewHolder
    final class HandViewHolder extends RecyclerView.ViewHolder {
        RecyclerView collect_course_recyclerView;
        TextView collect_course_background;

        public HandViewHolder(View itemView) {
            super(itemView);
            collect_course_background = itemView.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = itemView.findViewById(R.id.collect_course_recyclerView);

        }
    }
}
