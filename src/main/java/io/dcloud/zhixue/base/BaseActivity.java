/*
 * Base screen for the app's activities. onCreate sets the layout from getActivityLayoutId, binds
 * the ButterKnife views, then calls initView and initData in that order, so subclasses can use
 * bound views in both. It also keeps one loading dialog for the screen, turns request error
 * messages into toasts, and can send the user back to the login screen with the stored token
 * cleared. onDestroy dismisses the dialog, unbinds the views and destroys this activity's
 * ImmersionBar.
 */
package io.dcloud.zhixue.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.barlibrary.ImmersionBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutId());
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout, and initView depends on them.
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    public abstract int getActivityLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * The dialog is built on the first call and reused after that. It is only shown while the
     * activity is not finishing, so no dialog goes up on a screen that is closing.
     */
    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中...");
        }
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * A message that contains Constants.hostError becomes the fixed no-network toast. Any other
     * message is shown as it is, and so is null.
     */
    public void netError(String msg) {
        if (msg != null && msg.contains(Constants.hostError)) {
            ToastUtil.showText(this, "网络不可用,请检查网络");
        } else {
            ToastUtil.showText(this, msg);
        }
    }

    public void goTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** The token was refused (error_code -5): the user logs in again. */
    public void startLogin(Activity activity, String msg) {
        startLogin(this, activity, msg);
    }

    /**
     * The target is activity, or from when activity is null. It shows msg, writes "" to the
     * "token" preference, and starts ZXLoginActivity with NEW_TASK | CLEAR_TASK, so the old back
     * stack is dropped and back cannot return to it. Finally it finishes the target.
     */
    static void startLogin(Activity from, Activity activity, String msg) {
        Activity a = activity != null ? activity : from;
        ToastUtil.showText(a, msg);
        SharedPreferencesUtil.getInstance(a).putSP("token", "");
        a.startActivity(new Intent(a, ZXLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        a.finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window is not left on an activity
        // that is going away.
        dismissLoading();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ImmersionBar.with(this).destroy();
    }
}
