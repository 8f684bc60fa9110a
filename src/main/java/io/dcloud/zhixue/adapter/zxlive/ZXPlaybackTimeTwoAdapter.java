/*
 * Turns a list of recorded live sessions into RecyclerView rows. When a replay-ready row is
 * tapped, it requests the sessions for that row's subject and opens the player. onBindViewHolder
 * fills each row from its ListBean and, for state 3 rows, wires a button that checks storage
 * permissions and network, saves course details to shared preferences, stores the row index in
 * posi and calls ZXCourseTabPresenter. The presenter answers through onScuess or onFaile, because
 * the adapter is passed as its Contract.BaseView. onScuess turns the response into HuodeVideoInfo
 * entries, reads resume data from the row at posi and starts NewSpeedPlayActivity, so posi must be
 * set by a tap before any response is handled.
 */
package io.dcloud.zhixue.adapter.zxlive;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.util.NetTwoUtil;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.util.XMathUtil;
import io.dcloud.zhixue.view.AuthorityDialog;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZXPlaybackTimeTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    /**
     * Used for resources, permission checks, toasts, preferences and starting the player, so it
     * has to be an Activity rather than a plain Context.
     */
    public Activity mContext;
    private List<ZXLiveStreamBean.DataBean.ListBean> listBean;
    private OnItemClickListener mListener;
    private String s_name1;
    /**
     * lecture_at, divide and total_at1 carry the tapped row's resume point from the rect loop in
     * onScuess to the Intent built right after it.
     */
    private int lecture_at;
    private String divide;
    private String total_at;
    private String total_at1;
    /**
     * Rebuilt on each successful response and sent to the player as a parcelable list; the player
     * only starts when it ends up non-empty.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * Fixed at construction; the start-end time line is shown only when this is below 3.
     */
    private final int positions;
    private RoundedBackgroundSpan span;
    private Drawable drawable;
    private String courseName;
    private String s_name;
    /**
     * Index of the most recently tapped row, written in the click handler and read in onScuess to
     * choose the row whose title and resume point go into the Intent.
     */
    private int posi;
    private String live_bao_app_secret;
    private String live_bao_app_id;
    private int years;
    private String live_bao_user_id;
    private EventT event;

    /**
     * Stores a reference to the caller's list rather than a copy, so edits to that list show only
     * after a notify call.
     */
    public ZXPlaybackTimeTwoAdapter(List<ZXLiveStreamBean.DataBean.ListBean> listBean, Activity mContext,int positions) {
        this.listBean = listBean;
        this.mContext = mContext;
        this.positions=positions;
    }
    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public ZXPlaybackTimeTwoAdapter setEvent(EventT event) {
        this.event=event;
        return this;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_playback_time_two, parent, false);
        return new HandViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates HandViewHolder.
        HandViewHolder handViewHolder= (HandViewHolder) holder;
        s_name = listBean.get(position).getS_name();
        String timeUnit="";
        String ss_name = listBean.get(position).getSs_name();
        int live_lat = listBean.get(position).getLive_lat();
        int live_eat = listBean.get(position).getLive_eat();
        int live_s_id = listBean.get(position).getLive_s_id();
        String live_courseware = listBean.get(position).getLive_courseware();
        int live_duration = listBean.get(position).getLive_duration();
        int live_states = listBean.get(position).getLive_states();
        int years = listBean.get(position).getYears();
        // Both timestamps are formatted by DateUtil.getStringEnd and later joined as "start-end".
        String stringEnd = DateUtil.getStringEnd(live_lat);
        String stringEnd1 = DateUtil.getStringEnd(live_eat);

        // Only a playable row (state 3) sets the button's click listener again below.
        handViewHolder.state_text.setOnClickListener(null);
        // When both names are empty, courseName is not reassigned. It keeps the previous
        // row's text, but the title view is hidden below, so nothing stale is shown.
        if (TextUtils.isEmpty(ss_name)&&TextUtils.isEmpty(s_name)){
        }else {
            //科目是否显示

            if (live_states == 2) {
                // A nonzero years is joined to s_name with no separator: ss_name "A", years 3 and
                // s_name "B" give "A | 3B".
                if (years!=0){
                     courseName = ss_name + " | " + years+s_name;
                }else {
                     courseName = ss_name + " | " + s_name;
                }
               // State 2 uses the same text colour as state 3; only the background drawable and
               // the label differ, and no click listener is set.
               handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttona);
               handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
               handViewHolder.state_text.setText("回放生成中");
            }else if (live_states == 3) {

                if (years!=0){
                    courseName = ss_name + " | " + years+s_name;
                }else {
                    courseName = ss_name + " | " + s_name;
                }

                handViewHolder.state.setBackgroundResource(R.drawable.loginpopbuttonb);
                handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
                handViewHolder.state_text.setText("点击观看");
                // The listener captures this bind's position, so a tap acts on the row the holder
                // was bound with.
                handViewHolder.state_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击观看

                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            int netWorkStart = NetTwoUtil.getNetWorkStart(mContext);
                            Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);

                            // Only values 0 and 2 go on to the request; 1 shows a toast, and any
                            // other value does nothing.
                            if (netWorkStart == 1) {
                                ToastUtil.showText(mContext, "网络不可用，请检查网络");
                            } else if (netWorkStart == 0 || netWorkStart == 2) {
                                //s_id
                                //获取点击的列表
                                ZXLiveStreamBean.DataBean.ListBean bean = listBean.get(position);
                                String title = bean.getS_name();
                                String course = bean.getSs_name();
                                int liveId = bean.getLive_id();
                                //取出数据s_id放到存偏好
                                int s_id1 = bean.getLive_s_id();
                                int live_platform = bean.getLive_platform();
                                Log.e("tag", "onClick: " + live_platform);
                                // These preference writes happen before the request, so they
                                // remain even if the request later fails.
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course", course);
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId", s_id1 + "");
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProId, liveId + "");
                                SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.downloadingProName, course);
                                // posi must be set before startsLive, because onScuess uses
                                // listBean.get(posi) when the response arrives.
                                posi = position;
                                {
                                    String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                                    HashMap<String, Object> header = new HashMap<>();
                                    header.put("Authorization", token);
                                    HashMap<String, Object> params = new HashMap<>();
                                    // live_s_id was read from the same row during binding, so it
                                    // matches bean.getLive_s_id().
                                    params.put("s_id", live_s_id);
                                    params.put("typ", "2");
                                    params.put("rule", "1");
                                    // A new presenter is built for each tap, with this adapter as
                                    // its view, so the result comes back to onScuess or onFaile.
                                    new ZXCourseTabPresenter(ZXPlaybackTimeTwoAdapter.this).startsLive(header, params);
                                }
                            }
                        } else {
                            new AuthorityDialog("视频学习", mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
                        }
                    }
                });
            }

        }

        if (TextUtils.isEmpty(ss_name)&&TextUtils.isEmpty(s_name)){
            handViewHolder.histoey_course_name.setVisibility(View.GONE);
        }else {
            handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
            handViewHolder.histoey_course_name.setText(courseName);
        }

        // Each rect entry overwrites the progress label, so when there are several entries the
        // last one decides what is shown.
        List<ZXLiveStreamBean.DataBean.RectBean> rect = listBean.get(position).getRect();
        String timeUnit1="";
        if (rect != null) {
            if (rect.size() > 0) {
                for (int i = 0; i < rect.size(); i++) {

                    int lec = rect.get(i).getLecture_at();
                    String tota = rect.get(i).getTotal_at();
                    if (OtherUtils.isNumeric(tota)) {
                        // A numeric total_at replaces the row's own live_duration. That value
                        // then drives the minutes label further down.
                        live_duration = Integer.valueOf(tota);
                    }
                    if (!TextUtils.isEmpty(live_duration+"")) {
                        // The percentage comes from XMathUtil.pronum; the results "0" and "NaN"
                        // hide the label, and any other result reads 已看<divide>%.
                        String divide =XMathUtil.pronum(lec,live_duration);
                       if (divide.equals("0")){
                           handViewHolder.history_schedule.setVisibility(View.GONE);
                      }else if (divide.equals("NaN")){
                           handViewHolder.history_schedule.setVisibility(View.GONE);
                       }else {
                           handViewHolder.history_schedule.setText("已看"+divide + "%");
                           handViewHolder.history_schedule.setVisibility(View.VISIBLE);
                       }
                    } else {
                        handViewHolder.history_schedule.setVisibility(View.GONE);
                    }

                }
            }

        } else {
            handViewHolder.history_schedule.setVisibility(View.GONE);
        }

       // Integer division gives whole minutes: 5400 seconds becomes 90 and shows 时长90分钟, while 59
       // becomes 0, which hides the label for state 2 and shows 时长0分钟 otherwise.
       int time = live_duration/60;
        if (time!=0){
            timeUnit="分钟";
            handViewHolder.total_at.setVisibility(View.VISIBLE);
            handViewHolder.total_at.setText("时长"+time+timeUnit);
        }else {
            if (live_states==2){
                handViewHolder.total_at.setVisibility(View.GONE);
            }else {
                timeUnit="分钟";
                handViewHolder.total_at.setVisibility(View.VISIBLE);
                handViewHolder.total_at.setText("时长"+"0"+timeUnit);
            }
        }


        handViewHolder.history_text.setText(live_courseware);
        String live_instructor = listBean.get(position).getLive_instructor();
        handViewHolder.hand_name.setText(live_instructor);
        if (positions<3){
            handViewHolder.history_time.setVisibility(View.VISIBLE);
            handViewHolder.history_time.setText(stringEnd + "-" + stringEnd1);
        }else {
            handViewHolder.history_time.setVisibility(View.GONE);
        }

        // Row taps go to an empty listener, so only the state button starts playback.
        handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onScuess(Object obj) {
        // Only a LiveCourseBean with err 0, non-null data and a non-empty list goes further; any
        // other response is dropped without a message.
        if (obj instanceof LiveCourseBean) {
            LiveCourseBean liveCourseBean= (LiveCourseBean) obj;
            int err = liveCourseBean.getErr();
            if (err==0) {
                LiveCourseBean.DataBean data = liveCourseBean.getData();
                if (data != null) {
                    List<LiveCourseBean.DataBean.ListBean> dataBeanList = data.getList();
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        // Replaced rather than appended to, so a later tap does not carry over
                        // entries from an earlier response.
                        videoDatas = new ArrayList<>();
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            // This local listBean hides the field only inside the loop; after the
                            // loop, listBean again means the adapter's rows.
                            LiveCourseBean.DataBean.ListBean listBean = dataBeanList.get(i);
                            String live_courseware = listBean.getLive_courseware();
                            int live_duration = listBean.getLive_duration();
                            String live_revideo_id = listBean.getLive_revideo_id();
                            String live_instructor = listBean.getLive_instructor();
                            int is_coll = listBean.getIs_coll();
                            int live_id = listBean.getLive_id();
                            int live_s_id = listBean.getLive_s_id();
                            // Assigns the years field on each pass; the Intent below uses a local
                            // years taken from the tapped row instead.
                            years = listBean.getYears();
                            String cla_url = listBean.getCla_url();
                            int live_states = listBean.getLive_states();//3是正常可以回放
                            int live_platform = listBean.getLive_platform();
                            // Only entries with state 3 and platform 1 become videos; class_url is
                            // written for each such entry, so the last one stays in preferences.
                            if (live_states==3){
                                if (live_platform==1){
                                    SharedPreferencesUtil.getInstance(mContext).putSP("class_url", cla_url);
                            List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBean.getRect();

                            HuodeVideoInfo info = new HuodeVideoInfo(live_courseware, live_revideo_id, live_duration + "", "", "");
                            info.setNickname(live_instructor);
                            info.setVideoTitle(live_courseware);
                            info.setVideoId(live_revideo_id);
                            info.setIs_coll(is_coll);
                            info.setColId(live_id + "");
                            info.setSid(live_s_id + "");
                            info.setCid(live_id + "");
                            if (rect != null) {
                                if (rect.size() > 0) {
                                    for (int j = 0; j < rect.size(); j++) {
                                        int lecture_at = rect.get(j).getLecture_at();//播放时长
                                        String total_at = rect.get(j).getTotal_at();//总时间
                                        // A non-numeric total_at zeroes both the duration and the
                                        // start point, and leaves strTimes unset.
                                        if (!OtherUtils.isNumeric(total_at)) {
                                            live_duration = 0;
                                            info.setStrTime(0);
                                        } else {
                                            Double lecture = Double.valueOf(lecture_at);
                                            Double divisor = Double.valueOf(total_at);
                                            Double dive = lecture / divisor * 100;
                                            // A ratio strictly between 0 and 1 percent is stored
                                            // as "1": lecture_at 30 of total 6000 gives 0.5, so
                                            // strTimes becomes "1" and strTime is left unset.
                                            if (dive > 0 && dive < 1) {
                                                info.setStrTimes("1");
                                            } else {
                                                String divide =XMathUtil.pronum(lecture_at,Integer.valueOf(total_at));
                                                info.setStrTimes(divide);

                                                // A result of "100" restarts playback from 0; any
                                                // other result resumes at lecture_at.
                                                if (divide.equals("100")){
                                                    info.setStrTime(0);
                                                }else {
                                                    info.setStrTime(lecture_at);
                                                }
                                            }
                                            // A numeric total_at becomes the video's duration,
                                            // replacing the live_duration read from the bean.
                                            live_duration = Integer.valueOf(total_at);
                                        }

                                    }
                                }
                            } else {
                                // With no rect, the entry starts at 0 and shows 0 percent.
                                info.setStrTime(0);
                                info.setStrTimes("0");
                            }
                            info.setVideoTime(live_duration + "");
                            videoDatas.add(info);
                                }

                            }

                        }

                        // posi points at the most recently tapped row, so the Intent uses that row
                        // whichever tap the response belongs to.
                        ZXLiveStreamBean.DataBean.ListBean bean = listBean.get(posi);
                        String live_revideo_id1 = bean.getLive_revideo_id();
                        int live_s_id = bean.getLive_s_id();
                        String live_courseware1 = bean.getLive_courseware();

                        // If rect has several entries, only the last one's lecture_at, total_at1
                        // and divide survive the loop. A total_at1 that is not numeric starts the
                        // video from 0, as the loop above does; so does a missing or empty rect.
                        List<ZXLiveStreamBean.DataBean.RectBean> rect = bean.getRect();
                        if (rect != null && rect.size() > 0) {
                            for (int i = 0; i < rect.size(); i++) {
                                lecture_at = rect.get(i).getLecture_at();
                                total_at1 = rect.get(i).getTotal_at();
                                if (!OtherUtils.isNumeric(total_at1)) {
                                    lecture_at = 0;
                                    divide = "0";
                                } else {
                                 divide =XMathUtil.pronum(lecture_at,Integer.valueOf(total_at1));
                                }
                                         }
                        }else {
                            // With an empty or missing rect, divide is "1" and lecture_at is 0, so
                            // the time extra below comes out as 0.
                            divide="1";
                            lecture_at = 0;
                        }

                        int live_id = bean.getLive_id();
                        String s_name = bean.getS_name();

                        // This local years hides the field set in the loop and is taken from the
                        // tapped row.
                        int years = bean.getYears();
                        int single_live_duration = bean.getLive_duration();
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP(Constants.SUBJECT, live_s_id + "");
                        Intent mIntent = new Intent(mContext, NewSpeedPlayActivity.class);
                        mIntent.putExtra("videoId", live_revideo_id1);
                        mIntent.putExtra("videoTitle", live_courseware1);
                        mIntent.putExtra("tag", "1");
                        // The title is years followed by s_name when s_name is present (years 3
                        // and "B" give "3B"), and the courseware name otherwise.
                        if (s_name != null) {
                            if (years!=0){
                                mIntent.putExtra("title", years+s_name);
                            }else {
                                mIntent.putExtra("title", s_name);
                            }

                        } else {
                            mIntent.putExtra("title", live_courseware1);
                        }
                        mIntent.putExtra("cid", live_id + "");
                        mIntent.putExtra("sid", live_s_id + "");
                        // The whole filtered list is sent alongside the tapped row's own videoId
                        // and title.
                        mIntent.putParcelableArrayListExtra("videoDatas", videoDatas);
                         // divide and lecture_at are set above for this row on every response.
                         if (divide.equals("100")){
                             mIntent.putExtra("time",0);
                         }else {
                             mIntent.putExtra("time", lecture_at);
                         }
                        mIntent.putExtra("type", 2);
                        mIntent.putExtra("years",years);

                        // The player starts only when at least one entry passed the state 3,
                        // platform 1 filter; otherwise the tap ends with no feedback.
                        if (videoDatas != null&&videoDatas.size()>0) {

                            mContext.startActivity(mIntent);
                        }
                    }
                }
            }

        }
    }

    /**
     * A code that contains Constants.hostError becomes a fixed network toast; any other code is
     * shown as it is.
     */
    public void netError(String code) {
        if (code.contains(Constants.hostError)) {
            ToastUtil.showText(mContext, "网络不可用,请检查网络");

        } else {
            ToastUtil.showText(mContext, code);


        }

    }

    @Override
    public void onFaile(String code) {
        // Each presenter failure ends in a toast through netError; nothing is reset, so posi keeps
        // the last tapped row.
        netError(code);

    }

    public void setOnItemClickListener(OnItemClickListener listeners) {
        this.mListener = listeners;
    }

    @Override
    public int getItemCount() {
        return listBean.size();
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only sets values;
     * state_text is the view that receives the play listener.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name, history_text, hand_name, history_schedule,history_time,total_at,state_text;
        LinearLayout state;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            histoey_course_name = itemView.findViewById(R.id.histoey_course_name);
            history_text = itemView.findViewById(R.id.history_text);
            history_schedule = itemView.findViewById(R.id.history_schedule);
            hand_name = itemView.findViewById(R.id.hand_name_text);
            state = itemView.findViewById(R.id.ll_live_state_text);
            state_text = itemView.findViewById(R.id.state_text);
            history_time = itemView.findViewById(R.id.history_time);
            total_at= itemView.findViewById(R.id.total_at);

        }
    }

    /**
     * Listener type stored through setEvent.
     */
    public interface EventT {
        void joinClass(List<LiveCourseBean.DataBean.ListBean> list, int position);
    }
    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    /**
     * An ImageSpan that centres its drawable on the middle of the text line rather than sitting it
     * on the baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Takes the midpoint of baseline+descent and baseline+ascent, minus half the
            // drawable's bounds bottom: y 100, ascent -30 and descent 8 give (108+70)/2 = 89, and
            // a drawable 40 high gets transY 69.
            int transY = ((y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2);
            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save();
            // Moves the drawable a further 3 pixels up, so the example above draws at 66.
            canvas.translate(x, transY - 3);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
