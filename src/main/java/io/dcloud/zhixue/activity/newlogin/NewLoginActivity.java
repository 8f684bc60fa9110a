/*
 * Drives the login screen: the user logs in with phone plus password or phone plus SMS code, and
 * the screen passes request maps to NewLoginPresenter. Results come back through the
 * Contract.BaseView callbacks onScuess and onFaile. The int field type selects the mode and
 * decides whether getLogin or getLoginVerf builds the request, while text watchers keep the login
 * button enabled only when both fields hold text. Requesting a code first asks whether the phone
 * is registered; only a reply containing 已存在 starts a 61-second countdown and sends the code
 * request. A successful login stores the session in SharedPreferences, sets a JPush alias to the
 * stored phone and routes by is_stu, while the yinsi preference gates the agreement dialog and the
 * permission prompt.
 */
package io.dcloud.zhixue.activity.newlogin;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.UserAgreementActivity;
import io.dcloud.zhixue.activity.WebViewActivity;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXPwsForgetActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxbean.ZXLoginBean;
import io.dcloud.zhixue.bean.zxcourse.HasRegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.NewLoginPresenter.NewLoginPresenter;
import io.dcloud.zhixue.push.ExampleUtil;
import io.dcloud.zhixue.push.TagAliasOperatorHelper;
import io.dcloud.zhixue.util.GsonUtil;
import io.dcloud.zhixue.util.MD5Utils;
import io.dcloud.zhixue.util.NetTwoUtil;
import io.dcloud.zhixue.util.OSUtil;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the presenter's view contract; every network result arrives in onScuess as a bean
 * object and is told apart with instanceof checks.
 */
public class NewLoginActivity extends BaseActivity implements Contract.BaseView {

    private static final int NOT_NOTICE = 2;

