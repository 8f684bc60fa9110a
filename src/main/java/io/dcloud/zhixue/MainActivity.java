/*
 * Runs the startup screen: it shows a service hotline, checks agreement consent and login state,
 * and then opens the login, interest or home screen. On first run (stored yinsi is 0) a modal
 * agreement dialog blocks startup until the user agrees or the activity finishes. After consent,
 * initPresenter starts an update check and a two-second delay, then haslogin either goes straight
 * to login or requests student info with the stored token. Both presenters get this activity as
 * their view, and onScuess tells the UpdateBean and ZXLoginBean results apart by type. Shared
 * preferences are the shared state: onScuess saves token, is_stu and user_info, and onFaile reads
 * them back to route without a fresh server answer.
 */
package io.dcloud.zhixue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;

import io.dcloud.zhixue.activity.UserAgreementActivity;
import io.dcloud.zhixue.activity.WebViewActivity;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.UpdateBean;
import io.dcloud.zhixue.bean.zxbean.ZXLoginBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.MainPresenter.MainFragmentPresenter;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.GsonUtil;
import io.dcloud.zhixue.util.OSUtil;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.util.UpdateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.phone)
    TextView phone;

    @Override
    protected void initView() {


        // Transparent status and navigation bars with fitsSystemWindows(false) let the layout draw
        // under the system bars instead of being inset.
        ImmersionBar.with(this).transparentStatusBar()
                .transparentNavigationBar()
                .fitsSystemWindows(false).init();

    }

    /**
     * Sets the global install-from-unknown-sources setting to 1. A SecurityException is caught and
     * nothing else happens, so callers get no signal whether the write took effect.
     */
    public static void allowUnKnowSrc(Context context) {
        try {
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.INSTALL_NON_MARKET_APPS, 1);
        } catch (SecurityException e) {

        }
    }

    /**
     * Collects the storage permissions not yet granted. With none missing it goes straight to
     * initPresenter(true); otherwise it requests them under code 1024, and
     * onRequestPermissionsResult continues startup.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() == 0) {
            initPresenter();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }


    /**
     * Builds the student-info request. The first map holds the stored token under Authorization.
     * The second sends term_type 3 when OSUtil reports a tablet and 4 otherwise, plus
     * is_agree_sign 1. The reply reaches onScuess as a ZXLoginBean.
     */
    public void getData() {
        String token = SharedPreferencesUtil.getInstance(this).getSP("token");
        Map<String, Object> map = new HashMap<>();
        map.put("Authorization", token);
        Map<String, Object> map1 = new HashMap<>();
        if (OSUtil.isPad(this)) {
            //平板
            map1.put("term_type", 3);
        } else {
            //手机
            map1.put("term_type", 4);
        }

        map1.put("is_agree_sign", 1);
        new ZXLoginPresenter(this).stuInfo(map, map1);

    }

    @Override
    protected void initData() {
        // A value of 0 shows the agreement dialog, which continues only on consent; any other
        // value skips the dialog and takes initPresenter(false), so BaseApp.initAbs is not called
        // on this path.
        int intSP = SharedPreferencesUtil.getInstance(this).getIntSP("yinsi");
        if (intSP == 0) {
            getPop();
        } else {
            initPresenter(false);
        }
    }

    private void initPresenter() {
        initPresenter(true);
    }

    /**
     * init is true on the no-argument path, used after consent and after a permission result, and
     * false when consent was stored on an earlier launch.
     */
    private void initPresenter(boolean init) {
        if (init) {

            BaseApp.initAbs();
        }
        String fourphone = SharedPreferencesUtil.getInstance(MainActivity.this).getSP("fourphone");
        // A stored fourphone number takes precedence; an empty or missing one falls back to
        // Constants.PHONE.
        if (!TextUtils.isEmpty(fourphone)) {
            phone.setText("售后服务热线:" + fourphone);

        } else {
            phone.setText("售后服务热线:" + Constants.PHONE);

        }
        MainFragmentPresenter presenter = new MainFragmentPresenter(this);
        // The update check's UpdateBean result is stored in onScuess, and the delay below does not
        // depend on it.
        presenter.update();
        // 2000 ms with 1000 ms ticks and an empty onTick is a plain two-second delay before
        // haslogin decides where to go.
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                haslogin();
            }
        }.start();
    }

    /**
     * Because the dialog is not cancelable, back presses and outside touches cannot close it.
     * Disagree dismisses it and finishes the activity. Consent stores yinsi=1 and continues
     * startup. Any exception while building the dialog is caught, and then no dialog appears.
     */
    public void getPop() {
        try {
            View inflate = LayoutInflater.from(this).inflate(R.layout.login_new_dialog_agreement, null);
            AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            b.setView(inflate);
            b.setCancelable(false);
            AlertDialog dialog = b.create();
            Button login_dialog_consent_btn = inflate.findViewById(R.id.login_Dialog_consent_btn);
            TextView login_Dialog_disagree_btn = inflate.findViewById(R.id.login_Dialog_disagree_btn);
            login_Dialog_disagree_btn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            login_Dialog_disagree_btn.getPaint().setAntiAlias(true);
            TextView dialog_content = inflate.findViewById(R.id.login_Dialog_text);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("亲爱的用户，感谢您信任并使用星河云课学员系统App,我们依据相关法律制定了《用户协议》和《隐私政策》，请您在点击同意之前仔细阅读并充分理解相关条款。");
            // Opens UserAgreementActivity; the span is drawn underlined in the dataApp color, the
            // same style as the privacy span.
            ClickableSpan agreementSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.e("------->", "点击了sss" + ((TextView) widget).getText().toString());
                    Intent intent = new Intent(MainActivity.this, UserAgreementActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.dataApp));
                    ds.setUnderlineText(true);
                }
            };
            // Opens WebViewActivity with no extras, so the page it shows is decided there.
            ClickableSpan privacySpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Log.e("------->", "点击了xxx" + ((TextView) widget).getText().toString());
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.dataApp));
                    ds.setUnderlineText(true);
                }
            };
            // Spans cover 《用户协议》 and 《隐私政策》 in the text above
            ssb.setSpan(agreementSpan, 37, 43, 0);
            // Offsets are character indexes into the sentence appended above, with the end
            // exclusive. Any edit to that sentence means recomputing both ranges, or the links
            // will cover the wrong text.
            ssb.setSpan(privacySpan, 44, 50, 0);
            // Without LinkMovementMethod, taps would not reach ClickableSpan.onClick, and the
            // spans would only be drawn.
            dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
            dialog_content.setText(ssb, TextView.BufferType.SPANNABLE);
            login_Dialog_disagree_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();

                }
            });
            login_dialog_consent_btn.setOnClickListener(view -> {
                // Consent is saved before continuing, so the next launch takes the
                // initPresenter(false) branch in initData and skips the dialog.
                SharedPreferencesUtil.getInstance(this).putSP("yinsi", 1);
                initPresenter();
                dialog.dismiss();
            });
            dialog.show();
            // A transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
        }

    }

    public void haslogin() {
        //判断是否登录过
        String token = SharedPreferencesUtil.getInstance(this).getSP("token");
        // An empty or missing token opens ZXLoginActivity and closes this screen; otherwise
        // getData asks the server for student info.
        if (TextUtils.isEmpty(token)) {
            startActivity(new Intent(this, ZXLoginActivity.class));
            finish();
        } else {
            getData();
        }
    }

    /**
     * Returns false at the first denied entry; an empty array returns true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches call initPresenter(), so startup continues whether storage access was
        // granted or not.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            //授权成功后进行的操作
            initPresenter();
        } else {
            //授权失败的处理
            initPresenter();
        }
    }

    @Override
    public int getActivityLayoutId() {

        // requestWindowFeature must run before the content view is set, so the no-title and
        // fullscreen requests go here next to the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_main;
    }

    @Override
    public void onScuess(Object message) {
        if (message instanceof UpdateBean) {
            UpdateBean updateBean = ((UpdateBean) message);
            UpdateBean.InfoBean info = updateBean.getInfo();
            String highVer = info.getHighVer();
            String versionName = UpdateUtil.getInstance().getVersionName(this);
            String highVerUrl = info.getHighVerUrl();
            // With highVer null nothing is stored. Otherwise the compareVersion result, the
            // download URL and the whole info object as JSON under Constants.UPDATEANDROID are
            // saved for later use.
            if (highVer != null) {
                // Compared part by part as numbers; the sign is stored as a string under "update".
                int update = UpdateUtil.getInstance().compareVersion(versionName, highVer);
                SharedPreferencesUtil.getInstance(this).putSP("update", update + "");
                SharedPreferencesUtil.getInstance(this).putSP("highVersionsUrl", highVerUrl);
                String toJsonStr = GsonUtil.toJsonStr(info);
                SharedPreferencesUtil.getInstance(this).putSP(Constants.UPDATEANDROID, toJsonStr);
            }

        } else if (message instanceof ZXLoginBean) {
            ZXLoginBean bean = (ZXLoginBean) message;
            int err = bean.getErr();
            String msg = bean.getMsg();
            int errorCode = bean.getError_code();
            // A negative error_code starts ZXLoginActivity and finishes this screen, but the
            // method keeps running into the err check below.
            if (errorCode < 0) {
                startActivity(new Intent(MainActivity.this, ZXLoginActivity.class));
                finish();
            }
            if (err == 0) {
                ZXLoginBean.DataBean data = bean.getData();
                if (data != null) {
                    int is_stu = data.getIs_stu();
                    int is_select = data.getIs_select();
                    int is_help = data.getIs_help();
                    // Saving these fields to preferences is what lets onFaile route from the cache
                    // later; user_info holds the whole DataBean as JSON.
                    SharedPreferencesUtil.getInstance(this).putSP("is_help", is_help);
                    String like_pid = data.getLike_pid();
                    String token = data.getToken();
                    ZXLoginBean.DataBean.UserBean user = data.getUser();
                    String stu_phone = user.getStu_phone();
                    int stu_id = user.getStu_id();
                    int count_order = data.getCount_order();
                    int fagliv = data.getFagliv();
                    SharedPreferencesUtil.getInstance(this).putSP(Constants.SHOWdirect, fagliv + "");
                    SharedPreferencesUtil.getInstance(this).putSP("token", token);

                    SharedPreferencesUtil.getInstance(this).putSP("phone", stu_phone);
                    SharedPreferencesUtil.getInstance(this).putSP("stu_id", stu_id + "");
                    SharedPreferencesUtil.getInstance(this).putSP("inte_pid", like_pid + "");
                    List<ZXLoginBean.DataBean.PListBean> p_list = data.getP_list();
                    String userInfo = GsonUtil.toJsonStr(data);

                    SharedPreferencesUtil.getInstance(MainActivity.this).putSP("user_info", userInfo);
                    Gson gson = new Gson();
                    String likeList = gson.toJson(p_list);
                    String like_list = SharedPreferencesUtil.getInstance(this).getSP("like_list");
                    // trialPid becomes the id of the last p_list entry; an empty list leaves any
                    // earlier value in place.
                    if (p_list.size() > 0) {
                        SharedPreferencesUtil.getInstance(this).putSP(Constants.trialPid,p_list.get(p_list.size()-1).getId() + "");
                    }
                    // like_list is written only when nothing is stored yet, so a saved list is
                    // kept over the server's p_list.
                    if (TextUtils.isEmpty(like_list)) {
                        SharedPreferencesUtil.getInstance(this).putSP("like_list", likeList);
                    }
                    SharedPreferencesUtil.getInstance(this).putSP("is_stu", is_stu + "");

                    Log.e("tag", "onFailess: " + is_stu);
                    // is_stu 1 opens HomeActivity. is_stu 2 opens HomeActivity on tab 3 when
                    // count_order > 0. Otherwise it opens ZXInterestedActivity with type 1 if
                    // is_select is 1, or HomeActivity if is_select is 2. Example: is_stu 2,
                    // count_order 0, is_select 1 opens ZXInterestedActivity. Any other combination
                    // starts no activity.
                    if (is_stu == 1) {
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                    } else if (is_stu == 2) {
                        if (count_order > 0) {
                            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                            intent.putExtra("tab", 3);
                            startActivity(intent);
                            finish();
                        } else if (is_select == 1) {
                            Intent intent = new Intent(MainActivity.this, ZXInterestedActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        } else if (is_select == 2) {
                            startActivity(new Intent(MainActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                }
            } else {
                // A non-zero err shows the server message as a toast and leaves this screen open.
                ToastUtil.showText(this, msg);
            }
        }
    }

    private String getInPutAlias() {
        String phone = SharedPreferencesUtil.getInstance(this).getSP("phone");
        Log.e("tag", "getInPutAlias: " + phone);
        // An empty stored phone is turned into null rather than returned as an empty string.
        return TextUtils.isEmpty(phone) ? null : phone;
    }


    @Override
    public void onFaile(String object) {
        String token = SharedPreferencesUtil.getInstance(this).getSP("token");
        //token 成功
        if (!TextUtils.isEmpty(token)){
            String is_stu = SharedPreferencesUtil.getInstance(this).getSP("is_stu");
            Log.e("tag", "onFaile: " + is_stu);
            // is_stu is stored as the string "1" or "2" by onScuess, so it is compared with
            // equals.
            if (is_stu.equals("1")) {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            } else if (is_stu.equals("2")) {
                String user_info = SharedPreferencesUtil.getInstance(MainActivity.this).getSP("user_info");
                // With is_stu "2" but no cached user_info, there is nothing to route on, so the
                // user goes back to login.
                if (!TextUtils.isEmpty(user_info)){
                    GsonUtil gsonUtil = new GsonUtil();
                    // user_info was written from the same DataBean type in onScuess, so
                    // count_order and is_select are the values from the last successful response.
                    ZXLoginBean.DataBean dataBean = gsonUtil.toObj(user_info, ZXLoginBean.DataBean.class);
                    if (dataBean !=null){
                        int count_order = dataBean.getCount_order();
                        int is_select = dataBean.getIs_select();
                        if (count_order > 0) {
                            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                            intent.putExtra("tab", 3);
                            startActivity(intent);
                            finish();
                        } else if (is_select == 1) {
                            Intent intent = new Intent(MainActivity.this, ZXInterestedActivity.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                            finish();
                        } else if (is_select == 2) {
                            startActivity(new Intent(MainActivity.this, HomeActivity.class));
                            finish();
                        }
                    }
                }else {
                    startActivity(new Intent(this, ZXLoginActivity.class));
                    finish();
                }

            }
        } else {
            startActivity(new Intent(this, ZXLoginActivity.class));
            finish();
        }

    }


}
