/*
 * Sends three course requests through RxJavaDataImp: a record list, a record track and a GET whose
 * body becomes a ForbiddenBean. Each request uses an anonymous Observer that reads the body as
 * text, parses it with Gson and hands the bean to whichever view the presenter was built with.
 * Each constructor stores one view reference and leaves the others null, and every callback
 * null-checks before delivering. A presenter built from ZXCourseTrackFragment therefore gets
 * results from track, but results from history are dropped without any callback. history and track
 * first look for error_code -5 with fastjson and redirect to login before any bean is built.
 */
package io.dcloud.zhixue.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.adapter.zxcourse.ZXCourseHistoryTwoAdapter;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.zxcourse.ForbiddenBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseHistoryBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTrackBean;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseHistoryFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseTabFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseTrackFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXCourseHistoryPresenter  implements Contract.BasePresenter {
    /**
     * Created in every constructor, so it is set before any request method runs; it carries out
     * both the POST and the GET calls.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * At most one of these four view references is non-null, the one passed to the constructor
     * used; the others stay null for the presenter's whole life.
     */
    private ZXCourseHistoryFragment ZXCourseHistoryFragment;
    private ZXCourseTrackFragment ZXCourseTrackFragment;
    private ZXCourseHistoryTwoAdapter ZXCourseHistoryTwoAdapter;
    private ZXCourseTabFragment zxCourseTabFragment;

    public ZXCourseHistoryPresenter(ZXCourseTabFragment zxCourseTabFragment) {
        this.zxCourseTabFragment = zxCourseTabFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseHistoryPresenter(ZXCourseHistoryTwoAdapter zxCourseHistoryTwoAdapter) {
        this.ZXCourseHistoryTwoAdapter = zxCourseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseHistoryPresenter(ZXCourseHistoryFragment ZXCourseHistoryFragment) {
        this.ZXCourseHistoryFragment = ZXCourseHistoryFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseHistoryPresenter(ZXCourseTrackFragment ZXCourseTrackFragment) {
        this.ZXCourseTrackFragment = ZXCourseTrackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Posts header and params to the record list endpoint; success and failure both reach only
     * ZXCourseHistoryFragment, so on a presenter built for another view this call has no visible
     * result.
     */
    public void history(Map<String, Object> header,Map<String,Object> params) {
        rxJavaDataImp.postData("https://student.api.learning.example/newclass/record_list", header, params,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() consumes the response body, so the text is read once into
                            // vl and reused for both the error_code check and the Gson parse.
                            String vl = value.string();
                            Log.e("tag","onNextnnnnnn: 历史"+vl );
                            JSONObject valueObject = JSONObject.parseObject(vl);
                            // A body without error_code, or with any code other than -5, falls
                            // through and is parsed as a normal ZXCourseHistoryBean.
                            if (valueObject.containsKey("error_code")) {
                                // The cast expects fastjson to have stored the code as an Integer;
                                // any other type throws ClassCastException, which the catch below
                                // turns into onFaile.
                                int error_code = (int) valueObject.get("error_code");
                                String msg = valueObject.getString("msg");
                                // -5 sends the user back to the login screen
                                if (error_code == -5) {
                                    if (ZXCourseHistoryFragment!=null) {
                                        ZXCourseHistoryFragment.startLogin(BaseApp.activity,msg);
                                    }
                                    // Returning here skips the Gson parse, so for a -5 response
                                    // neither onScuess nor onFaile runs; startLogin is the only
                                    // callback.
                                    return;
                                }
                            }
                            ZXCourseHistoryBean rebean = new Gson().fromJson(vl, ZXCourseHistoryBean.class);
                            if (ZXCourseHistoryFragment!=null){
                                ZXCourseHistoryFragment.onScuess(rebean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (ZXCourseHistoryFragment!=null){
                                ZXCourseHistoryFragment.onFaile(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", e.getMessage()+"7777==========");
                        if (ZXCourseHistoryFragment!=null){
                            ZXCourseHistoryFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Same flow as history against the track endpoint: -5 leads to login, anything else is parsed
     * into ZXCourseTrackBean and delivered only to ZXCourseTrackFragment.
     */
    public void track(Map<String, Object> header,Map<String,Object> params) {
        rxJavaDataImp.postData("https://student.api.learning.example/newclass/record_orbit", header, params,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String vl = value.string();
                            Log.e("tag","onNextnnnnnn: 轨迹"+vl );
                            JSONObject valueObject = JSONObject.parseObject(vl);
                            if (valueObject.containsKey("error_code")) {
                                int error_code = (int) valueObject.get("error_code");
                                String msg = valueObject.getString("msg");
                                // -5 sends the user back to the login screen
                                if (error_code == -5) {
                                    if (ZXCourseTrackFragment!=null) {
                                        ZXCourseTrackFragment.startLogin(BaseApp.activity,msg);
                                    }
                                    return;
                                }
                            }
                            ZXCourseTrackBean rebean = new Gson().fromJson(vl, ZXCourseTrackBean.class);
                            if (ZXCourseTrackFragment!=null){
                                ZXCourseTrackFragment.onScuess(rebean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (ZXCourseTrackFragment!=null){
                                ZXCourseTrackFragment.onFaile(e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", e.getMessage()+"8888==========");
                        if (ZXCourseTrackFragment!=null){
                            ZXCourseTrackFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Uses GET rather than POST and has no error_code check, so a -5 response is parsed into a
     * ForbiddenBean like any other body.
     */
    public void forbidden(Map<String, Object> header,Map<String,Object> params) {
        rxJavaDataImp.getData("https://student.api.learning.example/newclass/enable", header, params,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String vl = value.string();
                            Log.e("tag","onNext: live"+ vl);
                            // An empty body produces no callback at all: neither onScuess nor
                            // onFaile is called.
                            if (!TextUtils.isEmpty(vl)) {
                                ForbiddenBean rebean = new Gson().fromJson(vl, ForbiddenBean.class);
                                // The adapter is checked before the tab fragment; since each
                                // constructor sets only one of them, at most one branch can
                                // deliver.
                                if (ZXCourseHistoryTwoAdapter!=null){
                                    ZXCourseHistoryTwoAdapter.onScuess(rebean);
                                }else if (zxCourseTabFragment!=null){
                                    zxCourseTabFragment.onScuess(rebean);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Calls this observer's own onError, so parse failures reach the same
                            // view callback as network failures.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", e.getMessage()+"9999==========");
                        if (ZXCourseHistoryTwoAdapter!=null){
                            ZXCourseHistoryTwoAdapter.onFaile(e.getMessage());
                        }else if (zxCourseTabFragment!=null){
                            zxCourseTabFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Required by Contract.BasePresenter; every request here starts only from its own explicit
     * method, so nothing happens on start.
     */
    @Override
    public void start() {

    }
}