    @BindView(R.id.call_phone)
    TextView call_phone;
    @BindView(R.id.login_user)
    TextView loginUser;
    @BindView(R.id.login_ed)
    EditText loginEd;
    @BindView(R.id.login_eliminate)
    ImageView loginEliminate;
    @BindView(R.id.login_wire)
    View loginWire;
    @BindView(R.id.login_codeDemo_ed)
    EditText loginCodeDemoEd;
    @BindView(R.id.ch_pws)
    CheckBox chPws;
    @BindView(R.id.login_wire_codeDemo)
    View loginWireCodeDemo;
    @BindView(R.id.login_forget_password)
    TextView loginForgetPassword;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.login_img)
    TextView loginImg;
    @BindView(R.id.login_request)
    TextView loginRequest;
    @BindView(R.id.login_imgs)
    TextView loginImgs;
    @BindView(R.id.login_register)
    TextView loginRegister;
    @BindView(R.id.login_policy)
    TextView loginPolicy;
    @BindView(R.id.login_protocol)
    TextView loginProtocol;
    @BindView(R.id.login_sum)
    TextView loginSum;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.get_verf)
    TextView getVerf;
    @BindView(R.id.verf_login)
    TextView verfLogin;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.regist_lin)
    LinearLayout registLin;
    /**
     * Created in initData; getLogin and getLoginVerf skip all work while it is still null.
     */
    private NewLoginPresenter newLoginPresenter;

    private String hotlineText;
    private SpannableStringBuilder spannable;
    /**
     * Set by the text watchers and read together; the login button is enabled only when both are
     * true. They go false whenever a field is emptied, including the setText("") calls made on a
     * mode switch.
     */
    private boolean phoneNotEmpty;
    private boolean codeNotEmpty;
    int type = 1;//1:密码  2：验证码
    /**
     * Countdown for the get-code button, created on each registered reply and cancelled in
     * onDestroy so no tick runs against the views after destruction.
     */
    private CountDownTimer mTimer;




    @Override
    protected void initView() {
        // While the stored yinsi value is 0 the agreement dialog is shown; the permission flow
        // later writes 1, which stops it from appearing again.
        if (SharedPreferencesUtil.getInstance(this).getIntSP("yinsi") == 0) {
            getPop();
        }

        // Eye toggle: changing the transformation method moves the cursor, so the selection is put
        // back at the end of the text afterwards.
        chPws.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                loginCodeDemoEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显 示密码
                chPws.setBackgroundResource(R.mipmap.yan);
            } else {
                loginCodeDemoEd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐 藏密码
                chPws.setBackgroundResource(R.mipmap.yan_nor);
            }
            loginCodeDemoEd.setSelection(loginCodeDemoEd.getText().length());
        });

        // Each EditText gets its own watcher instance; listener compares the passed view with the
        // bound fields to tell which one changed.
        loginCodeDemoEd.addTextChangedListener(listener(loginCodeDemoEd));
        loginEd.addTextChangedListener(listener(loginEd));

        // The hotline label shows Constants.PHONES followed by either the stored fourphone value
        // or, when that is empty, Constants.PHONE.
        String fourphone = SharedPreferencesUtil.getInstance(this).getSP("fourphone");
        if (!TextUtils.isEmpty(fourphone)) {
            hotlineText = "售后服务热线:" + Constants.PHONES + " " + fourphone;
        } else {
            hotlineText = "售后服务热线:" + Constants.PHONES + " " + Constants.PHONE;
        }
        spannable = new SpannableStringBuilder(hotlineText);
        call_phone.setMovementMethod(LinkMovementMethod.getInstance());
        // The prefix 售后服务热线: is 7 characters, so the clickable span starts right after the colon
        // and covers the next 11 characters, indices 7 to 17. The LinkMovementMethod set above is
        // what lets the span receive clicks.
        spannable.setSpan(new TextClicks(), 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        call_phone.setText(spannable);
    }


    /**
     * 输入框内容监听，两个输入框都有内容时登录按钮可用
     */
    private TextWatcher listener(View view) {

        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In code mode (type 2) the eye toggle is never shown by this watcher, which
                // matches the mode switch that hides it.
                if (view == loginEd) {
                    phoneNotEmpty = s.length() > 0;
                    if (phoneNotEmpty) {
                        loginEliminate.setVisibility(View.VISIBLE);
                    } else {
                        loginEliminate.setVisibility(View.GONE);
                    }
                } else if (view == loginCodeDemoEd) {
                    codeNotEmpty = s.length() > 0;
                    if (type == 1) {
                        if (codeNotEmpty) {
                            chPws.setVisibility(View.VISIBLE);
                        } else {
                            chPws.setVisibility(View.GONE);
                        }
                    }
                }
                // Recomputed on every edit from both flags, e.g. phone typed and code field empty
                // gives false and the grey no_origin_submit background.
                if (phoneNotEmpty && codeNotEmpty) {
                    loginBtn.setEnabled(true);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.origin_submit));
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackground(getResources().getDrawable(R.drawable.no_origin_submit));
                }
            }

        };

    }

    /**
     * Current JPush tag/alias action: initData sets ACTION_GET, and a successful login changes it
     * to ACTION_SET before setting the alias.
     */
    private int action;
    private boolean isAliasAction;
    @Override
    protected void initData() {
        // Queries the current JPush alias when the screen starts, handing the request to
        // TagAliasOperatorHelper with sequence 0.
        action = TagAliasOperatorHelper.ACTION_GET;
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = action;

        isAliasAction = true;
        tagAliasBean.isAliasAction = true;

        TagAliasOperatorHelper.getInstance().handleAction(this, 0, tagAliasBean);

        newLoginPresenter = new NewLoginPresenter(this);
        // Ticking the agreement checkbox starts the runtime permission check; below API 23
        // permissions are granted at install time, so nothing is asked.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && Build.VERSION.SDK_INT>=23){
                    checkAndRequestPermission();
                }
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only after a successful login has called registerMessageReceiver,
        // hence the null check before unregistering.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.login_activity_login;
    }



    /**
     * The empty updateDrawState keeps the hotline digits in the plain text style with no link
     * colour or underline. A click opens the dialer (ACTION_DIAL does not place the call) with
     * Constants.PHONE, whichever number the label shows.
     */
    private class TextClicks extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + Constants.PHONE));
            startActivity(intent);
        }
    }

    /**
     * Set once a code request has been sent; afterwards a RegistBean reply whose data is empty
     * shows no msg toast.
     */
    private boolean isvef = false;

    /**
     * Sends only the phone to the presenter; it is called from onScuess after the registered
     * check, not directly by the button.
     */
    public void getVerf() {
        isvef = true;
        Map<String, Object> map = new HashMap<>();
        map.put("phone",loginEd.getText().toString());
        newLoginPresenter.getVerf(map);
    }

    // 先查询手机号是否已注册，结果在 onScuess 中处理
    public void isRegist(){
        Map<String,Object> map = new HashMap<>();
        map.put("phone",loginEd.getText().toString());
        newLoginPresenter.isRegist(map);
    }

    private class TextClicks2 extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
        }

        @Override
        public void onClick(View widget) {
            String fourphone = SharedPreferencesUtil.getInstance(NewLoginActivity.this).getSP("fourphone");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            if (!TextUtils.isEmpty(fourphone)) {
                intent.setData(Uri.parse("tel:" + fourphone));
            } else {
                intent.setData(Uri.parse("tel:" + Constants.PHONE));
            }
            startActivity(intent);
        }
    }

    /**
     * Single handler for all bound buttons. OtherUtils.isFastClick gates the whole switch, so a
     * click is ignored whenever it returns false. Ids listed here without a case, such as
     * call_phone and login_user, do nothing.
     */
    @OnClick({R.id.call_phone, R.id.regist_lin, R.id.get_verf, R.id.verf_login, R.id.login_eliminate, R.id.login_btn, R.id.login_forget_password, R.id.login_user,
            R.id.login_protocol, R.id.login_policy})
    public void onViewClicked(View view) {
        if (OtherUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.login_eliminate:
                    loginEd.getText().clear();
                    loginEliminate.setVisibility(View.GONE);
                    break;
                case R.id.login_forget_password:
                    startActivity(new Intent(this, ZXPwsForgetActivity.class));
                    break;
                case R.id.login_btn:
                    // The agreement checkbox must be ticked; then the current mode picks the
                    // password request or the code request.
                    if (checkbox.isChecked()) {
                        if (type == 1) {
                            getLogin();
                        } else if (type == 2) {
                            getLoginVerf();
                        }

                    } else {
                        Toast.makeText(this, "同意用户协议，隐私协议后方可登录", Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.login_protocol:
                    goTo(UserAgreementActivity.class);
                    break;
                case R.id.login_policy:
                    // NetTwoUtil status 1 shows the network-unavailable toast, 0 and 2 open the
                    // page, and any other value does nothing.
                    int netWorkStart = NetTwoUtil.getNetWorkStart(this);
                    Log.e("TAG", "onViewClicked: ==-=-="+netWorkStart );
                    if (netWorkStart == 1) {
                        ToastUtil.showText(this,"网络不可用，请检查网络");
                    }else if (netWorkStart==0 || netWorkStart==2){
                        goTo(WebViewActivity.class);
                    }

                    break;
                case R.id.get_verf:
                    int netWorkStart2 = NetTwoUtil.getNetWorkStart(this);
                    Log.e("TAG", "onViewClicked: ==-=-="+netWorkStart2 );
                    if (netWorkStart2 == 1) {
                        ToastUtil.showText(this,"网络不可用，请检查网络");
                    }else if (netWorkStart2==0 || netWorkStart2==2){
                        // Empty or wrong-length input stops here; only the character count is
                        // checked, so any 11-character entry moves on to the registered check,
                        // which starts the countdown and the code request.
                        String phone = loginEd.getText().toString();
                        if (phone.length() == 0) {
                            ToastUtil.showText(this, "请输入手机号");
                            return;
                        } else if (phone.length() != 11) {
                            ToastUtil.showText(this, "手机号格式不正确");
                            return;
                        }
                        isRegist();
                    }

                    break;
                case R.id.verf_login:
                    // Switch to code mode. Clearing both fields fires the watchers, which reset
                    // both flags and disable the login button; the code field becomes numeric and
                    // visible, and the get-code button replaces forgot-password.
                    if (type == 1) {
                        type = 2;
                        loginCodeDemoEd.setHint("请输入验证码");
                        verfLogin.setText("账号密码登录");
                        loginEd.setText("");
                        loginCodeDemoEd.setText("");
                        loginEd.clearFocus();
                        loginCodeDemoEd.clearFocus();
                        loginForgetPassword.setVisibility(View.GONE);
                        loginCodeDemoEd.setInputType(InputType.TYPE_CLASS_NUMBER);
                        getVerf.setVisibility(View.VISIBLE);
                        chPws.setVisibility(View.GONE);
                        loginCodeDemoEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显 示密码
                    } else {
                        type = 1;
                        loginCodeDemoEd.setHint("请输入密码");
                        verfLogin.setText("验证码登录");
                        loginEd.setText("");
                        loginCodeDemoEd.setText("");
                        loginEd.clearFocus();
                        loginCodeDemoEd.clearFocus();
                        loginForgetPassword.setVisibility(View.VISIBLE);
                        // Back to password mode. The DigitsKeyListener set next restricts typing
                        // to ASCII letters and digits while reporting TYPE_CLASS_TEXT, so the
                        // keyboard still offers letters; the transformation below masks the text
                        // again.
                        loginCodeDemoEd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);

                        loginCodeDemoEd.setKeyListener(new DigitsKeyListener() {
                            @Override
                            public int getInputType() {
                                return InputType.TYPE_CLASS_TEXT;
                            }

                            @Override
                            protected char[] getAcceptedChars() {
                                String str = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                                return str.toCharArray();//  设置可以输入的字符
                            }
                        });

                        getVerf.setVisibility(View.GONE);
                        loginCodeDemoEd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐 藏密码
                    }
                    break;
                // The registration entry opens the interest screen with type 2; onScuess opens the
                // same screen with type 1 after login.
                case R.id.regist_lin:
                    Intent intent = new Intent(this, ZXInterestedActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;

            }
        }
    }

    //type =1  登录
    public void getLogin() {
        //登陆接口调用，需要的参数type=1
        if (newLoginPresenter != null) {
            // Phone must be exactly 11 characters and password 6 to 16 inclusive, e.g. a 5- or
            // 17-character password is rejected with a toast before the loading indicator appears.
            String phone = loginEd.getText().toString();

            String pass = loginCodeDemoEd.getText().toString();
            if (phone.length() != 11) {
                ToastUtil.showText(this, "手机号格式不正确");
                return;
            }
            if (pass.length() < 6 || pass.length() > 16) {
                ToastUtil.showText(this, "密码格式不正确");
                return;
            }
            showLoading();
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("type", 1);
            // The password is sent as its MD5 hash, and info carries this device's JPush
            // registration ID.
            map.put("pass", MD5Utils.MD5(pass));
            String s = JPushInterface.getRegistrationID(this);
            map.put("info", s);
            // term_type is 3 when OSUtil.isPad reports a tablet and 4 otherwise; the code login
            // builds the same value.
            boolean isPad = OSUtil.isPad(this);
            Log.e("tag", "getLogin: " + isPad);
            if (isPad) {
                map.put("term_type", 3);
            } else {
                map.put("term_type", 4);
            }
            map.put("is_agree_sign", 1);
            // The result returns through onScuess or onFaile, and both call dismissLoading.
            newLoginPresenter.starts(map);

        }
    }

    //type =2  登录
    public void getLoginVerf() {
        //登陆接口调用，需要的参数type=2
        if (newLoginPresenter != null) {
            String phone = loginEd.getText().toString();

            // Only the phone length is checked; the code is sent as typed. This path makes no
            // showLoading call, unlike the password login.
            String veri_code = loginCodeDemoEd.getText().toString();
            if (phone.length() != 11) {
                ToastUtil.showText(this, "手机号格式不正确");
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            map.put("type", 2);
            map.put("veri_code", veri_code);
            String s = JPushInterface.getRegistrationID(this);
            map.put("info", s);
            boolean isPad = OSUtil.isPad(this);
            Log.e("tag", "getLogin: " + isPad);
            if (isPad) {
                map.put("term_type", 3);
            } else {
                map.put("term_type", 4);
            }
            map.put("is_agree_sign", 1);
            newLoginPresenter.starts(map);

        }
    }


    /**
     * Collects those of the four permissions not yet granted. A request with code 1024 is made
     * only when at least one is missing and yinsi is not already 1; otherwise yinsi is set to 1
     * directly, e.g. all four granted stores 1 without a prompt.
     */
    private void checkAndRequestPermission() {
        ArrayList<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.CAMERA);
        }

        int yinsi = SharedPreferencesUtil.getInstance(this).getIntSP("yinsi");
        // 先判断是不是弹过提示， 然后判断是不是全部权限都有， 如果有就不弹了。
        if (lackedPermission.size() != 0 && yinsi != 1) {
            //...........出现弹框
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The answer arrives in onRequestPermissionsResult with the same request code 1024.
            requestPermissions(requestPermissions, 1024);
        } else {
            //已经获取过权限，标记一下，不再提示
            SharedPreferencesUtil.getInstance(this).putSP("yinsi", 1);
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches store yinsi as 1 and call BaseApp.initAbs, so after any answer neither the
        // dialog nor the permission prompt comes back.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            Log.e("tag", "onRequestPermissionsResult:ddd ");
            //已经获取过权限，标记一下，不再提示
            SharedPreferencesUtil.getInstance(this).putSP("yinsi", 1);
            BaseApp.initAbs();
        } else {
            Log.e("tag", "onRequestPermissionsResult: ");
            SharedPreferencesUtil.getInstance(this).putSP("yinsi", 1);
            BaseApp.initAbs();
        }

    }

    public static void allowUnKnowSrc(final Context context) {
        try {
            Settings.Global.putInt(context.getContentResolver(),
                    Settings.Global.INSTALL_NON_MARKET_APPS, 1);
        } catch (SecurityException e) {

        }
    }


    /**
     * Agreement dialog shown while yinsi is 0. It cannot be cancelled, so the user must choose:
     * disagree dismisses it and finishes the activity, agree only dismisses it. Any exception
     * while building it is swallowed and the screen stays without the dialog.
     */
    public void getPop() {
        try {
            View inflate = LayoutInflater.from(this).inflate(R.layout.login_new_dialog_agreement, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            builder.setView(inflate);
            builder.setCancelable(false);
            AlertDialog aldialog = builder.create();

            Button aWantBtn = inflate.findViewById(R.id.login_Dialog_consent_btn);
            TextView aGiveupBtn = inflate.findViewById(R.id.login_Dialog_disagree_btn);
            aGiveupBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            aGiveupBtn.getPaint().setAntiAlias(true);

            TextView aTextTv = inflate.findViewById(R.id.login_Dialog_text);

            //SpannableStringBuilder 追加不同样式的文字
            SpannableStringBuilder aBuilder = new SpannableStringBuilder();
            // Span offsets are character indices into this text: 《用户协议》 occupies 33 to 38, so the
            // range 33..39 covers it, and 《隐私政策》 occupies 40 to 45, covered by 40..46. Changing
            // the sentence means recomputing both pairs.
            aBuilder.append("亲爱的用户，感谢您信任并使用知学教育App,我们依据相关法律制定了《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。");
            // The first link opens UserAgreementActivity and is drawn in the dataApp colour with
            // an underline.
            aBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.e("------->", "点击了sss" + ((TextView) widget).getText().toString());
                    Intent intent = new Intent(NewLoginActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.dataApp));//自己设置点击后的颜色
                    ds.setUnderlineText(true);//设置内容是否有下划线
                }
            }, 33, 39, 0);
            // The second link opens WebViewActivity, the same screen the login_policy button
            // opens.
            aBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.e("------->", "点击了xxx" + ((TextView) widget).getText().toString());
                    Intent intent = new Intent(NewLoginActivity.this, WebViewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.dataApp));
                    ds.setUnderlineText(true);//设置内容是否有下划线
                }
            }, 40, 46, 0);
            //只有下面这2句才能使点击事件生效
            aTextTv.setMovementMethod(LinkMovementMethod.getInstance());
            aTextTv.setText(aBuilder, TextView.BufferType.SPANNABLE);

            aGiveupBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    aldialog.dismiss();
                    finish();
                }
            });

            // Agreeing only closes the dialog; yinsi is written later by the permission flow.
            aWantBtn.setOnClickListener(view -> {
                aldialog.dismiss();
            });
            //展示对话框
            aldialog.show();
            // The window exists once show has run; a transparent background removes the default
            // dialog frame around the custom layout.
            Window window = aldialog.getWindow();
            Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);//可以加 去掉边角印影
        } catch (Exception e) {

        }


    }

    @Override
    public void onScuess(Object o) {
        dismissLoading();
        if (o instanceof RegistBean) {
            RegistBean registBean = (RegistBean) o;
            String register = registBean.getData();
            String msg = registBean.getMsg();
            if (!TextUtils.isEmpty(register)) {
                ToastUtil.showText(this, register);
            } else {
                if (!isvef) {
                    ToastUtil.showText(this, msg);
                }
            }
        } else if (o instanceof ZXLoginBean) {
            //成功登录
            ZXLoginBean newLoginBean = (ZXLoginBean) o;
            int err = newLoginBean.getErr();
            String msg = newLoginBean.getMsg();
            if (err == 0) {
                // A reply with err 0 but null data saves nothing and stays on this screen.
                ZXLoginBean.DataBean data = newLoginBean.getData();

                if (data != null) {
                    int is_stu = data.getIs_stu();
                    int is_select = data.getIs_select();

                    int is_help = data.getIs_help();
                    SharedPreferencesUtil.getInstance(this).putSP("is_help", is_help);
                    String like_pid = data.getLike_pid();


                    String token = data.getToken();
                    ZXLoginBean.DataBean.UserBean user = data.getUser();
                    String stu_phone = user.getStu_phone();
                    int stu_id = user.getStu_id();
                    int count_order = data.getCount_order();

                    int fagliv = data.getFagliv();
                    // fagliv is stored as a string under Constants.SHOWdirect; stu_id and like_pid
                    // are also stored as strings.
                    SharedPreferencesUtil.getInstance(this).putSP(Constants.SHOWdirect, fagliv + "");

                    SharedPreferencesUtil.getInstance(this).putSP("token", token);
                    SharedPreferencesUtil.getInstance(this).putSP("phone", stu_phone);
                    SharedPreferencesUtil.getInstance(this).putSP("stu_id", stu_id + "");
                    SharedPreferencesUtil.getInstance(this).putSP("inte_pid", like_pid + "");
                    // p_list is saved as JSON under like_list and the whole data bean under
                    // user_info. When the list is not empty, the id of its last entry becomes
                    // Constants.trialPid, e.g. with three entries the id at index 2.
                    List<ZXLoginBean.DataBean.PListBean> p_list = data.getP_list();
                    Gson gson = new Gson();
                    String toJson = gson.toJson(p_list);
                    SharedPreferencesUtil.getInstance(this).putSP("like_list", toJson);
                    String jsonStr = GsonUtil.toJsonStr(data);
                    SharedPreferencesUtil.getInstance(this).putSP("user_info", jsonStr);
                    if (p_list.size() > 0) {
                        SharedPreferencesUtil.getInstance(this).putSP(Constants.trialPid, p_list.get(p_list.size() - 1).getId() + "");
                    }
                    // Registers the push message receiver; repeated calls add nothing, and
                    // onDestroy unregisters it.
                    registerMessageReceiver();
                    // The alias is the phone stored a few lines above. When it is empty the method
                    // returns here, so is_stu is not saved and no navigation happens.
                    String inPutAlias = this.getInPutAlias();
                    if(TextUtils.isEmpty(inPutAlias))return;
                    isAliasAction = true;
                    action = TagAliasOperatorHelper.ACTION_SET;
                    TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                    tagAliasBean.action = action;

                    if (isAliasAction) {
                        tagAliasBean.alias = inPutAlias;
                    }
                    tagAliasBean.isAliasAction = isAliasAction;
                    // Sets the JPush alias with sequence 0 using the application context.
                    TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 0, tagAliasBean);
                    SharedPreferencesUtil.getInstance(this).putSP("is_stu", is_stu + "");
                    //  根据is_stu选择 角色去向
                    if (is_stu == 1) {
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    } else if (is_stu == 2) {
                        if (count_order > 0) {
                            Intent intents = new Intent(this, HomeActivity.class);
                            intents.putExtra("tab", 3);
                            startActivity(intents);
                            finish();
                        } else {
                            if (is_select == 1) {//此值为未选  走兴趣列表
                                Intent intents = new Intent(this, ZXInterestedActivity.class);
                                intents.putExtra("type", 1);
                                startActivity(intents);
                            } else if (is_select == 2) {
                                startActivity(new Intent(this, HomeActivity.class));
                                finish();
                            }
                        }
                    }
                }

            } else {
                ToastUtil.showText(this, msg);
            }
        } else if (o instanceof HasRegistBean) {
            HasRegistBean registBean = (HasRegistBean) o;

            String msg = registBean.getMsg();

            if (!TextUtils.isEmpty(msg)) {
                if (msg.contains("不存在")) {
                    ToastUtil.showText(this, "该账号未注册，请先注册");
                } else if (msg.contains("已存在")) {
                    //倒计时时间
                    mTimer = new CountDownTimer(61000, 1000) {
                        //时间间隔
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The null checks keep ticks from touching the bound view when it is
                            // null.
                            if (getVerf != null) {
                                getVerf.setClickable(false);
                                getVerf.setEnabled(false);
                                long seconds = (millisUntilFinished / 1000);
                                if (seconds == 61) {
                                    getVerf.setText("60s后重新获取");
                                } else {
                                    getVerf.setText(seconds + "s后重新获取");
                                }
                                getVerf.setTextColor(Color.parseColor("#9E9FA9"));

                            }
                        }

                        //倒计时结束
                        @Override
                        public void onFinish() {
                            if (getVerf != null) {
                                getVerf.setText("获取验证码");
                                getVerf.setTextColor(Color.parseColor("#FF8440"));
                                getVerf.setClickable(true);
                                getVerf.setEnabled(true);
                            }

                            cancel();
                        }
                    };
                    mTimer.start();

                    // The code request is sent only after the countdown has started, so the button
                    // is already locked while the request is in flight.
                    getVerf();
                } else {

                    ToastUtil.showText(this, msg);
                }
            }


        }


    }

    /**
     * Returns the stored phone, or null when it is empty; onScuess tests the result with
     * TextUtils.isEmpty.
     */
    private String getInPutAlias() {
        String phone = SharedPreferencesUtil.getInstance(this).getSP("phone");
        Log.e("tag", "getInPutAlias: "+phone );
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return phone;
    }
    private MessageReceiver mMessageReceiver;

    /**
     * Registers one receiver per activity, and later calls return early. It listens through
     * LocalBroadcastManager for the MESSAGE_RECEIVED_ACTION string.
     */
    public void registerMessageReceiver() {
        if (mMessageReceiver != null) {
            return;
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    @Override
    public void onFaile(String msg) {
        dismissLoading();
        Log.e("tag", "onFaile: " + msg);
        netError(msg);
    }

    /**
     * Reacts only to the MESSAGE_RECEIVED_ACTION string, reading message and extras into a local
     * text; any exception during handling is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                Log.e("tag", "onReceive: " + intent.getAction());
                if ("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
                    String message = intent.getStringExtra("message");
                    String extras = intent.getStringExtra("extras");
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + message + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
