/*
 * Builds the inner adapter of every group once, in the constructor, by calling the Rows maker with
 * the group's list and index, and stores them by group index. Binding a group sets its header text
 * to the group's time and attaches the stored inner adapter to the nested list. This way inner
 * adapters and their state survive recycling of the outer rows.
 */
package io.dcloud.zhixue.adapter.zxlive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list of the live tab: a header per group (month or course) over a nested list of its rows,
 * made once per group by the caller (ZXLiveTwoAdapter, ZXLiveOpenTwoAdapter, ZXPlaybackTimeTwoAdapter).
 */
public class ZXLiveGroupAdapter extends RecyclerView.Adapter<ZXLiveGroupAdapter.GroupHolder> {
    public interface Rows {
        /**
         * position is the group's index in the outer list, so a maker can tell the groups apart.
         */
        RecyclerView.Adapter make(List<ZXLiveStreamBean.DataBean.ListBean> rows, int position);
    }

    private final List<ZXLiveStreamListBean> groups;
    private final List<RecyclerView.Adapter> rows = new ArrayList<>();

    public ZXLiveGroupAdapter(List<ZXLiveStreamListBean> groups, Rows maker) {
        this.groups = groups;
        // Inner adapters are made only for groups present at construction, so the groups list must
        // be complete before this runs.
        for (int i = 0; i < groups.size(); i++) {
            rows.add(maker.make(groups.get(i).getList(), i));
        }
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_list_line, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.title.setText(groups.get(position).getTime());
        // A new layout manager is set on every bind, because a recycled holder may still carry
        // another group's list.
        holder.list.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.list.setAdapter(rows.get(position));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class GroupHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RecyclerView list;

        GroupHolder(View view) {
            super(view);
            title = view.findViewById(R.id.collect_course_background);
            list = view.findViewById(R.id.collect_course_recyclerView);
        }
    }
}
