/*
 * Shows one group of course history rows and, when a row is tapped, runs a chain of network calls
 * that ends by opening the video player. A tap checks storage permissions and the network, saves
 * the row's index and type in pos and cord_typ, builds headmap and paramap, and asks
 * ZXCourseHistoryPresenter for an access check. The adapter is also the presenters' callback. A
 * ForbiddenBean with err 0 sends the same maps to ZXCourseTabPresenter, and its ZXCourseTabBean or
 * LiveCourseBean reply is turned into the videoDatas playlist. startIntent then reads the row at
 * pos and opens NewSpeedPlayActivity, so pos, cord_typ and both maps must stay set from the tap
 * until the replies arrive.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.zxcourse.ForbiddenBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseHistoryBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTabBean;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXCourseHistoryPresenter;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;
import io.dcloud.zhixue.util.NetUtil;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.util.XMathUtil;
import io.dcloud.zhixue.view.AuthorityDialog;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Contract.BaseView so that the presenters created in this class send their replies
 * back to onScuess and onFaile.
 */
public class ZXCourseHistoryTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {
    public Activity mContext;
    private RoundedBackgroundSpan span;
    private OnItemClickListener mListener;
    private List<ZXCourseHistoryBean.DataBean.ListBean> listBean;
    /**
     * Duration written into each playlist entry. It is set only inside the rect handling in
     * onScuess, so when no branch sets it, it keeps the value from the previous item or reply.
     */
    private int videoTime;
    /**
     * Playlist handed to the player. Each non-empty course or live reply replaces it with a new
     * list, and startIntent opens the player only when it holds at least one entry.
     */
    private ArrayList<HuodeVideoInfo> videoDatas;
    private EventT event;
    private String token;
    /**
     * Request header and parameters from the last tap. The access-check reply reuses both
     * unchanged for the follow-up list request.
     */
    private HashMap<String, Object> headmap, paramap;
    /**
     * Index and course type of the last tapped row. The click handler sets them, and onScuess and
     * startIntent read them later, after the replies arrive; type 1 selects the course list
     * request and any other value selects the live list.
     */
    private int pos, cord_typ;
    /**
     * Subject and course names of the row bound most recently. Every bind overwrites them, so they
     * only have meaning inside onBindViewHolder.
     */
    private String ss_name;
    private String s_name;
    private String s_name1;

