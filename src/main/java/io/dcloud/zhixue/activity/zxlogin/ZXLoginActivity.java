/*
 * Runs the login screen, where a user signs in with a phone number and either a password or an SMS
 * verification code, then is routed onward based on the server reply. Watchers on the two input
 * fields enable the login button only while both fields hold text, and the type field picks which
 * login request onViewClicked sends. Requests go through ZXLoginPresenter, and each result comes
 * back to onScuess, which dispatches on the bean class. A HasRegistBean from the registration
 * check starts the resend countdown and then requests a code, a RegistBean reports on that code
 * request, and a ZXLoginBean stores the session in shared preferences and opens the next screen.
 * Failures arrive in onFaile.
 */
package io.dcloud.zhixue.activity.zxlogin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.UserAgreementActivity;
import io.dcloud.zhixue.activity.WebViewActivity;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxbean.ZXLoginBean;
import io.dcloud.zhixue.bean.zxcourse.HasRegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.GsonUtil;
import io.dcloud.zhixue.util.MD5Utils;
import io.dcloud.zhixue.util.NetTwoUtil;
import io.dcloud.zhixue.util.OSUtil;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view, so every presenter result lands in onScuess or onFaile whichever
 * request produced it, and those methods must tell the replies apart by their runtime class.
 */
