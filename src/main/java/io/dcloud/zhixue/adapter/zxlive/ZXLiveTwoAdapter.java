/*
 * Shows one group of live sessions, one row per session, and lets the learner either enter a
 * session that is live or book one that has not started. onBindViewHolder picks each row's status
 * from the live state and from the minutes and days until the start. Tapping a live row checks
 * storage permissions, then runs parseUrl, initEditTextInfo and doLiveLogin in that order, passing
 * room, user and token through adapter fields. getData and to_order send requests through
 * LiveDirePresenter, whose replies return to onScuess or onFaile on this same object. Many fields
 * are shared by all rows and overwritten by each bind or click, so they hold the most recent row's
 * values.
 */
package io.dcloud.zhixue.adapter.zxlive;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXPersonalBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.live.LiveDirePresenter;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.util.LogUtils;
import io.dcloud.zhixue.util.NetUtil;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.view.AuthorityDialog;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for one group of live sessions. It also serves as the presenter's view: onScuess
 * receives the booking result and the learner's profile, and doLiveLogin later reads that profile
 * through stu_phone and stu_file.
 */
public class ZXLiveTwoAdapter extends RecyclerView.Adapter implements Contract.BaseView {

    /**
     * 30 min × 60 s × 1000 ms = 1800000 ms, and 3 days × 24 h × 3600 s × 1000 ms = 259200000 ms.
     */
    public static final long THIRTY_MINUTES = 1800000L;
    public static final long THREE_DAY = 259200000L;
    public Context mContext;
    private List<ZXLiveStreamBean.DataBean.ListBean> listBean;
    private String roomid;
    private String passward;
    private String viewname;
    private String stu_phone;
    private String names;
    /**
     * Keys looked up in the map built by parseUrl; initEditTextInfo reads roomIdStr, userIdStr and
     * viewNameStr.
     */
    String passwardStr = "密码";
    String userIdStr = "userid";
    String roomIdStr = "roomid";
    String viewNameStr = "viewername";
    private String userId;
    private String viewerName;
    /**
     * Parsed query of the most recently tapped live row's view URL; initEditTextInfo reads it, so
     * it must be set before that call.
     */
    private Map<String, String> map;
    private Activity activity;
    private View mRoot;
    private RoundedBackgroundSpan span;
    private Drawable d;
    private EventT event;
    private int positions;
    private String live_instructor;
    private String cord_name;
    private String stu_file;
    private String live_bao_app_id;
    private String live_bao_user_id;
    private String live_bao_app_secret;
    private String live_courseware;
    private String cla_url;
    private String s_name1;
    private String s_name;
    /**
     * These per-row values are written by every onBindViewHolder call, so they reflect the last
     * bound row, not necessarily the row the user taps.
     */
    private int live_states;
    private int cord_lecture_at;
    private int cord_total_at;
    private OnItemClickListener mListener;

    /**
     * The list reference itself is kept, so getItemCount and the click handlers see whatever that
     * list holds when they run.
     */
    public ZXLiveTwoAdapter(List<ZXLiveStreamBean.DataBean.ListBean> listBean, Context mContext, Activity activity) {
        this.listBean = listBean;
        this.mContext = mContext;
        this.activity = activity;
    }