    public ZXCourseHistoryTwoAdapter(List<ZXCourseHistoryBean.DataBean.ListBean> list, Activity mContext) {
        this.listBean = list;
        this.mContext = mContext;
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ZXCourseHistoryTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    public interface EventT {
        void joinClass(List data, int postion);
    }

    /**
     * Receives every presenter reply and branches on its runtime type. The three instanceof checks
     * are independent, so a reply runs only the branch that matches its class.
     */
    @Override
    public void onScuess(Object success) {
        if (success instanceof ZXCourseTabBean) {
            ZXCourseTabBean zxCourseTabBean = (ZXCourseTabBean) success;
            if (zxCourseTabBean.getErr() == 0) {
                ZXCourseTabBean.DataBean data = zxCourseTabBean.getData();
                if (data != null) {
                    List<ZXCourseTabBean.DataBean.ListBean> list = data.getList();
                    if (list != null) {
                        if (list.size() > 0) {
                            // A reply with items replaces the playlist, so entries from an earlier
                            // tap never mix with the ones from this tap.
                            videoDatas = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                ZXCourseTabBean.DataBean.ListBean listBean1 = list.get(i);
                                String play_name = listBean1.getPlay_name();
                                int play_duration = listBean1.getPlay_duration();
                                String play_replay_id = listBean1.getPlay_replay_id();
                                String play_instructor = listBean1.getPlay_instructor();
                                int is_coll = listBean1.getIs_coll();
                                int play_id = listBean1.getPlay_id();
                                int play_sid = listBean1.getPlay_sid();
                                String s_class_url = listBean1.getS_class_url();
                                // Written once per item, so the stored class_url ends up as the
                                // last item's value.
                                SharedPreferencesUtil.getInstance(mContext).putSP("class_url", s_class_url);
                                List<ZXCourseTabBean.DataBean.ListBean.RectBean> rect = listBean1.getRect();
                                HuodeVideoInfo info1 = new HuodeVideoInfo(play_name, play_replay_id, play_duration + "", "", "");
                                info1.setNickname(play_instructor);
                                info1.setVideoTitle(play_name);
                                info1.setVideoId(play_replay_id);
                                info1.setIs_coll(is_coll);
                                info1.setColId("" + play_id);
                                info1.setSid("" + play_sid);
                                info1.setCid("" + play_id);
                                // Progress comes from the rect entries. With several entries each
                                // one overwrites the previous, so the last entry's values are
                                // kept. With an empty rect list no branch runs: strTimes and
                                // strTime stay unset and videoTime keeps its earlier value.
                                if (rect != null) {
                                    if (rect.size() > 0) {
                                        for (int j = 0; j < rect.size(); j++) {
                                            int lecture_at = rect.get(j).getLecture_at();
                                            String total_at = rect.get(j).getTotal_at();
                                            // total_at is a string, so it is checked here before
                                            // Integer.valueOf parses it below.
                                            boolean numeric = OtherUtils.isNumeric(total_at);
                                            if (numeric) {
                                                // Percentage watched. For example, lecture_at 3 and
                                                // total_at "600" give 3 / 600 * 100 = 0.5.
                                                Double aDouble = Double.valueOf(lecture_at) / Double.valueOf(total_at)*100;
                                                // A non-zero share below one percent is shown as "1"
                                                // instead of rounding to 0, so the example above
                                                // gives strTimes "1". strTime is not set in this
                                                // case.
                                                if (aDouble > 0&&aDouble<1) {
                                                    info1.setStrTimes("1");
                                                }else {
                                                    String times = XMathUtil.pronum(lecture_at, Integer.valueOf(total_at));
                                                    info1.setStrTimes(times);
                                                    // A video watched to "100" gets resume time 0
                                                    // instead of its end position. Any other value
                                                    // resumes at lecture_at.
                                                    if (times.equals("100")){
                                                        info1.setStrTime(0);
                                                    }else {
                                                        info1.setStrTime(lecture_at);
                                                    }
                                                }
                                                // When total_at is numeric, it replaces
                                                // play_duration as the duration stored in the entry.
                                                videoTime = Integer.valueOf(total_at);
                                            } else {
                                                // Without a usable total, the progress is 0 and the
                                                // listed play_duration is used as the duration.
                                                videoTime = play_duration;
                                                info1.setStrTime(0);
                                                info1.setStrTimes("0");
                                            }

                                        }

                                    }
                                } else {
                                    videoTime = play_duration;
                                    info1.setStrTimes("0");
                                    info1.setStrTime(0);
                                }

                                info1.setVideoTime("" + videoTime);
                                // Entries whose live_platform is 2 are left out of the playlist,
                                // although their class_url was already stored above.
                                if (listBean1.getLive_platform() != 2) {
                                    videoDatas.add(info1);
                                }


                            }
                            // Reached even when every item was filtered out. In that case
                            // startIntent opens nothing.
                            startIntent();

                        }

                    }

                }

            }

        }
        // The same conversion for live courses, reading the live bean's fields in place of the
        // course fields.
        if (success instanceof LiveCourseBean) {
            LiveCourseBean liveCourseBean = (LiveCourseBean) success;
            if (liveCourseBean.getErr() == 0) {
                LiveCourseBean.DataBean data = liveCourseBean.getData();
                if (data != null) {
                    List<LiveCourseBean.DataBean.ListBean> list = data.getList();
                    if (list != null) {
                        if (list.size() > 0) {
                            videoDatas = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                LiveCourseBean.DataBean.ListBean listBean1 = list.get(i);
                                //视频名称
                                String play_name = listBean1.getLive_courseware();
                                //视频时长
                                int play_duration = listBean1.getLive_duration();
                                //视频id
                                String play_replay_id = listBean1.getLive_revideo_id();
                                //作者
                                String play_instructor = listBean1.getLive_instructor();
                                //是否收藏
                                int is_coll = listBean1.getIs_coll();
                                int play_id = listBean1.getLive_id();
                                int play_sid = listBean1.getLive_s_id();
                                int live_states = listBean1.getLive_states();
                                String s_class_url = listBean1.getCla_url();
                                SharedPreferencesUtil.getInstance(mContext).putSP("class_url", s_class_url);

                                // Only lives with live_states 3 become playlist entries. Other
                                // lives are skipped but have already updated class_url.
                                if (live_states == 3) {
                                    List<LiveCourseBean.DataBean.ListBean.RectBean> rect = listBean1.getRect();
                                    HuodeVideoInfo info1 = new HuodeVideoInfo(play_name, play_replay_id, play_duration + "", "", "");
                                    info1.setNickname(play_instructor);
                                    info1.setVideoTitle(play_name);
                                    info1.setVideoId(play_replay_id);
                                    info1.setIs_coll(is_coll);
                                    info1.setColId("" + play_id);
                                    info1.setSid("" + play_sid);
                                    info1.setCid("" + play_id);
                                    if (rect != null) {
                                        if (rect.size() > 0) {
                                            for (int j = 0; j < rect.size(); j++) {
                                                int lecture_at = rect.get(j).getLecture_at();
                                                String total_at = rect.get(j).getTotal_at();
                                                boolean numeric = OtherUtils.isNumeric(total_at);
                                                if (numeric) {
                                                    // In this branch strTime is never set, and a fully
                                                    // watched entry keeps its progress as given.
                                                    Double aDouble = Double.valueOf(lecture_at) / Double.valueOf(total_at) * 100;
                                                    if (aDouble > 0 && aDouble < 1) {
                                                        info1.setStrTimes("1");
                                                    } else {
                                                        info1.setStrTimes(XMathUtil.pronum(lecture_at, Integer.valueOf(total_at)));
                                                    }
                                                    // A numeric total replaces play_duration. A
                                                    // non-numeric total sets it to 0, whereas the course
                                                    // branch keeps the listed duration in that case.
                                                    play_duration = Integer.valueOf(total_at);
                                                } else {
                                                    play_duration = 0;
                                                    info1.setStrTimes("0");
                                                }
                                            }
                                        }
                                    } else {
                                        info1.setStrTimes("0");
                                    }
                                    info1.setVideoTime("" + play_duration);
                                    if (listBean1.getLive_platform() != 2) {
                                        videoDatas.add(info1);
                                    }
                                }
                            }
                            startIntent();
                        }
                    }
                }
            }
        }

