/*
 * Shows learning records grouped by month: each row is a heading plus a nested vertical list of
 * that month's records, drawn by ZXCourseTrackTwoAdapter. onBindViewHolder parses the group's time
 * string into a year and a month to build the heading, then builds a fresh child adapter for the
 * group's records. A joinClass call from the child adapter is logged and passed unchanged to the
 * EventT set on this adapter.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTrackBean;
import io.dcloud.zhixue.bean.zxtopic.ZXTackBean;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.util.List;

public class ZXCourseTrackAdapter extends RecyclerView.Adapter{

    public Context mContext;
    private List<ZXTackBean> list;
    private RoundedBackgroundSpan span;
    /**
     * Overwritten on every bind, so it only holds the year check for the row most recently bound;
     * it is read only inside onBindViewHolder.
     */
    private boolean currentYea;
    private Drawable drawable;
    private ZXCourseTrackAdapter.OnItemClickListener mListener;
    private ZXCourseTrackAdapter.EventT event;

    public ZXCourseTrackAdapter(List<ZXTackBean> list,Context context){
        this.list = list;
        this.mContext = context;
    }

    /**
     * Swaps in the new list reference without copying it and redraws every row.
     */
    public void setData(List<ZXTackBean> listBean) {
        this.list = listBean;
        notifyDataSetChanged();
    }

    /**
     * Returns this so the call can be chained after the constructor; forwarded joinClass calls go
     * to whatever event is set at the moment they happen.
     */
    public ZXCourseTrackAdapter setEvent(ZXCourseTrackAdapter.EventT event){
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_track, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HandViewHolder){
            final HandViewHolder handViewHolder = (HandViewHolder) holder;
            final ZXTackBean zxTackBean = list.get(position);

            //年月赋值
            String time = zxTackBean.getTime();
            // The text before "年" must parse as an integer year and the text after it is the
            // month; a non-numeric year throws NumberFormatException, and a string without "年"
            // leaves split[1] out of range.
            String[] split = time.split("年");
            int year = Integer.valueOf(split[0]);
            currentYea = DateUtil.isCurrentYea(year);
            String month = split[1];

            // In the current year only the month is shown, with one leading zero dropped ("05"
            // shows "5", "12" stays "12"); any other year shows the whole time string.
            if(currentYea==true){  //今年显示   时间的首位是0 将 0 隐藏掉
                if (month.startsWith("0")) {
                    String replace = month.substring(1);
                    handViewHolder.collect_course_background.setText(replace);
                } else {
                    handViewHolder.collect_course_background.setText(month);
                }
            }else{
                handViewHolder.collect_course_background.setText(time);
            }

            // Each bind creates a new child adapter and layout manager, so a recycled row never
            // keeps the records of the group it showed before.
            List<ZXCourseTrackBean.DataBean.ListBean> listBeans = zxTackBean.getListBeans();

            //传递给子adapter进行展示
            ZXCourseTrackTwoAdapter adapter = new ZXCourseTrackTwoAdapter(listBeans,mContext);
            handViewHolder.collect_course_recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
            handViewHolder.collect_course_recyclerView.setAdapter(adapter);
            // The position passed on is an index into the child's list of records, not into this
            // adapter's list of groups.
            adapter.setEvent(new ZXCourseTrackTwoAdapter.EventT() {
                @Override
                public void joinClass(List list, int position) {
                    Log.e("tag", "joinClass: "+position);
                    event.joinClass(list,position);
                }
            });
        }
    }

    public void setOnItemClickListener(ZXCourseTrackAdapter.OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per month group.
        return list.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * Holds the heading text and the nested RecyclerView for one month group.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_background;//头部的背景
        RecyclerView collect_course_recyclerView;//本次学习时间，课程名，和讲次

        public HandViewHolder(View rootView) {
            super(rootView);
            collect_course_background = rootView.findViewById(R.id.collect_course_background);
            collect_course_recyclerView = rootView.findViewById(R.id.collect_course_recyclerView);
        }
    }

    /**
     * Callback that the parent hands down to the child adapter, receiving the record list and the
     * record index.
     */
    public interface EventT {
        void joinClass(List list,int position);
    }

}
