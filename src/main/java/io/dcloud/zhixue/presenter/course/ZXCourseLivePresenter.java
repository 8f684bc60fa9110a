/*
 * Requests three data sets through RxJavaDataImp, live notices, a duration analysis and a course
 * list, and turns each non-empty body into a Gson bean for the view the presenter was built with.
 * Each constructor sets one view reference, and every callback null-checks before delivering. A
 * ZXLiveStreamingFragment presenter only gets starts results and a ZXInformationListActivity
 * presenter only analyse results, while a ZXCourseFragment presenter gets both analyse and
 * inprojList. Parse failures go to BaseApp.netErrors, transport errors to the view's onFaile, and
 * no error_code is inspected.
 */
package io.dcloud.zhixue.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxmy.ZXInformationListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.zxcourse.CourseLiveBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXLiveStreamingFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXCourseLivePresenter implements Contract.BasePresenter {

    /**
     * Created in every constructor, so every request method can use it without a null check.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * At most one of these three views is non-null, the one passed to the constructor used.
     */
    private ZXLiveStreamingFragment ZXLiveStreamingFragment;
    private ZXInformationListActivity ZXInformationListActivity;
    private ZXCourseFragment ZXCourseFragment;

    public ZXCourseLivePresenter(ZXLiveStreamingFragment ZXLiveStreamingFragment) {
        this.ZXLiveStreamingFragment = ZXLiveStreamingFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseLivePresenter(ZXInformationListActivity ZXInformationListActivity) {
        this.ZXInformationListActivity = ZXInformationListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXCourseLivePresenter(ZXCourseFragment ZXCourseFragment) {
        this.ZXCourseFragment = ZXCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * POSTs header and params; only ZXLiveStreamingFragment receives the CourseLiveBean, so on
     * presenters built for the other two views the call has no visible result.
     */
    public void starts(Map<String, Object> header,Map<String,Object> params) {
        rxJavaDataImp.postData("https://student.api.learning.example/newclass/live_notice", header, params,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String vl = value.string();
                            Log.e("tag","onNext: "+vl );
                            // An empty body fires no callback: neither onScuess nor the error path
                            // runs.
                            if (!TextUtils.isEmpty(vl)) {
                                // throws on malformed JSON before the bean is built
                                JSONObject valueObject = JSONObject.parseObject(vl);

                                CourseLiveBean rebean = new Gson().fromJson(vl, CourseLiveBean.class);
                                if (ZXLiveStreamingFragment!=null){
                                    ZXLiveStreamingFragment.onScuess(rebean);
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures go to the app-wide BaseApp.netErrors instead of
                            // onFaile, so the fragment gets no failure callback in this case.
                            e.printStackTrace();
                            BaseApp.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", e.getMessage()+"0000==========");
                        if (ZXLiveStreamingFragment!=null){
                            ZXLiveStreamingFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void start() {

    }

    /**
     * Uses getDatas with one map and no separate header map; the ZXCourseDurationBean goes to the
     * activity if set, otherwise to the fragment.
     */
    public void analyse(Map<String, Object> hashMap) {
        rxJavaDataImp.getDatas("https://student.api.learning.example/newclass/analyse", hashMap,
                new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String vl = value.string();
                            Log.e("tag","onNext: "+vl );
                            if (!TextUtils.isEmpty(vl)) {
                                JSONObject valueObject = JSONObject.parseObject(vl);

                                ZXCourseDurationBean rebean = new Gson().fromJson(vl, ZXCourseDurationBean.class);
                                // The activity is checked first; since each constructor sets only
                                // one view, at most one of these branches runs.
                                if (ZXInformationListActivity != null) {
                                    ZXInformationListActivity.onScuess(rebean);
                                } else if (ZXCourseFragment != null) {
                                    ZXCourseFragment.onScuess(rebean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            BaseApp.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure follows the same order as success: activity first, then
                        // fragment.
                        Log.i("error", e.getMessage()+"1212==========");
                        if (ZXInformationListActivity!=null){
                            ZXInformationListActivity.onFaile(e.getMessage());
                        }else if (ZXCourseFragment!=null){
                            ZXCourseFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Fetches the person course list; only ZXCourseFragment receives it, so its onScuess takes
     * this ZXCourseProlistBean as well as the duration bean from analyse.
     */
    public void inprojList(Map<String, Object> hashMap) {
        rxJavaDataImp.getDatas("https://student.api.learning.example/person/c_list", hashMap,
                new Observer<ResponseBody>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // Unlike starts and analyse, the body text is not logged here.
                            String vl = value.string();
                            if (!TextUtils.isEmpty(vl)) {
                                JSONObject valueObject = JSONObject.parseObject(vl);

                                ZXCourseProlistBean rebean = new Gson().fromJson(vl, ZXCourseProlistBean.class);
                               if (ZXCourseFragment!=null){
                                    ZXCourseFragment.onScuess(rebean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // As in the other two requests, malformed JSON and read errors reach
                            // BaseApp.netErrors rather than the fragment's onFaile.
                            BaseApp.netErrors();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors reach only ZXCourseFragment; presenters built for the
                        // other two views drop them.
                        Log.i("error", e.getMessage()+"1313==========");
                        if (ZXCourseFragment!=null){
                            ZXCourseFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