        //访问控制
        if (success instanceof ForbiddenBean) {
            ForbiddenBean forbiddenBean = (ForbiddenBean) success;
            int err = forbiddenBean.getErr();
            String msg = forbiddenBean.getMsg();

            // err 0 means access is allowed. The saved cord_typ then picks the list request: 1
            // asks for the course list and any other value asks for the live list, each with the
            // maps saved at tap time.
            if (err == 0) {
                Log.e("TAG", "onScuess: 0");
                if (cord_typ == 1) {
                    new ZXCourseTabPresenter(this).starts(headmap, paramap);
                } else {
                    new ZXCourseTabPresenter(this).startsLive(headmap, paramap);
                }
            } else if (err == 1) {
                Log.e("TAG", "onScuess: 1");
                ToastUtil.showText(mContext, msg);
            } else if (err == 2) {
                Log.e("TAG", "onScuess: 2");
                ToastUtil.showText(mContext, msg);
            }
        }

    }

    /**
     * Builds the player Intent from the row at pos and the current videoDatas. pos must still be a
     * valid index into listBean when the reply arrives.
     */
    public void startIntent() {
        ZXCourseHistoryBean.DataBean.ListBean listBean1 = listBean.get(pos);
        //课程id
        int cord_id = listBean1.getCord_id();
        //视流id
        String cord_url = listBean1.getCord_url();
        //科目id
        int cord_s_id = listBean1.getCord_s_id();
        //课程名字
        String cord_name = listBean1.getCord_name();
        //当前播放时间
        int time = listBean1.getCord_lecture_at();
        //总播放时间
        int total_time = listBean1.getCord_total_at();
        int cord_cc_id = listBean1.getCord_cc_id();
        //科目
        String subjec_name = listBean1.getKc_name();
        //届次
        int cord_years = listBean1.getCord_years();
        Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
        intent.putExtra("videoId", cord_url);
        intent.putExtra("videoTitle", cord_name);
        intent.putExtra("tag", "1");
        intent.putExtra("years", cord_years);
        // With a subject name, a non-zero cord_years is put in front of it; for example, years 3
        // and kc_name "Math" give "3Math". Without a subject name, the course name is used as the
        // title.
        if (subjec_name != null) {
            if (cord_years == 0) {
                intent.putExtra("title", subjec_name);
            } else {
                intent.putExtra("title", cord_years + subjec_name);
            }
        } else {
            intent.putExtra("title", cord_name);
        }
        intent.putExtra("cid", cord_cc_id + "");
        intent.putExtra("sid", cord_s_id + "");
        intent.putParcelableArrayListExtra("videoDatas", videoDatas);

        // A row watched to "100" starts the player at 0 instead of at its saved position.
        if (XMathUtil.pronum(time, total_time).equals("100")) {
            intent.putExtra("time", 0);
        } else {
            intent.putExtra("time", time);
        }
        intent.putExtra("type", cord_typ);
        // Nothing opens when the playlist is null or empty, for example when every reply item was
        // filtered out.
        if (videoDatas != null && videoDatas.size() > 0) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Failed requests are ignored, so a tap shows no message when the access check or the list
     * request fails.
     */
    @Override
    public void onFaile(String error) {


    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int pos);
    }

    /**
     * Every row uses item_new_course_history_two; there is a single view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_history_two, parent, false);
        return new HandViewHolder(view);
    }

    /**
     * Fills a row's title, subject line and progress, then attaches the click handler that starts
     * the playback chain.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HandViewHolder viewHolder = (HandViewHolder) holder;
        //课程名称
        s_name = listBean.get(position).getKc_name();

        ss_name = listBean.get(position).getKm_name();
        int cord_lecture_at = listBean.get(position).getCord_lecture_at();
        int cord_total_at = listBean.get(position).getCord_total_at();
        String cord_name = listBean.get(position).getCord_name();
        final int cord_s_id = listBean.get(position).getCord_s_id();
        //届次
        final int years = listBean.get(position).getCord_years();


        // Progress percentage used for the label below. Its values "0" and "NaN" are handled as
        // special cases.
        String s = XMathUtil.pronum(cord_lecture_at, cord_total_at);
        // Hidden first because the holder may have been recycled from a live row.
        viewHolder.iv_item_new_course_history_two.setVisibility(View.GONE);
        //判断视频还是直播   1 视频 2直播
        if (listBean.get(position).getCord_typ() == 1) {
            viewHolder.histoey_course_name.setText(cord_name);
        } else if (listBean.get(position).getCord_typ() == 2) {
            viewHolder.histoey_course_name.setText(cord_name);
            viewHolder.iv_item_new_course_history_two.setVisibility(View.VISIBLE);
        } else {
            viewHolder.histoey_course_name.setText(cord_name);
        }


        // The subject line is hidden only when both names are empty. For example, km_name "A",
        // years 3 and kc_name "B" give "A |  3B"; with years 0 the number is left out.
        if (TextUtils.isEmpty(ss_name) && TextUtils.isEmpty(s_name)) {
            viewHolder.history_text.setVisibility(View.GONE);
        } else {
            viewHolder.history_text.setVisibility(View.VISIBLE);
            if (years != 0) {
                viewHolder.history_text.setText(ss_name + " |  " + years + s_name);
            } else {
                viewHolder.history_text.setText(ss_name + " |  " + s_name);
            }

        }

        // "NaN" hides the progress label. "0" is shown as 1%.
        if (!s.equals("0")) {
            if (s.equals("NaN")) {
                viewHolder.history_schedule.setVisibility(View.GONE);
            } else {
                viewHolder.history_schedule.setText("已看" + s + "%");
                viewHolder.history_schedule.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.history_schedule.setText("已看1%");
            viewHolder.history_schedule.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both storage permissions must be granted. Otherwise an AuthorityDialog asks for
                // them and no request is made.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    Log.e("tag", "onClick:ssssssss "+cord_s_id);
                    // Without a network connection only a toast is shown.
                    if (NetUtil.isNetworkAvailable(mContext)) {
                        // Saved for onScuess and startIntent, which run later when the replies
                        // arrive. A second tap before then overwrites them.
                        pos = position;
                        cord_typ = listBean.get(position).getCord_typ();
                        String km_name = listBean.get(position).getKm_name();
                        int cord_id = listBean.get(position).getCord_id();
                        int cord_cid = listBean.get(position).getCord_cid();
                        int cord_sid = listBean.get(position).getCord_sid();
                        // The subject name, subject id and course id are stored under several
                        // shared preference keys before the request is sent.
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("course",km_name);
                        SharedPreferencesUtil.getInstance(DWApplication.getContext()).putSP("courseId", cord_s_id+"");
                        Log.e("tag", "onClick: ===" + cord_id + "===" + cord_cid + "==" + cord_sid);
                        SharedPreferencesUtil.getInstance(DWApplication.getContext())
                                .putSP(Constants.downloadingProId, cord_id + "");
                        SharedPreferencesUtil.getInstance(DWApplication.getContext())
                                .putSP(Constants.downloadingProName, km_name);
                        SharedPreferencesUtil.getInstance(DWApplication.getContext())
                                .putSP(Constants.SUBJECT, cord_s_id + "");

                        // The saved token becomes the Authorization header. After the access
                        // check, the list request reuses these same maps.
                        token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
                        headmap = new HashMap<>();
                        headmap.put("Authorization", token);
                        paramap = new HashMap<>();
                        paramap.put("s_id", cord_s_id);
                        paramap.put("typ", cord_typ);
                        paramap.put("rule", "1");
                        // Starts the chain. The reply comes back to onScuess as a ForbiddenBean.
                        new ZXCourseHistoryPresenter(ZXCourseHistoryTwoAdapter.this).forbidden(headmap, paramap);
                    } else {
                        ToastUtil.showText(mContext, "网络不可用，请检查网络");
                    }
                } else {
                    AuthorityDialog authorityDialog = new AuthorityDialog("视频学习", mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    authorityDialog.show();
                }
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener Listener) {
        this.mListener = Listener;
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return listBean.size();
    }

    //自定义viewHolder
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView history_text;
        TextView histoey_course_name;
        TextView history_schedule;
        ImageView iv_item_new_course_history_two;

        public HandViewHolder(View itemView) {
            super(itemView);
            iv_item_new_course_history_two = itemView.findViewById(R.id.iv_item_new_course_history_two);
            histoey_course_name = itemView.findViewById(R.id.histoey_course_name);
            history_text = itemView.findViewById(R.id.history_text);
            history_schedule = itemView.findViewById(R.id.history_schedule);
        }
    }
}