    public ZXLiveTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_two, parent, false);
        return new HandViewHolder(view);
    }

    /**
     * 最多预约为前三天
     * 直播结束后禁止预约   预计开播时间前半小时内禁止预约
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HandViewHolder handViewHolder = (HandViewHolder) holder;
        // A holder is reused across rows, so the booking icon is hidden and the button's click
        // listener cleared on every bind; the live and unbooked branches set them again.
        handViewHolder.iv_live_time_state.setVisibility(View.GONE);
        handViewHolder.state_text.setOnClickListener(null);
        // Each bind overwrites adapter-wide fields such as s_name, live_states, live_instructor,
        // cord_lecture_at, cord_total_at and cord_name; the click handlers read
        // listBean.get(position) again rather than relying on them.
        s_name = listBean.get(position).getS_name();   //科目
        String orgName = listBean.get(position).getSs_name();  //学科
        live_states = listBean.get(position).getLive_states();  //直播状态
        int year = listBean.get(position).getYears();
        live_instructor = listBean.get(position).getLive_instructor();
        handViewHolder.hand_name.setText(live_instructor);
        //授课开始时间
        cord_lecture_at = listBean.get(position).getLive_lat();   //直播开始时间
        cord_total_at = listBean.get(position).getLive_eat();    //直播结束时间
        // Start and end values are passed to DateUtil as seconds, the same unit as now below, and
        // are shown joined as "start-end".
        String date_lecture_at = DateUtil.getStringEnd(cord_lecture_at);
        String date_total_at = DateUtil.getStringEnd(cord_total_at);
        int is_msg = listBean.get(position).getIs_msg();   //是否预约
        handViewHolder.history_schedule.setText(date_lecture_at + "-" + date_total_at);
        cord_name = listBean.get(position).getLive_courseware();  //课程
        handViewHolder.history_text.setText(cord_name);
        //最新时间（毫秒值）
        long time = System.currentTimeMillis();
        // Dividing by 1000 turns milliseconds into seconds so now can go through the same DateUtil
        // formatters as live_lat.
        int now = (int) (time / 1000);
        //当前时间(年月日时分秒)
        String newTime = DateUtil.getStringTimes(now);
        //授课时间（年月日时分秒）
        String orderTime = DateUtil.getStringTimes(cord_lecture_at);
        // Only states 0 (live) and 1 (not started) set the status text, colour and background; any
        // other value leaves them as an earlier bind of this holder set them.
        int state = listBean.get(position).getLive_states();   //状态
        if (state == 0) {    //正在直播
            handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttona);
            handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
            handViewHolder.state_text.setText("正在直播");
            // The title is hidden only when both names are empty. Otherwise it is orgName, " | ",
            // then year and s_name run together: org A, year 5, subject B gives "A | 5B", and year
            // 0 gives "A | B".
            if (TextUtils.isEmpty(orgName) && TextUtils.isEmpty(s_name)) {
                handViewHolder.histoey_course_name.setVisibility(View.GONE);
            } else {
                if (year != 0) {
                    names = orgName + " | " + year + s_name;
                } else {
                    names = orgName + " | " + s_name;
                }
                handViewHolder.histoey_course_name.setVisibility(View.VISIBLE);
                handViewHolder.histoey_course_name.setText(names);
            }
            // Writes the current userId and roomid fields, which come from the last login tap and
            // are null before any tap.
            writeSharePreference();   //保存直播 roomid ， userid 等登录信息
            handViewHolder.state_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both storage permissions must already be granted; if either is missing, only
                    // the dialog is shown and no login starts.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        // 获取用户权限成功
                        final ZXLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(position);
                        // These adapter fields are read later by the onLogin callback to fill the
                        // Intent extras, so a second tap before login completes replaces them.
                        live_courseware = listBean1.getLive_courseware();    //课程
                        cla_url = listBean1.getCla_url();  //图片地址
                        live_instructor = listBean1.getLive_instructor();
                        String live_viewurl = listBean1.getLive_viewurl();  //url
                        // parseUrl returns null when the query has fewer than two parameters: such
                        // a row names no room to log in to.
                        map = parseUrl(live_viewurl);   //解析直播地址参数
                        if (map == null) {
                            return;
                        }
                        // initEditTextInfo fills roomid, userId and passward, which doLiveLogin
                        // reads next, so the two calls must stay in this order.
                        initEditTextInfo();//从参数中取出roomid、userid、密码
                        doLiveLogin();   //登录直播房间并进入观看页面
                    } else {
                        // 未获取权限时弹出授权提示
                        AuthorityDialog authorityDialog = new AuthorityDialog("视频直播", activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        authorityDialog.show();
                    }
                }
            });
        } else if (state == 1) {  //未开播
            // DateUtil parsing can throw; the catch only prints the trace, so the status views
            // keep whatever they showed before.
            try {
                //当前时间与授课开始时间的时间差
                long minutes = DateUtil.getTime(newTime, orderTime);
                //只取时分秒时间差
                String dateStr = DateUtil.getStringTimesss(now);
                String dateStr1 = DateUtil.getStringTimesss(cord_lecture_at);
                // The three branches below are tested in order. For example, minutes 10 gives
                // "coming soon"; minutes 45 with days 1 is bookable; days 3 or more gives "stay
                // tuned". A negative minutes value with days below 3 matches none of them.
                int days = DateUtil.daysBetween(dateStr, dateStr1);
                // minutes counts the minutes before the start. Adding 1 widens the window to 0 <=
                // minutes <= 29, so a session less than 30 minutes away shows "coming soon" and
                // cannot be booked.
                if ((minutes + 1) <= 30 && (minutes + 1) > 0) {  //即将开播
                    handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttona);
                    handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
                    handViewHolder.state_text.setText("即将开播");
                    if (year != 0) {
                        names = orgName + " | " + year + s_name;
                    } else {
                        names = orgName + " | " + s_name;
                    }
                    //把课程名称显示到直播标题
                    handViewHolder.histoey_course_name.setText(names);
                } else if (days >= 3) {  //敬请期待
                    handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonc);
                    handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_2AAE35));
                    handViewHolder.state_text.setText("敬请期待");
                    if (year != 0) {
                        names = orgName + " | " + year + s_name;
                    } else {
                        names = orgName + " | " + s_name;
                    }
                    handViewHolder.histoey_course_name.setText(names);
                } else if (minutes + 1 > 30 && days < 3) {
                    if (year != 0) {
                        names = orgName + " | " + year + s_name;
                    } else {
                        names = orgName + " | " + s_name;
                    }
                    // names is an adapter field that later binds overwrite, so this final copy
                    // keeps this row's title for the click listener.
                    final String rowNames = names;
                    // is_msg 1 means already booked and gets no listener. Every other value shows
                    // the booking icon and button.
                    if (is_msg == 1) {
                        handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonc);
                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_2AAE35));
                        handViewHolder.state_text.setText("已预约");
                    } else {
                        handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonb);
                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
                        handViewHolder.iv_live_time_state.setVisibility(View.VISIBLE);
                        handViewHolder.state_text.setText("预约");
                        handViewHolder.state_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Offline taps only show a toast and send nothing.
                                if (NetUtil.isNetworkAvailable(mContext)) {
                                    // Reads the row at click time through the position captured at
                                    // bind, so the list should not change order between bind and
                                    // tap.
                                    final ZXLiveStreamBean.DataBean.ListBean listBean1 = listBean.get(position);
                                    int live_id1 = listBean1.getLive_id();
                                    if (is_msg == 2) {
                                        // For is_msg 2 the row switches to "booked" immediately,
                                        // without waiting for the reply, which arrives in onScuess
                                        // as a RegistBean toast. Other values only send the
                                        // request.
                                        to_order(live_id1);
                                        handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonc);
                                        handViewHolder.state_text.setText("已预约");
                                        handViewHolder.iv_live_time_state.setVisibility(View.GONE);
                                        handViewHolder.state_text.setTextColor(mContext.getResources().getColor(R.color.color_2AAE35));
                                        handViewHolder.histoey_course_name.setText(rowNames);
                                    } else {
                                        to_order(live_id1);
                                    }
                                } else {
                                    ToastUtil.showText(mContext, "网络不可用，请检查网络");
                                }
                            }
                        });
                    }
                    //把课程名称显示到直播标题
                    handViewHolder.histoey_course_name.setText(names);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Taps on the row itself do nothing; only state_text carries an action.
        handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * CC直播登录
     */
    private void doLiveLogin() {
        mRoot = activity.getWindow().getDecorView().findViewById(R.id.content);
        // roomid and userId come from initEditTextInfo, and passward is sent as the viewer token.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomid);
        loginInfo.setUserId(userId);
        String savedPhone = SharedPreferencesUtil.getInstance(mContext).getSP("phone");
        if (!TextUtils.isEmpty(stu_phone)) {
            // An 11-digit phone number is masked for the viewer name as first 3 + "****" + last 4,
            // e.g. 13812345678 becomes 138****5678. Other lengths leave viewerName unchanged,
            // which may be a previous value or null.
            if (stu_phone.length() == 11) {
                viewerName = stu_phone.substring(0, 3) + "****" + stu_phone.substring(7, 11);
            }
        } else {
            // The saved login phone is used when onScuess has not yet supplied a profile phone in
            // stu_phone.
            if (savedPhone.length() == 11) {
                viewerName = savedPhone.substring(0, 3) + "****" + savedPhone.substring(7, 11);
            }
        }
        // viewerName is a field, so when neither phone has 11 digits it keeps the value from an
        // earlier login.
        loginInfo.setViewerName(viewerName);
        loginInfo.setViewerToken(passward);
        // The listener and LoginInfo are registered on the shared DWLive instance before
        // startLogin runs.
        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                writeSharePreference();    //保存直播 roomid ， userid 等登录信息
                Intent intent = new Intent(mContext, LivePlayActivity.class);
                intent.putExtra("headurl", "http://" + stu_file);
                intent.putExtra("name", live_instructor);
                intent.putExtra("class_type", live_courseware);
                intent.putExtra("class_url", cla_url);
                mContext.startActivity(intent);
            }

            @Override
            public void onException(DWLiveException e) {
                // Messages containing the SDK's login-failed text become a generic network
                // message. Both paths go through toastOnUiThread because this callback may run off
                // the main thread.
                if (e.getLocalizedMessage().contains("登录失败")){
                    toastOnUiThread("网络不可用,请检查网络");
                }else {
                    toastOnUiThread(e.getLocalizedMessage());
                }
            }
        }, loginInfo);
        DWLive.getInstance().startLogin();
    }

    public void setOnItemClickListener(OnItemClickListener li) {
        this.mListener = li;
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its current size is the row count.
        return listBean.size();
    }

    /**
     * Looks up each row's views once at creation so binds can reuse them.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView histoey_course_name, history_text, history_schedule, hand_name;
        LinearLayout ll_live_state_text;
        ImageView iv_live_time_state;
        TextView state_text;

        public HandViewHolder(View view) {
            super(view);
            histoey_course_name = view.findViewById(R.id.histoey_course_name);
            history_text = view.findViewById(R.id.history_text);
            history_schedule = view.findViewById(R.id.history_schedule);
            hand_name = view.findViewById(R.id.hand_name_text);
            ll_live_state_text = view.findViewById(R.id.ll_live_state_text);
            iv_live_time_state = view.findViewById(R.id.iv_live_time_state);
            state_text = view.findViewById(R.id.state_text);
        }
    }

    /**
     * 保存直播 roomid ， userid 等登录信息
     */
    private void writeSharePreference() {
        // Stores userId and roomid as they stand, null included, along with a fixed username "s"
        // and password "1".
        SharedPreferencesUtil.getInstance(mContext).putSP("liveuid", userId);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveroomid", roomid);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveusername", "s");
        SharedPreferencesUtil.getInstance(mContext).putSP("livepassword", "1");
    }

    /**
     * 带token请求接口数据
     */
    public void getData() {
        // Sends the token as the Authorization header. A profile reply fills stu_phone and
        // stu_file through onScuess; until then doLiveLogin falls back to the saved login phone.
        LiveDirePresenter presenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("Authorization", token);
        presenter.postCode(hashMap);
    }

    /**
     * A new presenter is created per booking. The body carries {"id": liveId}, and the reply
     * reaches onScuess as a RegistBean or onFaile.
     */
    public void to_order(int liveId) {
        LiveDirePresenter presenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("id", liveId);
        presenter.to_Order(hashMap, map);
    }


    @Override
    public void onScuess(Object o) {
        // The profile fields are taken only when err is 0 and the list is non-empty. The loop
        // leaves the last entry's values, so with two entries the second wins; otherwise earlier
        // values stay.
        if (o instanceof ZXPersonalBean) {
            ZXPersonalBean bean = (ZXPersonalBean) o;
            List<ZXPersonalBean.ListBean> personalList = bean.getList();
            if (bean.getErr() == 0 && personalList != null && personalList.size() > 0) {
                for (int i = 0; i < personalList.size(); i++) {
                    stu_file = personalList.get(i).getStu_file();
                    stu_phone = personalList.get(i).getStu_phone();
                }
            }
        } else if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            int err = bean.getErr();
            String msg1 = bean.getMsg();
            if (err == 0) {
                ToastUtil.showText(mContext, "预约成功,请注意开播提醒");
            } else {
                ToastUtil.showText(mContext, msg1);
            }
        }
    }

    @Override
    public void onFaile(String error) {
        netError(error);
    }

    public void netError(String error) {
        // Errors containing Constants.hostError are replaced with a generic network message; all
        // others are shown as given.
        if (error.contains(Constants.hostError)) {
            ToastUtil.showText(mContext, "网络不可用,请检查网络");
        } else {
            ToastUtil.showText(mContext, error);
        }
    }

    protected boolean checkOnMainThread() {
        // True only when the caller's looper is the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public void toastOnUiThread(final String msg) {
        // Off the main thread the toast is posted to the main looper; on it, the toast is shown
        // directly.
        if (!checkOnMainThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showText(mContext, msg);
                    Log.d("TAG", "onScuess: 2222222" + msg);
                }
            });
        } else {
            ToastUtil.showText(mContext, msg);
            Log.d("TAG", "onScuess: 3333333" + msg);
        }
    }

    public interface EventT {
        void joinClass(List livingBeans, int position);
    }

    /**
     * 从解析后的url参数中取出roomid、userid、viewername和密码
     */
    private void initEditTextInfo() {
        // Keys missing from map leave the earlier roomid, userId and viewname values in place.
        if (map.containsKey(roomIdStr)) {   //获取roomid
            roomid = map.get(roomIdStr);
        }
        if (map.containsKey(userIdStr)) {  //获取userid
            String urlstr1 = map.get(userIdStr);
            // Keeps only the text before " 密码": a value "abc 密码:xyz" gives userId "abc"; a value
            // without it stays whole.
            String[] strings = urlstr1.split(" 密码");
            for (int h = 0; h < strings.length; h++) {
                if (strings.length > 0) {
                    userId = strings[0];
                }
            }
        }
        if (map.containsKey(viewNameStr)) {  //获取viewername
            viewname = map.get(viewNameStr);
        }
        if (map.containsKey(userIdStr)) {   //获取token
            String urlstr1 = map.get(userIdStr);
            // The loop keeps the last piece, so "abc 密码:xyz" gives passward "xyz", and a value
            // without "密码:" becomes the whole string.
            String[] strings = urlstr1.split("密码:");
            for (int h = 0; h < strings.length; h++) {

                passward = strings[h];
            }
        }
    }

    /**
     * 解析url字符串
     */
    private Map<String, String> parseUrl(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        // Without "?", indexOf returns -1 and the whole string is used. For
        // "h/p?roomid=R&userid=U" the query is "roomid=R&userid=U", which has two parts.
        String strUrlParam = url.substring(url.indexOf("?") + 1, url.length());//拿到？之后的数据
        String[] arrSplit = strUrlParam.split("&");//分割 数据
        // A query with a single parameter, such as "roomid=R", yields null, and the caller stops.
        if (arrSplit.length < 2) {
            return null;
        }
        for (String strSplit : arrSplit) {//遍历
            String[] arrSplitEqual = strSplit.split("="); //分割出key 和 value
            // A part without "=" maps to an empty string; in "a=b=c" only "b" is kept as the
            // value.
            if (arrSplitEqual.length < 2) { //判断 是否等于2
                mapRequest.put(arrSplitEqual[0], "");// 存入key
                LogUtils.e(arrSplitEqual[0]);
            } else {
                LogUtils.e(arrSplitEqual[0]);
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]); //存入key和value
            }
            // Every piece of the part split on "密码" is also stored as a key with an empty value; a
            // part without it adds its whole "key=value" text as a key.
            String[] arrSplitEqual1 = strSplit.split("密码");
            for (int h = 0; h < arrSplitEqual1.length; h++) {
                mapRequest.put(arrSplitEqual1[h], "");
            }
        }
        return mapRequest;
    }


    public class CenterAlignImageSpan extends ImageSpan {

        public CenterAlignImageSpan(Drawable b) {
            super(b);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the text line: the midpoint of y + descent and y + ascent,
            // minus half the drawable's height. With y 100, ascent -40, descent 10 and bottom 20,
            // (110 + 60) / 2 - 10 = 75, then 3 px up gives 72.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY - 3);
            b.draw(canvas);
            canvas.restore();
        }
    }


}
