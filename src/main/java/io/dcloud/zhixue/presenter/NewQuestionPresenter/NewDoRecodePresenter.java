/*
 * Fetches a user's exam records and exam chart statistics from the server and hands the parsed
 * result to the ZXDoRecodeActivity passed to the constructor. Each public request method calls
 * RxJavaDataImp.getData with a URL and the caller's header and parameter maps. The Observer reads
 * the response body, maps it with Gson and forwards it to onScuess; a failed request goes to
 * onFaile. The two chart requests first check for error_code -5 and send the user to login
 * instead. The subscription is stored in mCompositeDisposable so stop() can cancel it.
 */
package io.dcloud.zhixue.presenter.NewQuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.ZXDoRecodeActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.NewRecodeBean;
import io.dcloud.zhixue.bean.zxtopic.ZXChartBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Presenter between the record screen and the network layer; callers must call stop() when the
 * screen goes away to clear the stored subscription.
 */
public class NewDoRecodePresenter implements Contract.BasePresenter {
    //创建RxJavaDataImp
    private RxJavaDataImp rxJavaDataImp;
    //创建Activity
    private ZXDoRecodeActivity newDoRecodeActivity;
    //订阅管理
    private CompositeDisposable mCompositeDisposable;

    /**
     * Clears the current container and drops it; the next onSubscribe creates a fresh one, so the
     * presenter can be reused after stopping.
     */
    public void stop() {
        //解除订阅
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Only keeps the activity reference; no request runs until one of the getData methods is
     * called.
     */
    public NewDoRecodePresenter(ZXDoRecodeActivity newDoRecodeActivity) {
        this.newDoRecodeActivity = newDoRecodeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    //从服务器获取做题记录
    public void getData(Map<String, Object> header, Map<String, Object> maps) {
        // The exam record list is mapped straight to NewRecodeBean with no error_code check, so a
        // -5 reply reaches onScuess as a bean rather than triggering login.
        rxJavaDataImp.getData("https://student.api.edu-service.example/newtopic/t_examlog", header, maps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A new container is created for every subscription, replacing any earlier one
                // held in the field.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    // string() reads the whole body at once and can only be called once per
                    // ResponseBody.
                    String s = body.string();
                    NewRecodeBean jsonRecordData = new Gson().fromJson(s, NewRecodeBean.class);

                    // Null guard so a late response cannot call into an activity reference that
                    // was never set.
                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(jsonRecordData);
                    }
                } catch (Exception e) {
                    // Any read or parse failure is only printed; the activity gets neither
                    // onScuess nor onFaile and waits with no result.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null, which concatenates as "null"; the suffix tells this
                // request's log line apart from the other two.
                Log.i("error", e.getMessage() + "g422==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }

            }

            // Results arrive only through onNext, so nothing is left to do on completion.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Left empty; data loading is started explicitly through the request methods instead.
     */
    @Override
    public void start() {

    }

    //从服务器获取做题统计数据
    public void getDatas(Map<String, Object> header, Map<String, Object> maps) {
        // Overall chart statistics; the reply is parsed twice, first loosely to check the error
        // code, then into ZXChartBean.
        rxJavaDataImp.getData("https://student.api.edu-service.example/newtopic/t_examlog_ex", header, maps,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String s = body.string();
                    Log.e("tag", "onNext: "+s );
                    // trim() strips surrounding whitespace before fastjson parses it; a body that
                    // is not a JSON object throws and lands in the catch below.
                    JSONObject jso = JSONObject.parseObject(s.trim());
                    //-5（后台返回）的时候重写异地登录，用户踢出接口
                    if(jso.containsKey("error_code") && (int) jso.get("error_code") == -5){
                        // Example: {"error_code":-5,"msg":"..."} opens login with that msg on
                        // BaseApp.activity. If error_code is a string such as "-5", the int cast
                        // throws ClassCastException and nothing is shown.
                        String msg = jso.getString("msg");
                        if (newDoRecodeActivity != null) {
                            newDoRecodeActivity.startLogin(BaseApp.activity,msg);
                        }
                        // Returning here keeps a kicked-out reply from also reaching onScuess.
                        return;
                    }
                    // Any other reply, including other error codes, is mapped to ZXChartBean and
                    // passed on as success.
                    ZXChartBean jsonRecordData = new Gson().fromJson(s, ZXChartBean.class);

                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(jsonRecordData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "fgq3==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Handles the reply exactly like getDatas, apart from not logging the raw body and using its
     * own log suffix.
     */
    public void getDatasWeek(Map<String, Object> header, Map<String, Object> maps) {
        // Same endpoint as getDatas; the weekly and overall data differ only by the request
        // parameters the caller puts in maps.
        rxJavaDataImp.getData("https://student.api.edu-service.example/newtopic/t_examlog_ex", header, maps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody body) {
                try {
                    String s = body.string();
                    // Same -5 forced-logout check as getDatas, done before the Gson mapping for
                    // the same reason.
                    JSONObject jso = JSONObject.parseObject(s.trim());
                    //-5（后台返回）的时候重写异地登录，用户踢出接口
                    if(jso.containsKey("error_code") && (int) jso.get("error_code") == -5){
                        String msg = jso.getString("msg");
                        if (newDoRecodeActivity != null) {
                            newDoRecodeActivity.startLogin(BaseApp.activity,msg);
                        }
                        return;
                    }
                    ZXChartBean jsonRecordData = new Gson().fromJson(s, ZXChartBean.class);

                    if (newDoRecodeActivity != null) {
                        newDoRecodeActivity.onScuess(jsonRecordData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The "c353" suffix marks failures of the weekly request in the log.
                Log.i("error", e.getMessage() + "c353==========");
                if (newDoRecodeActivity != null) {
                    newDoRecodeActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
