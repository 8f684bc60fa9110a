/*
 * Lists live sessions grouped under a heading, one row per group, each holding a nested vertical
 * list run by ZXOpenBackTwoAdapter. Each bind sorts the group's sessions, builds a fresh nested
 * adapter and forwards its joinClass events to the EventT set through setEvent.
 */
package io.dcloud.zhixue.adapter.zxlive;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamListBean;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.util.SortListUtil;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.util.List;

public class ZXOpenBackAdapter extends RecyclerView.Adapter {
    private String str;
    public Activity mContext;
    private List<ZXLiveStreamListBean> list;
    private OnItemClickListener mListener;
    private RoundedBackgroundSpan span;
    private Drawable d;
    private EventT event;

    public ZXOpenBackAdapter(List<ZXLiveStreamListBean>  list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<ZXLiveStreamListBean> group) {
        this.list = group;
        notifyDataSetChanged();
    }

    public ZXOpenBackAdapter setEvent(EventT event){
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_list_line, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder handViewHolder = (HandViewHolder) holder;
        String year = list.get(position).getTime();
        List<ZXLiveStreamBean.DataBean.ListBean> listBeans = list.get(position).getList();
        // The heading must contain "年" with a number before it, otherwise indexing split[1] or
        // Integer.valueOf throws. In the current year a remainder like "05月" shows as "5月"; other
        // years show the full heading.
        String[] split = year.split("年");
        boolean currentYea = DateUtil.isCurrentYea(Integer.valueOf(split[0]));
        String substring=split[1];
        if (currentYea){   //当前年份
            if (substring.startsWith("0")){
                String substring1=substring.substring(1);  //去掉首位的0
                handViewHolder.collect_course_background.setText(substring1);
            }else {
                handViewHolder.collect_course_background.setText(substring);
            }
        }else {  //其他年份
            handViewHolder.collect_course_background.setText(year);
        }
        if (listBeans != null) {
            // Sorted by live_lat, descending, before display, so the latest start appears first.
            List list1=SortListUtil.sort(listBeans,"live_lat", "desc");
            // A new nested adapter and layout manager are built on every bind, and this group's
            // position is passed along.
            ZXOpenBackTwoAdapter backTwoAdapter = new ZXOpenBackTwoAdapter(list1, mContext,position);
            handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            handViewHolder.collect_course_recyclerView.setAdapter(backTwoAdapter);
            backTwoAdapter.setEvent(new ZXOpenBackTwoAdapter.EventT() {
                @Override
                public void joinClass(List livingBeans, int position) {
                    // event must be set through setEvent before a nested row fires joinClass,
                    // otherwise this throws NullPointerException.
                    event.joinClass(livingBeans,position);
                }
            });
        } else {
            // Clearing the adapter stops a recycled row from showing a previous group's sessions.
            handViewHolder.collect_course_recyclerView.setAdapter(null);
        }
    }


    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }
    //自定义点击事件的监听回调接口
    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }

    @Override
    public int getItemCount() {
        // The row count is the number of groups; list must be non-null.
        return list.size();
    }


    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;
        RecyclerView collect_course_recyclerView;

        public HandViewHolder(View view) {
            super(view);
            collect_course_background = view.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = view.findViewById(R.id.collect_course_recyclerView);
        }
    }

    public interface EventT{
        void joinClass(List livingBeans, int position);
    }
}
