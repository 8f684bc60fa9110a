/*
 * Sends the feedback requests for one of two activities. For ZXFeedActivity it adds a feedback
 * entry or uploads a multipart part, and for ZXFeedListActivity it fetches the list of entries.
 * Each constructor stores one activity and leaves the other null, and every callback null-checks
 * before calling it. Replies are read as JSON text: error_code -5 triggers startLogin with the
 * server's msg, otherwise Gson maps the text onto a bean passed to onScuess. Transport errors and
 * parse failures both reach the activity through onFaile with the exception message.
 */
package io.dcloud.zhixue.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxmy.ZXFeedActivity;
import io.dcloud.zhixue.activity.zxmy.ZXFeedListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.bean.zxmy.ZXFeedListBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * @method：意见回馈
 */

public class ZXFeedPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only UploadFile's onSubscribe fills this container. addfeed and getFeed leave their
     * Disposables unregistered.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Exactly one of these is set per instance. A request aimed at the other activity still runs
     * but notifies no one.
     */
    private ZXFeedActivity ZXFeedActivity;
    private ZXFeedListActivity ZXFeedListActivity;

    public ZXFeedPresenter(ZXFeedActivity ZXFeedActivity) {
        this.ZXFeedActivity = ZXFeedActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXFeedPresenter(ZXFeedListActivity ZXFeedListActivity) {
        this.ZXFeedListActivity = ZXFeedListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Posts a new feedback entry, passing map and then map2 to postData. The reply is mapped to
     * RegistBean for ZXFeedActivity.
     */
    public void addfeed(Map<String, Object> map, Map<String, Object> map2) {
        rxJavaDataImp.postData("https://student.api.school.example/person/f_add", map, map2, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }
            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNextnnnnnn: " + json);
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        // The cast needs error_code parsed as an Integer. Any other type throws
                        // ClassCastException, which the catch turns into onFaile with that
                        // exception's message.
                        int errCode = (int) jsonObject.get("error_code");
                        String error_content = jsonObject.getString("msg");
                        if (errCode == -5) {
                            if (ZXFeedActivity != null){
                                ZXFeedActivity.startLogin(BaseApp.activity, error_content);
                            }
                            // Returning here stops the activity from also receiving onScuess after
                            // it has been sent to login.
                            return;
                        }
                    }

                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);
                    if (ZXFeedActivity != null) ZXFeedActivity.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures are reported to the activity through onFaile here. The
                    // question presenter in the other file routes them to BaseApp.netErrors
                    // instead.
                    if (ZXFeedActivity != null) ZXFeedActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "3131==========");
                if (ZXFeedActivity != null) ZXFeedActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * start() does nothing, so requests begin only through the explicit methods below.
     */
    @Override
    public void start() {

    }

    /**
     * GETs the feedback list with the header map and delivers a ZXFeedListBean to
     * ZXFeedListActivity. The -5 login redirect also reaches only that activity.
     */
    public void getFeed(Map<String, Object> header) {
        rxJavaDataImp.getDatas("https://student.api.school.example/person/f_list", header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNextnnnnnn: " + json);
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errCode = (int) jsonObject.get("error_code");
                        String error_content = jsonObject.getString("msg");
                        if (errCode == -5) {
                            if (ZXFeedListActivity != null) ZXFeedListActivity.startLogin(BaseApp.activity, error_content);
                            return;
                        }
                    }

                    ZXFeedListBean mFeedListBean = new Gson().fromJson(json, ZXFeedListBean.class);
                    if (ZXFeedListActivity != null) ZXFeedListActivity.onScuess(mFeedListBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ZXFeedListActivity != null) ZXFeedListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "3232==========");
                if (ZXFeedListActivity != null) ZXFeedListActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Uploads one multipart part with the fixed first argument "1" and hands an UploadFileBean to
     * ZXFeedActivity. ZXFeedActivity also gets RegistBean from addfeed, so its onScuess receives
     * two bean types.
     */
    public void UploadFile(MultipartBody.Part file) {
        rxJavaDataImp.uploadFile("1", file, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                // The isDisposed check keeps d from being disposed on add. Nothing in this class
                // clears the container, so it stays non-null for the presenter's lifetime.
                if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errCode = (int) jsonObject.get("error_code");
                        String error_content = jsonObject.getString("msg");
                        if (errCode == -5) {
                            if (ZXFeedActivity != null) ZXFeedActivity.startLogin(BaseApp.activity, error_content);
                            return;
                        }
                    }
                    UploadFileBean uploadFileBean = new Gson().fromJson(json, UploadFileBean.class);
                    if (ZXFeedActivity != null) ZXFeedActivity.onScuess(uploadFileBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (ZXFeedActivity != null) ZXFeedActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "3233==========");
                if (ZXFeedActivity != null) ZXFeedActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
