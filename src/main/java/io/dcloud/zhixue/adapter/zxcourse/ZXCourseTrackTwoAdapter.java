/*
 * Binds one month's learning records to rows. Each row shows the record time from DateUtil, the
 * study length in whole minutes, a subject and course label, and the lesson name. An extra icon
 * appears only for records of type 2.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTrackBean;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.util.List;

public class ZXCourseTrackTwoAdapter extends RecyclerView.Adapter {

    public Context mContext;
    private List<ZXCourseTrackBean.DataBean.ListBean> listBean;
    private RoundedBackgroundSpan span;
    private OnItemClickListener mListener;
    private EventT event;

    public ZXCourseTrackTwoAdapter(List<ZXCourseTrackBean.DataBean.ListBean> listBean,Context context){
        this.listBean = listBean;
        this.mContext = context;
    }

    public ZXCourseTrackTwoAdapter setEvent(EventT event){
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_track_two, parent, false);
        return new HandViewHolder(view);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        final HandViewHolder handViewHolder = (HandViewHolder) holder;
        // Holders are recycled, so the icon is hidden first and shown again only for type 2;
        // otherwise a reused row could keep a visible icon.
        handViewHolder.iv_item_new_course_track_two.setVisibility(View.GONE);
        String kc_name = listBean.get(position).getKc_name();
        String km_name = listBean.get(position).getKm_name();

        ZXCourseTrackBean.DataBean.ListBean listBean1 = listBean.get(position);
        int cord_at = listBean1.getCord_at();
        // cord_at is turned into display text by DateUtil.getStringEnd.
        String stringEnd = DateUtil.getStringEnd(cord_at);                     //记录的时间
        String cord_name = listBean1.getCord_name();
        int cord_dur = listBean1.getCord_dur();
        int cord_years = listBean1.getCord_years();                            //第几年
        handViewHolder.track_time.setText(stringEnd);

        // cord_dur is divided by 60 to give minutes, so it is treated as seconds. Values 1 to 59
        // show one minute instead of zero; others round down by integer division: 150 shows 2
        // minutes, 0 shows 0 minutes.
        if(cord_dur>0&&cord_dur<60){      //时间少于1分钟展示一分钟
            handViewHolder.history_study_time.setText("本次学习1分钟");
        }else{
          handViewHolder.history_study_time.setText("本次学习"+cord_dur/60+"分钟");  //本次学习时间
        }

        // The label is hidden only when both names are empty; it shows when either one has text.
        if(TextUtils.isEmpty(kc_name)&&TextUtils.isEmpty(km_name)){                    //课程名称
           handViewHolder.histoey_course_name.setVisibility(View.GONE);
        }else{
            handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
            // With cord_years 0 the label is km_name, a bar, then kc_name; otherwise the year
            // number is put in front of kc_name, so names "A" and "B" with cord_years 2 give "A |
            // 2B".
            if(cord_years==0){
                handViewHolder.histoey_course_name.setText(km_name+" |  "+kc_name);
            }else {
                handViewHolder.histoey_course_name.setText(km_name+" |  "+cord_years+kc_name);
            }
        }

        // The schedule text is always hidden in this list.
        handViewHolder.history_schedule.setVisibility(View.GONE);

        // Every type shows cord_name as the lesson text; only type 2 also turns the icon back on.
        int cord_typ = listBean1.getCord_typ();
        if(cord_typ==1){
            handViewHolder.history_text.setText(cord_name);
        }else if(cord_typ==2){
            handViewHolder.history_text.setText(cord_name);
            handViewHolder.iv_item_new_course_track_two.setVisibility(View.VISIBLE);
        }else{
            handViewHolder.history_text.setText(cord_name);
        }

        handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // One row per record in the list handed to the constructor.
        return listBean.size();
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * Caches the six child views of one record row, looked up once per inflated view.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView track_time;                //记录的时间
        ImageView iv_item_new_course_track_two;
        TextView history_study_time;
        TextView histoey_course_name;       //课程名称
        TextView history_text;              //讲次
        TextView history_schedule;

        public HandViewHolder( View rootView) {
            super(rootView);
            track_time = rootView.findViewById(R.id.track_time);
            iv_item_new_course_track_two = rootView.findViewById(R.id.iv_item_new_course_track_two);
            history_study_time = rootView.findViewById(R.id.history_study_time);
            histoey_course_name = rootView.findViewById(R.id.histoey_course_name);
            history_text = rootView.findViewById(R.id.history_text);
            history_schedule = rootView.findViewById(R.id.history_schedule);
        }

    }

    /**
     * Same shape as the parent adapter's EventT, so the parent can relay calls from here.
     */
    public interface EventT {
        void joinClass(List list,int position);
    }

}
