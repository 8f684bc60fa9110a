/*
 * Shows live course sessions as RecyclerView rows, with one footer row after the last item, and
 * turns each row's state button into a booking or room-entry action. Binding reads start and end
 * times in epoch seconds and picks the button look from live_states, the minutes and days until
 * start, and is_msg. Booking goes to LiveDirePresenter through to_order, and the reply comes back
 * to onScuess. Entering a room runs parseUrl on the row's view URL, then initEditTextInfo copies
 * room, user and password into fields, then doLiveLogin logs in through DWLive and starts
 * LivePlayActivity. The viewer name and head image come from stu_phone and stu_file, which only a
 * getData reply fills; without one, the name falls back to the stored phone.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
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
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.CourseLiveBean;
import io.dcloud.zhixue.bean.zxcourse.ZXPersonalBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.live.LiveDirePresenter;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.util.LogUtils;
import io.dcloud.zhixue.util.NetTwoUtil;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.view.AuthorityDialog;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZXLiveStreamAdapter extends RecyclerView.Adapter implements Contract.BaseView{

    /**
     * View type returned only for the final position; every other position gets the superclass
     * default of 0.
     */
    private static final int FOOT_VIEW = 1;
    private OnItemClickListener mListener;

    /**
     * Backing rows; getItemCount reports one more than its size for the footer, so it must be
     * non-null before the list is laid out.
     */
    private List<CourseLiveBean.DataBean.ListBean> list;
    public Context mContext;
    /**
     * Start and end of the most recently bound row in epoch seconds, overwritten on every bind
     * rather than kept per row.
     */
    private int live_lat;
    private int live_eat;
    /**
     * Shared with the login callback: reloaded from the clicked row before login so the intent
     * carries that row's instructor, not the last bound one.
     */
    private String live_instructor;
    private String live_clienturl;


    private View mRoot;
    private RoundedBackgroundSpan span;
    private SpannableString spannableString;
    private Drawable drawable;
    private String live_bao_app_secret;
    private String live_bao_user_id;
    private String live_bao_app_id;
    private String viewname;
    /**
     * Room, user and password taken from the parsed view URL; a key missing from a later URL
     * leaves the value from an earlier click in place.
     */
    private String roomid;
    private String userId;
    private String passward;
    /**
     * Query parameters of the last clicked row's view URL, looked up with userIdStr, roomIdStr and
     * viewNameStr.
     */
    private Map<String, String> map;
    String userIdStr = "userid";
    String roomIdStr = "roomid";
    String viewNameStr = "viewername";

    private final Activity activity;
    private String live_courseware;
    private String cla_url;
    private String stu_file;
    private String stu_phone;
    private String viewerName;

    /**
     * mContext is used for resources, preferences, toasts and starting LivePlayActivity; activity
     * is needed for the permission dialog and the decor view.
     */
    public ZXLiveStreamAdapter(List<CourseLiveBean.DataBean.ListBean> list, Context mContext, Activity activity) {
        this.list = list;
        this.mContext = mContext;
        this.activity = activity;
    }

    /**
     * Replaces the list reference and redraws every row, footer included.
     */
    public void setData(List<CourseLiveBean.DataBean.ListBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType ==FOOT_VIEW){
            // The footer layout is inflated without a parent and wrapped in the footer holder of
            // ZXCourseCollQuesAdapter.
            View inflate = View.inflate(mContext, R.layout.foot_item_layout,null);
            return new ZXCourseCollQuesAdapter.FootHolder(inflate);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_live_two, parent, false);
        return new HandViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //隐藏状态
        if (holder instanceof HandViewHolder) {
            final HandViewHolder handViewHolder= (HandViewHolder) holder;
            // Only positions 0 to size-1 get a HandViewHolder, so this index is always in range.
            final CourseLiveBean.DataBean.ListBean listBean = list.get(position);

            // Holders are recycled, so the history text and clock icon are reset to hidden, and the
            // button's click listener cleared, before each row turns on what it needs.
            handViewHolder.history_text.setVisibility(View.GONE);
            handViewHolder.iv_live_time_state.setVisibility(View.GONE);
            handViewHolder.course_live_btn.setOnClickListener(null);

            live_lat = listBean.getLive_lat();
            live_eat = listBean.getLive_eat();

            // The start and end strings shown in the time line; their formats come from DateUtil.
            String stringTime = DateUtil.getStringTime(live_lat);
            String stringEnd = DateUtil.getStringEnd(live_eat);


            final int live_id = listBean.getLive_id();
            final int live_states = listBean.getLive_states();
            final int is_msg = listBean.getIs_msg();


            long currentTimeMillis = System.currentTimeMillis();
            // Current time in whole seconds, the same unit as live_lat and live_eat. The int cast
            // stays correct only while the epoch seconds fit in an int.
            int now = (int) (currentTimeMillis / 1000);
            cla_url = listBean.getCla_url();
            // Now and the start time are formatted with the same DateUtil call, so getTime below
            // can compare the two strings.
            String stringTimes = DateUtil.getStringTimes(now);
            String stringTimes1 = DateUtil.getStringTimes(live_lat);
            live_courseware = listBean.getLive_courseware();

            //设置文本和内容
            handViewHolder.course_live_text.setText("直播时间:" + stringTime + "-" + stringEnd);
            //直播讲师名称
            live_instructor = listBean.getLive_instructor();

            live_clienturl = listBean.getLive_viewurl();

            // An instructor value starting with http is not shown, so the label keeps whatever
            // text the layout or the recycled holder had.
            if (!live_instructor.startsWith("http")) {
                handViewHolder.course_live_name_text.setText(live_instructor);
            }

            //设置未开播（显示为预约）
            if (live_states == 1) {

                try {
                    // minutes is the gap from now to the start as computed by getTime; days
                    // compares the two instants as calendar dates.
                    long minutes = DateUtil.getTime(stringTimes, stringTimes1);
                   int  days = DateUtil.daysBetween(DateUtil.getStringTimesss(now), DateUtil.getStringTimesss(live_lat));

                    // Adds one minute before the window test: minutes 29 gives ho 30, still
                    // "即将开播", while minutes 30 gives 31 and moves on to the days and booking
                    // checks; minutes -1 gives 0 and is excluded.
                    long ho=minutes+1;

                    // The checks run in order. The soon window wins first, then days >= 3, and
                    // only then booking. A row that fits none of them keeps the old button look
                    // from its recycled holder.
                    if (ho <= 30 && ho > 0) {
                        handViewHolder.course_live_btn.setText("即将开播");
                        handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttona);
                        handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
                    } else if (days >= 3) {
                        handViewHolder.course_live_btn.setText("敬请期待");
                        handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonc);
                        handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.color_2AAE35));
                    } else if (ho > 30 && days < 3){

                        // is_msg 1 marks an already booked session; any other value shows the
                        // booking button.
                        if (is_msg == 1) {

                            handViewHolder.course_live_btn.setText("已预约");
                            handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonc);
                            handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.color_2AAE35));

                        }else {

                            handViewHolder.course_live_btn.setText("预约");
                            handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonb);
                            handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
                            handViewHolder.iv_live_time_state.setVisibility(View.VISIBLE);
                            // Of the not-started states only booking sets a click listener; the
                            // others keep the one cleared above.
                            handViewHolder.course_live_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // A result of 1 is treated as no network; 0 and 2 proceed, and
                                    // any other value leaves the click without effect.
                                    int netState=NetTwoUtil.getNetWorkStart(mContext);
                                    Log.e("TAG", "onViewClicked: ==-=-="+netState );
                                    if (netState==1){

                                        ToastUtil.showText(mContext,"网络不可用，请检查网络");
                                    }else {

                                        if (netState==0||netState==2){

                                            // This checks is_msg, which was captured at bind time.
                                            // It only acts when it is 2; the listener is then
                                            // removed, so a later click does not book again. The UI
                                            // is changed right away, before the server replies. The
                                            // result toast arrives later in onScuess.
                                            if (is_msg==2){

                                                to_order(live_id);
                                                handViewHolder.course_live_btn.setOnClickListener(null);
                                                handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttonc);
                                                handViewHolder.course_live_btn.setText("已预约");
                                                handViewHolder.iv_live_time_state.setVisibility(View.GONE);

                                                handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.color_2AAE35));

                                            }

                                        }


                                    }





                                }
                            });




                        }

                    }


                } catch (ParseException e) {
                    // On a parse failure the button keeps the look of the recycled holder.
                    e.printStackTrace();
                }

            } else if (live_states == 0) {
                //直播中（点击进入直播）
                handViewHolder.course_live_btn.setText("直播中");
                handViewHolder.ll_live_state_text.setBackgroundResource(R.drawable.loginpopbuttona);
                handViewHolder.course_live_btn.setTextColor(mContext.getResources().getColor(R.color.color_E12931));
                // Entry needs both storage permissions; without them the click only shows
                // AuthorityDialog and does not log in.
                handViewHolder.course_live_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        //检查是否有读写权限
                        if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

                            // These shared fields are reloaded from the clicked row because the
                            // login callback reads them later; otherwise the intent would carry
                            // the last bound row's values.
                            cla_url = list.get(position).getCla_url();
                            live_instructor = listBean.getLive_instructor();
                            live_courseware1 = listBean.getLive_courseware();


                            String live_viewurl = listBean.getLive_viewurl();
                            // parseUrl returns null when the query has fewer than two pairs: such
                            // a row names no room to log in to.
                            map = parseUrl(live_viewurl);
                            if (map == null) return;


                            // Must run after map is set, since it reads from it, and before
                            // doLiveLogin, which sends roomid, userId and passward.
                            initEditTextInfo();

                            doLiveLogin();

                        } else {
                            new AuthorityDialog("视频直播", activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).show();
                        }


                    }
                });
            }
            //直播标题
            handViewHolder.course_live_title.setText(live_courseware);


            //设置点击监听
            handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    if (mListener != null) {
                        mListener.OnItemClick(v, position);
                    }
                }
            });

        }


    }

    /**
     * Builds LoginInfo from the fields set by initEditTextInfo, registers the listener with the
     * DWLive singleton and only then starts the login, so the listener and parameters are in place
     * before any callback.
     */
    private void doLiveLogin() {

        mRoot = activity.getWindow().getDecorView().findViewById(R.id.content);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(roomid);
        loginInfo.setUserId(userId);


         String phonee = SharedPreferencesUtil.getInstance(mContext).getSP("phone");

        //手机号中间四位打码
        if (!TextUtils.isEmpty(stu_phone)) {
            if (stu_phone.length() == 11) {
                String substring = stu_phone.substring(0, 3);
                String substring1 = stu_phone.substring(7, 11);
                viewerName= substring+"****"+substring1;
            }

        }else {

            if (phonee.length() == 11) {

                String substring = phonee.substring(0, 3);
                String substring1 = phonee.substring(7, 11);
                viewerName=substring+"****"+substring1;
            }
        }

        Log.e("tag", "doLiveLogin: "+stu_phone );

        loginInfo.setViewerName(viewerName);

        // The password part of the view URL is sent as the viewer token.
        loginInfo.setViewerToken(passward);

        DWLive.getInstance().setDWLiveLoginParams(new DWLiveLoginListener() {
            //登录成功
            @Override

            public void onLogin(TemplateInfo templateInfo, Viewer viewer,
                                RoomInfo roomInfo, PublishInfo publishInfo) {
                // On success the login ids are saved to preferences before the player starts.
                writeSharePreference();
                Intent intent = new Intent(mContext,
                        LivePlayActivity.class);
                intent.putExtra("headurl", "http://"+stu_file);
                intent.putExtra("name", live_instructor);


                Log.e("tag", "onLogin: "+cla_url );
                intent.putExtra("class_url", cla_url);
                intent.putExtra("class_type",live_courseware1);

                mContext.startActivity(intent);


            }

            //登录失败
            @Override
            public void onException(DWLiveException exception) {
                // A message containing 登录失败 is shown as the network message; other messages are
                // shown as they are. toastOnUiThread copes with either calling thread.
                if (exception.getLocalizedMessage().contains("登录失败")){

                    toastOnUiThread("网络不可用，请检查网络");
                }else {

                    toastOnUiThread(exception.getLocalizedMessage());
                }

            }
        }, loginInfo);

        DWLive.getInstance().startLogin();
    }

    /**
     * True only when the calling thread's looper is the main looper.
     */
    protected boolean checkOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Shows msg as a toast, posting it through a main-looper Handler when the caller is not on the
     * main thread.
     */
    public void toastOnUiThread(final String msg) {
        if (!checkOnMainThread()) {
            /*
             * If currently on non-UI thread, post the action to handler of
             * main thread
             */
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showText(mContext,msg);
                    Log.d("TAG", "onScuess: 2222222"+msg);
                }
            });
        } else {

            ToastUtil.showText(mContext,msg);
            Log.d("TAG", "onScuess: 3333333"+msg);
        }
    }

    /**
     * Saves the user and room ids of this login together with fixed literal name and password
     * values.
     */
    private void writeSharePreference() {


        SharedPreferencesUtil.getInstance(mContext).putSP("liveuid",userId);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveroomid",roomid);
        SharedPreferencesUtil.getInstance(mContext).putSP("liveusername","s");
        SharedPreferencesUtil.getInstance(mContext).putSP("livepassword","1");

    }
    /**
     * Requests the profile data. The reply lands in onScuess as a ZXPersonalBean, which fills
     * stu_file and stu_phone for the login.
     */
    public void getData() {
        LiveDirePresenter liveDirePresenter = new LiveDirePresenter(this);
        // The stored token goes out as the Authorization header.
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", token);

        Log.e("tag", "getData: " );
        liveDirePresenter.postCode(header);
    }

    /**
     * Books session liveId: sends the stored token as Authorization and the id under key id; the
     * RegistBean reply is toasted by onScuess.
     */
    public void to_order(int liveId){

        LiveDirePresenter liveDirePresenter = new LiveDirePresenter(this);
        String token = SharedPreferencesUtil.getInstance(mContext).getSP("token");
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", token);

        Map<String, Object> value = new HashMap<>();
        value.put("id",liveId);

        liveDirePresenter.to_Order(header,value);
    }

    /**
     * Course type of the clicked row, set just before login and passed to the player as
     * class_type.
     */
    private String live_courseware1;
    @Override
    public void onScuess(Object object) {
        if (object instanceof RegistBean) {
            RegistBean registBean = (RegistBean) object;
            int err = registBean.getErr();
            String msg = registBean.getMsg();
            if (err == 0) {
              ToastUtil.showText(mContext,"预约成功,请注意开播提醒");


            } else {
               ToastUtil.showText(mContext,msg);

            }
        }

        if (object instanceof ZXPersonalBean) {
            ZXPersonalBean zxPersonalBean = (ZXPersonalBean) object;
            List<ZXPersonalBean.ListBean> list = zxPersonalBean.getList();

            if (zxPersonalBean.getErr() == 0) {
                if (list != null && list.size() > 0) {

                    // Each pass overwrites the fields, so only the last entry's file and phone
                    // remain.
                    for (int i = 0; i <list.size() ; i++) {

                        stu_file = list.get(i).getStu_file();
                        stu_phone = list.get(i).getStu_phone();
                        Log.e("tag", "onScuess: "+stu_phone );

                    }



                }


            }
        }


    }

    /**
     * Example: a userid value "abc 密码:xyz" gives userId "abc", the text before " 密码", and passward
     * "xyz", the last piece after "密码:". Without "密码:" passward becomes the whole value.
     */
    private void initEditTextInfo() {



            if(map.containsKey(roomIdStr)){
                roomid = map.get(roomIdStr);
            }

            if(map.containsKey(userIdStr)) {
                String s = map.get(userIdStr);
                String[] split = s.split(" 密码");
                // Every pass assigns split[0], so the loop has the same result as one assignment.
                for (int i = 0; i <split.length ; i++) {

                    if (split.length > 0) {
                        userId = split[0];
                    }

                }


            }

            if(map.containsKey(viewNameStr)){
                viewname = map.get(viewNameStr);
            }

            if(map.containsKey(userIdStr)) {
                String s = map.get(userIdStr);
                String[] split = s.split("密码:");
                // Leaves passward as the last piece of the split.
                for (int i = 0; i < split.length; i++) {
                    passward = split[i];
                }

            }


       }



    /**
     * Splits the text after the first "?" on "&" and then "="; with no "?" indexOf gives -1 and
     * the whole string is used. Returns null when there are fewer than two pairs, such as
     * "?roomid=1" alone. A pair without "=" maps its text to "".
     */
    private Map<String, String> parseUrl(String url) {
        Map<String, String> map = new HashMap<>();
        int index = url.indexOf("?");
        String params = url.substring(index + 1, url.length());
        String[] splits = params.split("&");
        if (splits.length < 2) return null;
        for (String p : splits) {
            String[] keyValue = p.split("=");
            if(keyValue.length < 2) {
                map.put(keyValue[0], "");
                LogUtils.e(keyValue[0]);
            } else {
                LogUtils.e(keyValue[0] + "=======" + keyValue[1]);
                map.put(keyValue[0], keyValue[1]);
            }
            // Each whole pair is also split on "密码" and every piece is added as a key with an
            // empty value; initEditTextInfo looks up only the bare names roomid, userid and
            // viewername.
            String[] passwordSplit = p.split("密码");
            for (int i = 0; i < passwordSplit.length ; i++) {
                map.put(passwordSplit[i],"");
            }
        }
        return map;
    }



    /**
     * Presenter failures are dropped here: no toast and no state change.
     */
    @Override
    public void onFaile(String ex) {

    }

    // ID的点击事件
    public interface OnItemClickListener {
        public void OnItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 直播条目的布局
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView course_live_title;
        TextView history_text;
        TextView course_live_text;
        TextView course_live_name_text;
        TextView course_live_btn;
        LinearLayout ll_live_state_text;
        ImageView iv_live_time_state;
        public HandViewHolder(View view) {
            super(view);
            course_live_title = view.findViewById(R.id.histoey_course_name);//直播课程名称
            history_text = view.findViewById(R.id.history_text);//状态信息
            course_live_text = view.findViewById(R.id.history_schedule);//课程时间
            course_live_name_text = view.findViewById(R.id.hand_name_text);//名师名字
            ll_live_state_text = view.findViewById(R.id.ll_live_state_text);//背景
            iv_live_time_state = view.findViewById(R.id.iv_live_time_state);//时钟图片
            course_live_btn = view.findViewById(R.id.state_text);//状态文字
        }
    }


    @Override
    public int getItemCount() {
        // One extra item for the footer, so an empty list still shows the footer.
        return  list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {

        // The condition is position == list.size(), the last index, which the count above reserves
        // for the footer.
        if(position+1==list.size()+1){
            return FOOT_VIEW;
        }

        return super.getItemViewType(position);
    }


}
