/*
 * Sends a login request through RxJavaDataImp with the caller's parameters and hands the outcome
 * to the LoginActivity passed in the constructor. A non-empty response body is parsed by Gson into
 * a LoginBean and delivered through onScuess. A transport error is delivered through onFaile with
 * the error message.
 */
package io.dcloud.zhixue.presenter.LoginPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.login.LoginActivity;
import io.dcloud.zhixue.base.LoginBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class LoginPresenter implements Contract.BasePresenter {
    private final LoginActivity mLoginActivity;
    private RxJavaDataImp rxJavaDataImp;

    public LoginPresenter(LoginActivity mLoginActivity) {
        this.mLoginActivity = mLoginActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Passes param to getData unchanged. The Disposable given to onSubscribe is not kept, so this
     * presenter holds nothing it could use to cancel the call.
     */
    public void starts(Map<String, Object> param) {
        rxJavaDataImp.getData("https://api.example/login/login", param, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body once and may throw an IOException, which the
                    // catch below absorbs.
                    String data = responseBody.string();
                    // On an empty or null body the activity receives no callback at all, neither
                    // success nor failure.
                    if (!TextUtils.isEmpty(data)) {
                        LoginBean bean = new Gson().fromJson(data, LoginBean.class);
                        mLoginActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null for some throwables, so both the log line and onFaile
                // can receive "null".
                Log.i("error", e.getMessage() + "login/login==========");
                mLoginActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The empty start means nothing loads until starts is called.
     */
    @Override
    public void start() {

    }
}