public class ZXLoginActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.login_ed)
    EditText loginEd;
    @BindView(R.id.login_eliminate)
    ImageView loginEliminate;
    @BindView(R.id.login_codeDemo_ed)
    EditText loginCodeDemoEd;
    @BindView(R.id.ch_pws)
    CheckBox chPws;
    @BindView(R.id.login_forget_password)
    TextView loginForgetPassword;
    @BindView(R.id.get_verf)
    TextView getVerf;
    @BindView(R.id.call_phone)
    TextView call_phone;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.verf_login)
    TextView verfLogin;
    @BindView(R.id.regist_lin)
    LinearLayout registLin;
    @BindView(R.id.login_wire)
    View loginWire;
    @BindView(R.id.login_wire_codeDemo)
    View loginWireCodeDemo;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.login_imgs)
    TextView loginImgs;
    @BindView(R.id.login_request)
    TextView loginRequest;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @BindView(R.id.login_sum)
    TextView loginSum;
    @BindView(R.id.login_protocol)
    TextView loginProtocol;
    @BindView(R.id.login_policy)
    TextView loginPolicy;
    /**
     * Created in initData. Until then getLogin and getLoginVerf return without doing anything,
     * because both guard on this being non-null.
     */
    private ZXLoginPresenter loginPresenter;
    /**
     * Each flag tracks whether one input field is non-empty. The login button is enabled only when
     * both are true.
     */
    private boolean phoneFilled;
    private boolean codeFilled;
    /**
     * Holds 1 for password login and 2 for verification-code login. It is flipped by the
     * verf_login click and read by the login click and the text watcher.
     */
    int type = 1;
    /**
     * The full hotline label. The clickable span set in initView assumes it starts with a fixed
     * 7-character prefix.
     */
    private String hotlineText;

    private SpannableStringBuilder spannable;
    private static final int NOT_NOTICE = 2;

    @Override
    protected void initView() {    //初始化
        // Makes the status and navigation bars transparent, and with fitsSystemWindows(false) the
        // layout is drawn underneath them.
        ImmersionBar.with(this).transparentStatusBar().transparentNavigationBar().fitsSystemWindows(false).init();

        // The eye toggle swaps between showing the second field as plain text with the open-eye
        // icon and masking it with the closed-eye icon.
        chPws.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                loginCodeDemoEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                chPws.setBackgroundResource(R.mipmap.yan);
            } else {
                loginCodeDemoEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                chPws.setBackgroundResource(R.mipmap.yan_nor);
            }
            //之后每次打开都确定一下光标的位置
            loginCodeDemoEd.setSelection(loginCodeDemoEd.getText().length());
        });
        // Each field gets its own watcher instance, and afterTextChanged compares the captured
        // view against the two fields to know which flag to update.
        loginCodeDemoEd.addTextChangedListener(listener(loginCodeDemoEd));
        loginEd.addTextChangedListener(listener(loginEd));

        // A number stored under "fourphone" replaces Constants.PHONE as the second hotline number.
        // An empty or missing value falls back to the constant.
        String sp = SharedPreferencesUtil.getInstance(this).getSP("fourphone");
        if (!TextUtils.isEmpty(sp)) {
            hotlineText = "售后服务热线:" + Constants.PHONES + " " + sp;
        } else {
            hotlineText = "售后服务热线:" + Constants.PHONES + " " + Constants.PHONE;
        }
        spannable = new SpannableStringBuilder(hotlineText);
        call_phone.setMovementMethod(LinkMovementMethod.getInstance());
        // Makes characters 7 up to 18 clickable, the 11 characters right after the 7-character
        // prefix. The assembled text must be at least 18 characters long or setSpan throws.
        // Tapping this span always dials Constants.PHONE, even when the "fourphone" number is
        // shown.
        spannable.setSpan(new TextClicks(), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        call_phone.setText(spannable);

    }

    //监听输入框内容
    private TextWatcher listener(View view) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the flag of the field that changed is recomputed. The other flag keeps its
                // last value, which is what the combined check below relies on.
                if (view == loginEd) {
                    phoneFilled = editable.length() > 0;
                    if (phoneFilled) {
                        loginEliminate.setVisibility(View.VISIBLE);
                    } else {
                        loginEliminate.setVisibility(View.GONE);
                    }
                } else if (view == loginCodeDemoEd) {
                    codeFilled = editable.length() > 0;
                    // The eye toggle is shown only in password mode. In code mode it stays hidden
                    // whatever the field holds.
                    if (type == 1) {
                        if (codeFilled) {
                            chPws.setVisibility(View.VISIBLE);
                        } else {
                            chPws.setVisibility(View.GONE);
                        }
                    }
                }
                //登陆框内容判断
                if (phoneFilled && codeFilled) {
                    loginBtn.setEnabled(true);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.origin_submit));
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.no_origin_submit));
                }
            }
        };
    }


    @Override
    protected void initData() {
        loginPresenter = new ZXLoginPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Set to true once a code request has been sent, and it stays true afterwards. onScuess then
     * suppresses the RegistBean msg toast when the reply has no data.
     */
    private boolean isvef = false;
    /**
     * The resend countdown. It is created for each successful registration check and cancelled in
     * onDestroy so ticks do not keep touching views after the screen is gone.
     */
    private CountDownTimer mTimer;

    /**
     * Sends only the raw phone text. The presenter's RegistBean reply is handled in onScuess.
     */
    public void getVerf() {
        isvef = true;
        Map<String, Object> map = new HashMap<>();
        map.put("phone", loginEd.getText().toString());
        loginPresenter.getVerf(map);
    }

    /**
     * Asks whether the phone is registered. The HasRegistBean reply decides in onScuess whether a
     * code is actually requested.
     */
    public void isRegist() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", loginEd.getText().toString());
        loginPresenter.isRegist(map);
    }


    /**
     * A single handler for all clickable views, dispatched on the view id. call_phone is bound
     * here but has no case, so its taps are handled only by the span's movement method.
     */
    @OnClick({R.id.login_policy, R.id.login_protocol, R.id.login_eliminate, R.id.login_forget_password, R.id.get_verf, R.id.login_btn, R.id.regist_lin, R.id.verf_login, R.id.call_phone})
    public void onViewClicked(View view) {
        // Any click is dropped whenever OtherUtils.isFastClick() returns false, before the id is
        // examined.
        if (!OtherUtils.isFastClick()) {
            return;
        }
        int netWorkStart;
        switch (view.getId()) {
            case R.id.get_verf:  //获取验证码
                // Status 1 shows the no-network toast. Statuses 0 and 2 continue, and any other
                // value does nothing.
                netWorkStart = NetTwoUtil.getNetWorkStart(this);
                Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);
                if (netWorkStart == 1) {
                    ToastUtil.showText(this, "网络不可用，请检查网络");
                    return;
                } else if (netWorkStart == 0 || netWorkStart == 2) {
                    String loginPhoneStr = loginEd.getText().toString();
                    if (loginPhoneStr.length() == 0) {
                        ToastUtil.showText(this, "请输入手机号");
                        return;
                    }
                    // Only the length is checked. "1380013800" (10 digits) is rejected, while any
                    // 11 characters pass.
                    if (loginPhoneStr.length() != 11) {
                        ToastUtil.showText(this, "手机号格式不正确");
                        return;
                    }
                    // The code is not requested here. The registration check runs first, and its
                    // reply starts the countdown and calls getVerf.
                    isRegist();
                }
                break;
            case R.id.login_btn://登录
                // The agreement checkbox gates both login modes. Without it only a toast appears
                // and no request is made.
                if (checkbox.isChecked()) {
                    if (type == 1) {
                    getLogin();
                    } else if (type == 2) {
                        getLoginVerf();
                    }
                } else {
                    Toast.makeText(ZXLoginActivity.this, "同意用户协议，隐私协议后方可登录", Toast.LENGTH_SHORT).show();
                }
                break;
            // Opens ZXInterestedActivity with type 2. After a login with is_select 1, the same
            // activity is opened with type 1.
            case R.id.regist_lin://前往注册
                Intent intent = new Intent(this, ZXInterestedActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.login_forget_password://忘记密码
                startActivity(new Intent(this, ZXPwsForgetActivity.class));
                break;
            // Clearing the text also fires the watcher, which sets phoneFilled to false and
            // disables the login button.
            case R.id.login_eliminate:
                loginEd.getText().clear();
                loginEliminate.setVisibility(View.GONE);
                break;
            // Both branches clear both fields. That fires the watchers, so the login button ends
            // up disabled after every switch.
            case R.id.verf_login: //验证码切换
                if (type == 1) {
                    type = 2;
                    loginCodeDemoEd.setHint("请输入验证码");
                    verfLogin.setText("账号密码登录");
                    loginEd.setText("");
                    loginCodeDemoEd.setText("");
                    loginEd.clearFocus();//清除焦点
                    loginCodeDemoEd.clearFocus();
                    loginForgetPassword.setVisibility(View.GONE);
                    // Code mode accepts numbers only and shows the code plainly, since the eye
                    // toggle is hidden.
                    loginCodeDemoEd.setInputType(InputType.TYPE_CLASS_NUMBER);
                    getVerf.setVisibility(View.VISIBLE);
                    chPws.setVisibility(View.GONE);
                    loginCodeDemoEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    type = 1;
                    loginCodeDemoEd.setHint("请输入密码");
                    verfLogin.setText("验证码登录");
                    loginEd.setText("");
                    loginCodeDemoEd.setText("");
                    loginEd.clearFocus();
                    loginCodeDemoEd.clearFocus();
                    loginForgetPassword.setVisibility(View.VISIBLE);
                    loginCodeDemoEd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // setKeyListener adopts the listener's getInputType, so the field ends up as
                    // plain class text. Typing is limited to ASCII letters and digits, and the
                    // password mask is reapplied below.
                    loginCodeDemoEd.setKeyListener(new DigitsKeyListener() {
                        @Override
                        protected char[] getAcceptedChars() {
                            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
                        }

                        @Override
                        public int getInputType() {

                            return InputType.TYPE_CLASS_TEXT;
                        }
                    });
                    getVerf.setVisibility(View.GONE);
                    loginCodeDemoEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.login_protocol: //用户协议
                goTo(UserAgreementActivity.class);
                break;
            case R.id.login_policy://隐私政策
                // Opens the policy web page only when the network status is 0 or 2, using the same
                // rule as the code request.
                netWorkStart = NetTwoUtil.getNetWorkStart(this);
                Log.e("TAG", "onViewClicked: ==-=-=" + netWorkStart);
                if (netWorkStart == 1) {
                    ToastUtil.showText(this, "网络不可用，请检查网络");
                    return;
                } else if (netWorkStart == 0 || netWorkStart == 2) {
                    goTo(WebViewActivity.class);
                }
                break;

        }
    }

    //登录
    public void getLogin() {
        // Password login. The phone must be exactly 11 characters and the password 6 to 16
        // characters, so "abc12" (5) is rejected and "abc123" (6) is accepted.
        if (loginPresenter != null) {
            String loginPhoneStr = loginEd.getText().toString();
            String loginCodeDemo = loginCodeDemoEd.getText().toString();
            //手机号格式验证
            if (loginPhoneStr.length() != 11) {
                ToastUtil.showText(this, "手机号格式不正确");
                return;
            }
            //密码格式验证
            if (loginCodeDemo.length() < 6 || loginCodeDemo.length() > 16) {
                ToastUtil.showText(this, "密码格式不正确");
                return;
            }
            // The loading indicator is shown only for password login. onScuess and onFaile dismiss
            // it for every reply.
            showLoading();
            Map<String, Object> map = new HashMap<>();
            map.put("phone", loginPhoneStr);
            map.put("type", 1);
            // The password is sent as an MD5 digest, never as the typed text.
            map.put("pass", MD5Utils.MD5(loginCodeDemo));
            // term_type is 3 when OSUtil.isPad reports a tablet and 4 otherwise. The code login
            // sends the same values.
            boolean pad = OSUtil.isPad(this);
            Log.e("tag", "getLogin: " + pad);
            if (pad) {
                map.put("term_type", 3);
            } else {
                map.put("term_type", 4);
            }
            map.put("is_agree_sign", 1);
            loginPresenter.starts(map);
        }
    }

    //验证码登录
    public void getLoginVerf() {
        // Code login checks only the phone length. The code is sent exactly as typed under
        // veri_code, even if it is empty or short.
        if (loginPresenter != null) {
            String loginPhoneStr = loginEd.getText().toString();
            String loginCodeDemo = loginCodeDemoEd.getText().toString();
            //手机号格式验证
            if (loginPhoneStr.length() != 11) {
                ToastUtil.showText(this, "手机号格式不正确");
                return;
            }

            Map<String, Object> map = new HashMap<>();
            map.put("phone", loginPhoneStr);
            map.put("type", 2);
            map.put("veri_code", loginCodeDemo);
            boolean pad = OSUtil.isPad(this);
            Log.e("tag", "getLogin: " + pad);
            if (pad) {
                map.put("term_type", 3);
            } else {
                map.put("term_type", 4);
            }
            map.put("is_agree_sign", 1);
            loginPresenter.starts(map);
        }
    }

    /**
     * Called for every presenter success. Three reply classes are handled, and any other object is
     * ignored apart from dismissing the loading indicator.
     */
    @Override
    public void onScuess(Object object) {
        dismissLoading();
        if (object instanceof RegistBean) {
            RegistBean registBean = (RegistBean) object;
            int err = registBean.getErr();
            String data = registBean.getData();
            String msg = registBean.getMsg();
            // A non-empty data string is shown in preference to msg, and msg is shown only if no
            // code request has been made yet.
            if (!TextUtils.isEmpty(data)) {
                ToastUtil.showText(this, data);
            } else if (!isvef) {
                ToastUtil.showText(this, msg);
            }
        } else if (object instanceof ZXLoginBean) {
            ZXLoginBean loginBean = (ZXLoginBean) object;
            int err = loginBean.getErr();
            String msg = loginBean.getMsg();
            // Any err other than 0 only shows msg and leaves the user on this screen.
            if (err == 0) {
                ZXLoginBean.DataBean data = loginBean.getData();
                if (data != null) {
                    int is_stu = data.getIs_stu();
                    int is_select = data.getIs_select();

                    int is_help = data.getIs_help();

                    SharedPreferencesUtil.getInstance(this).putSP("is_help", is_help);
                    String like_pid = data.getLike_pid();
                    String token = data.getToken();
                    ZXLoginBean.DataBean.UserBean user = data.getUser();
                    // The reply must contain a user object, since its phone and id are read
                    // without a null check.
                    String stu_phone = user.getStu_phone();
                    int stu_id = user.getStu_id();
                    int count_order = data.getCount_order();
                    int fagliv = data.getFagliv();
                    SharedPreferencesUtil.getInstance(this).putSP(Constants.SHOWdirect, "" + fagliv);
                    SharedPreferencesUtil.getInstance(this).putSP("token", token);
                    SharedPreferencesUtil.getInstance(this).putSP("phone", stu_phone);
                    SharedPreferencesUtil.getInstance(this).putSP("stu_id", stu_id + "");
                    SharedPreferencesUtil.getInstance(this).putSP("inte_pid", like_pid + "");
                    List<ZXLoginBean.DataBean.PListBean> p_list = data.getP_list();
                    // The whole p_list is saved as JSON under "like_list". The size check below
                    // requires p_list to be non-null.
                    String likeList = new Gson().toJson(p_list);
                    SharedPreferencesUtil.getInstance(this).putSP("like_list", likeList);
                    String userInfo = GsonUtil.toJsonStr(data);
                    SharedPreferencesUtil.getInstance(this).putSP("user_info", userInfo);

                    if (p_list.size() > 0) {
                        // Stores the id of the last list entry; for ids 4, 7 and 9 the saved
                        // trialPid is "9".
                        SharedPreferencesUtil.getInstance(this).putSP(Constants.trialPid, p_list.get(p_list.size() - 1).getId() + "");
                    }
                    // Reads back the phone just stored from stu_phone. If it is empty the method
                    // returns before is_stu is saved and before any navigation, so the user stays
                    // on the login screen.
                    String inputAlias = getInPutAlias();
                    if (TextUtils.isEmpty(inputAlias))
                        return;
                    SharedPreferencesUtil.getInstance(this).putSP("is_stu", is_stu + "");
                    // is_stu 1 goes straight home. is_stu 2 goes to the tab-3 home page when
                    // count_order is above 0, otherwise it is routed by is_select. Other values
                    // navigate nowhere.
                    if (is_stu == 1) {
                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (is_stu == 2) {
                        if (count_order > 0) {
                            Intent intent = new Intent(this, HomeActivity.class);
                            intent.putExtra("tab", 3);
                            startActivity(intent);
                            finish();
                        } else {
                            // is_select 1 opens the interest picker without finishing, so going
                            // back returns to this screen. Values other than 1 or 2 navigate
                            // nowhere.
                            if (is_select == 1) {
                                Intent intent1 = new Intent(this, ZXInterestedActivity.class);
                                intent1.putExtra("type", 1);
                                startActivity(intent1);
                            } else if (is_select == 2) {
                                Intent intent = new Intent(this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            } else {
                ToastUtil.showText(this, msg);
            }
        } else if (object instanceof HasRegistBean) {
            HasRegistBean hasRegistBean = (HasRegistBean) object;
            String msg = hasRegistBean.getMsg();
            if (!TextUtils.isEmpty(msg)) {
                // Routing is based on text inside msg. A "does not exist" message asks the user to
                // register, an "already exists" message starts the countdown, any other text is
                // toasted, and an empty msg does nothing.
                if (msg.contains("不存在")) {
                    ToastUtil.showText(this, "该账号未注册，请先注册");
                } else if (msg.contains("已存在")) {
                    // Runs 61 seconds with a tick every second. onTick receives the remaining
                    // milliseconds, so 45300 gives 45 and the label reads "45s".
                    mTimer = new CountDownTimer(61 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (getVerf != null) {
                                getVerf.setClickable(false);
                                getVerf.setEnabled(false);
                                long seconds = millisUntilFinished/1000;
                                // A first tick at exactly 61000 ms would show 61, so it is clamped
                                // to 60 so the countdown never shows more than 60 seconds.
                                if (seconds == 61) {
                                    getVerf.setText("60s后重新获取");
                                } else {
                                    getVerf.setText(seconds + "s后重新获取");
                                }
                                getVerf.setTextColor(Color.parseColor("#9E9FA9"));
                            }
                        }
                        @Override
                        public void onFinish() {
                            if (getVerf != null) {
                                getVerf.setText("获取验证码");
                                getVerf.setTextColor(Color.parseColor("#FF8440"));
                                getVerf.setClickable(true);
                                getVerf.setEnabled(true);
                            }
                            // Called after the label is restored and the button is re-enabled for
                            // the next request.
                            cancel();
                        }
                    };
                    mTimer.start();
                    // The code request is sent only after the countdown has disabled the button,
                    // so repeated taps cannot send it twice during the wait.
                    getVerf();
                } else {
                    ToastUtil.showText(this, msg);
                }
            }


        }
    }

    /**
     * Turns an empty stored phone into null. The caller only tests emptiness, so null and "" lead
     * to the same early return.
     */
    private String getInPutAlias() {
        String sp = SharedPreferencesUtil.getInstance(this).getSP("phone");
        Log.e("tag", "getInPutAlias: " + sp);
        if (TextUtils.isEmpty(sp)) {
            return null;
        } else {
            return sp;
        }
    }


    /**
     * Hides any loading indicator and passes the message to BaseActivity.netError.
     */
    @Override
    public void onFaile(String str) {
        dismissLoading();
        Log.e("tag", "onFaile: " + str);
        netError(str);
    }


    @Override
    public int getActivityLayoutId() {
        return R.layout.login_activity_login;
    }


    /***
     * 电话点击
     */
    private class TextClicks extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Opens the dialer prefilled with Constants.PHONE without placing a call, so no call
            // permission is needed.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + Constants.PHONE));
            startActivity(intent);
        }

        /**
         * Leaving out the super call skips ClickableSpan's default styling, so the number keeps
         * the label's normal color as well as losing the underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
        }
    }

    /**
     * Like TextClicks, but it dials the stored "fourphone" number when one is saved.
     */
    private class TextClicks2 extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            String sp = SharedPreferencesUtil.getInstance(ZXLoginActivity.this).getSP("fourphone");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            // An empty or missing "fourphone" value falls back to Constants.PHONE, matching the
            // hotline label built in initView.
            if (!TextUtils.isEmpty(sp)) {
                intent.setData(Uri.parse("tel:" + sp));
            } else {
                intent.setData(Uri.parse("tel:" + Constants.PHONE));
            }
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //去掉下划线
        }
    }


}
