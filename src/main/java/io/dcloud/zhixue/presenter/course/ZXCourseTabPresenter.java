/*
 * Sends HTTP requests to fixed course-service endpoints through an RxJavaDataImp, turns each JSON
 * reply into a bean with Gson, and hands the bean to the single caller (activity, fragment or
 * adapter) that built the presenter. Each constructor stores one caller in its own field and
 * leaves the other eight null, so the if-else chain in every callback reaches exactly that caller
 * or none. Each request method's observer reads the body once, checks that it parses as JSON, maps
 * it and calls onScuess; errors the observable reports go to onFaile. start() does nothing, so any
 * request method may be called right after construction.
 */
package io.dcloud.zhixue.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxcourse.ZXCollectCourseListActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.activity.zxmy.ZXInformationListActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXCourseHistoryTwoAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXOpenBackTwoAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXPlaybackTimeTwoAdapter;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTabBean;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.bean.zxlive.LiveVideoBean;
import io.dcloud.zhixue.bean.zxlive.OpenBackBean;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseTabFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXLiveLessonFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds no request state between calls: each method builds a fresh anonymous Observer that reads
 * only this presenter's fields, so one presenter can issue several requests.
 */
public class ZXCourseTabPresenter implements Contract.BasePresenter {
    /**
     * One data source per presenter, created in every constructor, so it is never null once the
     * object exists; postData is given separate header and body maps, getDatas a single map.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Exactly one of these nine caller fields is set, by the constructor that took it; the rest
     * stay null and act as the switch that routes callbacks. Field names repeat their type names,
     * so inside this class ZXCourseFragment.onScuess(...) is an instance call on the field, not a
     * static call.
     */
    private ZXCopySowCatalogueActivity ZXCopySowCatalogueActivity;
    private ZXCourseFragment ZXCourseFragment;
    private ZXLiveLessonFragment ZXLiveLessonFragment;
    private ZXCourseTabFragment ZXCourseTabFragment;
    private ZXPlaybackTimeTwoAdapter ZXPlaybackTimeTwoAdapter;
    private ZXOpenBackTwoAdapter ZXOpenBackTwoAdapter;
    private ZXCourseHistoryTwoAdapter  ZXCourseHistoryTwoAdapter;
    private ZXCollectCourseListActivity ZXCollectCourseListActivity;
    private ZXInformationListActivity ZXInformationListActivity;
    /**
     * The constructors differ only in which caller field they fill; none sets two, and the class
     * has no setters, so a presenter cannot be pointed at a different caller later.
     */
    public ZXCourseTabPresenter(ZXCopySowCatalogueActivity ZXCopySowCatalogueActivity) {
        this.ZXCopySowCatalogueActivity=ZXCopySowCatalogueActivity;
        this.rxJavaDataImp = new RxJavaDataImp();

    }
    public ZXCourseTabPresenter(ZXCollectCourseListActivity ZXCollectCourseListActivity) {
        this.ZXCollectCourseListActivity=ZXCollectCourseListActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXCourseTabPresenter(ZXPlaybackTimeTwoAdapter ZXPlaybackTimeTwoAdapter) {
        this.ZXPlaybackTimeTwoAdapter=ZXPlaybackTimeTwoAdapter;
        this.rxJavaDataImp = new RxJavaDataImp();

    }

    public ZXCourseTabPresenter(ZXLiveLessonFragment ZXLiveLessonFragment) {
        this.ZXLiveLessonFragment=ZXLiveLessonFragment;
        this.rxJavaDataImp = new RxJavaDataImp();

    }

    public ZXCourseTabPresenter(ZXCourseTabFragment ZXCourseTabFragment) {
        this.ZXCourseTabFragment=ZXCourseTabFragment;
        this.rxJavaDataImp = new RxJavaDataImp();

    }

    public ZXCourseTabPresenter(ZXOpenBackTwoAdapter ZXOpenBackTwoAdapter) {
        this.ZXOpenBackTwoAdapter=ZXOpenBackTwoAdapter;
        this.rxJavaDataImp = new RxJavaDataImp();

    }
    public ZXCourseTabPresenter(ZXCourseHistoryTwoAdapter ZXCourseHistoryTwoAdapter) {
        this.ZXCourseHistoryTwoAdapter=ZXCourseHistoryTwoAdapter;
        this.rxJavaDataImp = new RxJavaDataImp();

    }
    public ZXCourseTabPresenter(ZXCourseFragment ZXCourseFragment) {
        this.ZXCourseFragment=ZXCourseFragment;
        this.rxJavaDataImp = new RxJavaDataImp();

    }
    public ZXCourseTabPresenter(ZXInformationListActivity ZXInformationListActivity) {
        this.ZXInformationListActivity=ZXInformationListActivity;
        this.rxJavaDataImp = new RxJavaDataImp();

    }
    /**
     * Required by Contract.BasePresenter and left empty; requests begin only through the methods
     * below.
     */
    @Override
    public void start() {

    }
    /**
     * Posts header and body to the new_class endpoint and maps the reply to ZXCourseTabBean. Seven
     * of the nine callers are checked; a presenter built for ZXOpenBackTwoAdapter or
     * ZXInformationListActivity gets neither onScuess nor onFaile from this request.
     */
    public void starts(Map<String, Object> header, Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.course.example/newclass/new_class",header,body, new Observer<ResponseBody>() {
            // The Disposable is not stored, so this presenter offers no way to cancel a request
            // once postData has started it.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                // Reading and mapping the reply sit inside this try, so a read or parse exception
                // does not escape onNext into the RxJava chain.
                try {
                    // OkHttp's ResponseBody.string() consumes the stream and closes it, so the
                    // body is read once and this String is reused for both parsers below.
                    String result = responseBody.string();
                    Log.e("tag", "onNext: starts"+result);
                    // An empty or null body skips mapping and dispatch, so the caller hears
                    // nothing for that request, neither success nor failure.
                    if (!TextUtils.isEmpty(result)) {
                        // fastjson throws on malformed JSON, which jumps to the catch below before
                        // Gson runs; the catch tells the view of the failure.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        // Gson fills the bean by matching JSON keys to fields; keys missing from
                        // the reply leave those fields at their Java defaults.
                        ZXCourseTabBean courseTabBean = new Gson().fromJson(result, ZXCourseTabBean.class);
                        // The order matters only if several fields were set; with one
                        // constructor-set field the first non-null test is the caller. For
                        // example, a presenter built with ZXCourseTabFragment fails the first
                        // three tests and stops at the fourth.
                        if (ZXCopySowCatalogueActivity!= null) {
                            ZXCopySowCatalogueActivity.onScuess(courseTabBean);
                        }else if(ZXCourseFragment!=null){
                            ZXCourseFragment.onScuess(courseTabBean);
                        }else if(ZXLiveLessonFragment!=null){
                            ZXLiveLessonFragment.onScuess(courseTabBean);
                        }else if( ZXCourseTabFragment!=null){
                            ZXCourseTabFragment.onScuess(courseTabBean);
                        }else if( ZXPlaybackTimeTwoAdapter!=null){
                            ZXPlaybackTimeTwoAdapter.onScuess(courseTabBean);
                        }else if( ZXCollectCourseListActivity!=null){
                            ZXCollectCourseListActivity.onScuess(courseTabBean);
                        }else if(ZXCourseHistoryTwoAdapter!=null){
                            ZXCourseHistoryTwoAdapter.onScuess(courseTabBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends a read or mapping exception down the same path as a reported error, so
                    // the caller's onFaile receives the exception message; starts is the only
                    // request method whose catch does this.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The suffix differs per method so log lines can tell the requests apart;
                // getMessage() may return null, which string concatenation turns into the text
                // null rather than failing.
                Log.i("error",e.getMessage()+"1414==========");
                // Same caller order as the success branch, so whichever caller would receive
                // onScuess receives onFaile instead.
                if (ZXCopySowCatalogueActivity!= null) {
                    ZXCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if(ZXCourseFragment!=null){
                    ZXCourseFragment.onFaile(e.getMessage());
                }else if(ZXLiveLessonFragment!=null){
                    ZXLiveLessonFragment.onFaile(e.getMessage());
                }else if( ZXCourseTabFragment!=null){
                    ZXCourseTabFragment.onFaile(e.getMessage());
                }else if( ZXPlaybackTimeTwoAdapter!=null){
                    ZXPlaybackTimeTwoAdapter.onFaile(e.getMessage());
                }else if( ZXCollectCourseListActivity!=null){
                    ZXCollectCourseListActivity.onFaile(e.getMessage());
                }else if(ZXCourseHistoryTwoAdapter!=null){
                    ZXCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Posts to review_s and maps the reply to OpenBackBean. This chain adds ZXOpenBackTwoAdapter
     * and checks eight callers; only ZXInformationListActivity is left out.
     */
    public void startPlayBack(Map<String, Object> header, Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.course.example/newclass/review_s",header,body, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String result = responseBody.string();
                    Log.e("tag", "onNext: live"+result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        OpenBackBean openBackBean = new Gson().fromJson(result, OpenBackBean.class);
                        // ZXCollectCourseListActivity is tested after ZXCourseHistoryTwoAdapter
                        // here, the reverse of starts; because only one field is ever non-null,
                        // the swap does not change which caller is reached.
                        if (ZXCopySowCatalogueActivity!= null) {
                            ZXCopySowCatalogueActivity.onScuess(openBackBean);
                        }else if(ZXCourseFragment!=null){
                            ZXCourseFragment.onScuess(openBackBean);
                        }else if(ZXLiveLessonFragment!=null){
                            ZXLiveLessonFragment.onScuess(openBackBean);
                        }else if( ZXCourseTabFragment!=null){
                            ZXCourseTabFragment.onScuess(openBackBean);
                        }else if( ZXPlaybackTimeTwoAdapter!=null){
                            ZXPlaybackTimeTwoAdapter.onScuess(openBackBean);
                        }else if( ZXOpenBackTwoAdapter!=null){
                            ZXOpenBackTwoAdapter.onScuess(openBackBean);
                        }else if(ZXCourseHistoryTwoAdapter!=null){
                            ZXCourseHistoryTwoAdapter.onScuess(openBackBean);
                        }else if( ZXCollectCourseListActivity!=null){
                            ZXCollectCourseListActivity.onScuess(openBackBean);
                        }

                    }
                } catch (Exception e) {
                    // Unlike starts, a read or mapping exception is only printed here, so a
                    // malformed reply produces no onFaile; onFaile comes only from the observer's
                    // own onError.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"1515==========");
                if (ZXCopySowCatalogueActivity!= null) {
                    ZXCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if(ZXCourseFragment!=null){
                    ZXCourseFragment.onFaile(e.getMessage());
                }else if(ZXLiveLessonFragment!=null){
                    ZXLiveLessonFragment.onFaile(e.getMessage());
                }else if( ZXCourseTabFragment!=null){
                    ZXCourseTabFragment.onFaile(e.getMessage());
                }else if( ZXPlaybackTimeTwoAdapter!=null){
                    ZXPlaybackTimeTwoAdapter.onFaile(e.getMessage());
                }else if( ZXOpenBackTwoAdapter!=null){
                    ZXOpenBackTwoAdapter.onFaile(e.getMessage());
                }else if(ZXCourseHistoryTwoAdapter!=null){
                    ZXCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }else if(ZXCollectCourseListActivity!=null){
                    ZXCollectCourseListActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts to the same new_class endpoint as starts but maps the reply to LiveCourseBean, so the
     * caller chooses the shape of the data by which method it calls; routing and error handling
     * match startPlayBack.
     */
    public void startsLive(Map<String, Object> header, Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.course.example/newclass/new_class",header,body, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String result = responseBody.string();
                    Log.e("tag", "onNext: live"+result);
                    if (!TextUtils.isEmpty(result)) {
                        // The fastjson parse only decides whether mapping goes ahead, since
                        // malformed input throws into the catch; its JSONObject is never read, and
                        // Gson maps straight from the raw string.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        LiveCourseBean liveCourseBean = new Gson().fromJson(result, LiveCourseBean.class);
                        if (ZXCopySowCatalogueActivity!= null) {
                            ZXCopySowCatalogueActivity.onScuess(liveCourseBean);
                        }else if(ZXCourseFragment!=null){
                            ZXCourseFragment.onScuess(liveCourseBean);
                        }else if(ZXLiveLessonFragment!=null){
                            ZXLiveLessonFragment.onScuess(liveCourseBean);
                        }else if( ZXCourseTabFragment!=null){
                            ZXCourseTabFragment.onScuess(liveCourseBean);
                        }else if( ZXPlaybackTimeTwoAdapter!=null){
                            ZXPlaybackTimeTwoAdapter.onScuess(liveCourseBean);
                        }else if( ZXOpenBackTwoAdapter!=null){
                            ZXOpenBackTwoAdapter.onScuess(liveCourseBean);
                        }else if(ZXCourseHistoryTwoAdapter!=null){
                            ZXCourseHistoryTwoAdapter.onScuess(liveCourseBean);
                        }else if(ZXCollectCourseListActivity!=null){
                            ZXCollectCourseListActivity.onScuess(liveCourseBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"1616==========");
                if (ZXCopySowCatalogueActivity!= null) {
                    ZXCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if(ZXCourseFragment!=null){
                    ZXCourseFragment.onFaile(e.getMessage());
                }else if(ZXLiveLessonFragment!=null){
                    ZXLiveLessonFragment.onFaile(e.getMessage());
                }else if( ZXCourseTabFragment!=null){
                    ZXCourseTabFragment.onFaile(e.getMessage());
                }else if( ZXPlaybackTimeTwoAdapter!=null){
                    ZXPlaybackTimeTwoAdapter.onFaile(e.getMessage());
                }else if( ZXOpenBackTwoAdapter!=null){
                    ZXOpenBackTwoAdapter.onFaile(e.getMessage());
                }else if(ZXCourseHistoryTwoAdapter!=null){
                    ZXCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }else if(ZXCollectCourseListActivity!=null){
                    ZXCollectCourseListActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Again the new_class endpoint, this time mapped to LiveVideoBean. Only
     * ZXCopySowCatalogueActivity, ZXCourseFragment and ZXLiveLessonFragment are served; a
     * presenter built for any other caller still sends the request but gets no callback.
     */
    public void startVideo(Map<String, Object> header, Map<String, Object> body) {
        rxJavaDataImp.postData("https://student.api.course.example/newclass/new_class",header,body, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String result = responseBody.string();
                    Log.e("tag", "onNext: ssssssssss"+result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        LiveVideoBean liveVideoBean = new Gson().fromJson(result, LiveVideoBean.class);
                        // This chain matches the one in onError below, so the three served callers
                        // get either onScuess or onFaile, except when the body is empty or the
                        // mapping throws.
                        if (ZXCopySowCatalogueActivity!= null) {
                            ZXCopySowCatalogueActivity.onScuess(liveVideoBean);
                        }else if(ZXCourseFragment!=null){
                            ZXCourseFragment.onScuess(liveVideoBean);
                        }else if(ZXLiveLessonFragment!=null){
                            ZXLiveLessonFragment.onScuess(liveVideoBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"1717==========");
                if (ZXCopySowCatalogueActivity!= null) {
                    ZXCopySowCatalogueActivity.onFaile(e.getMessage());
                }else if(ZXCourseFragment!=null){
                    ZXCourseFragment.onFaile(e.getMessage());
                }else if(ZXLiveLessonFragment!=null){
                    ZXLiveLessonFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends the map through getDatas, not postData, so there is no separate header map; the reply
     * becomes ZXCourseDurationBean. This is the only method that can reach
     * ZXInformationListActivity.
     */
    public void analyse(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.course.example/newclass/analyse",  map,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String result = responseBody.string();
                    Log.e("tag", "onNext: "+result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        ZXCourseDurationBean durationBean = new Gson().fromJson(result, ZXCourseDurationBean.class);
                        // Only ZXInformationListActivity and ZXCourseFragment are checked, each
                        // set by its own constructor.
                        if (ZXInformationListActivity!= null) {
                            ZXInformationListActivity.onScuess(durationBean);
                        }else if(ZXCourseFragment!=null){
                            ZXCourseFragment.onScuess(durationBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"gfsgs==========");
                // Mirrors the success chain, so a presenter built for any caller other than these
                // two hears nothing when this request fails.
                if (ZXInformationListActivity!= null) {
                    ZXInformationListActivity.onFaile(e.getMessage());
                }else if(ZXCourseFragment!=null){
                    ZXCourseFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches person/c_list through getDatas into ZXCourseProlistBean and serves only
     * ZXCourseFragment; a presenter built for any other caller still sends the request but drops
     * both the result and any error.
     */
    public void inprojList(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.course.example/person/c_list",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String result = responseBody.string();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        ZXCourseProlistBean prolistBean = new Gson().fromJson(result, ZXCourseProlistBean.class);
                        // With ZXCourseFragment null, the parsed bean is discarded without a
                        // callback.
                        if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(prolistBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"eqew==========");
                // The single failure target matches the single success target above, so
                // ZXCourseFragment gets either onScuess or onFaile unless the body is empty or
                // mapping throws.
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
