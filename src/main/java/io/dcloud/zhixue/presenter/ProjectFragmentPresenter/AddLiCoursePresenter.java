/*
 * Sends listening records, a streak increment, and add or remove requests for collected courses
 * through RxJavaDataImp, and reports the outcome to the video playback activity. Each method
 * passes the caller's header and body maps through unchanged and builds its own anonymous
 * observer. No subscription is kept, so nothing here can cancel a request. When a response body
 * cannot be read or parsed, BaseApp.netErrors() runs. Transport errors go to onFaile when an
 * activity is bound. When the presenter is built from the adapter, only logging happens.
 */
package io.dcloud.zhixue.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXCollectCourseListAdapter;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class AddLiCoursePresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    private ZXCollectCourseListAdapter ZXCollectCourseListAdapter;
    private NewSpeedPlayActivity newSpeedPlayActivity;

    /**
     * With this constructor newSpeedPlayActivity stays null, so every activity callback below is
     * skipped.
     */
    public AddLiCoursePresenter(ZXCollectCourseListAdapter ZXCollectCourseListAdapter) {
        this.ZXCollectCourseListAdapter = ZXCollectCourseListAdapter;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Binds the activity that receives onScuess and onFaile; the adapter field stays null.
     */
    public AddLiCoursePresenter(NewSpeedPlayActivity newSpeedPlayActivity) {
        this.newSpeedPlayActivity = newSpeedPlayActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }
    @Override
    public void start() {

    }

    /**
     * Records a listening session; the reply is parsed as RegistBean and passed to onScuess.
     */
    public void addlistenerCourse(Map<String,Object> header, Map<String,Object> body){
        rxJavaDataImp.getData("https://student.api.courses-b.example/newclass/new_record", header, body, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json_one = responseBody.string();
                    Log.e("tag", "onNext: "+json_one);
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(json_one, RegistBean.class);
                   // The null check lets the adapter-built presenter run this same observer
                   // without a receiver.
                   if(newSpeedPlayActivity!=null){
                       newSpeedPlayActivity.onScuess(registBean);
                   }

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"z534a==========");
                if(newSpeedPlayActivity!=null){
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /*
   上传添加连续听课天数
     */
    public void estAdd(Map<String,Object> header){
        // Sends only headers through getDatas, with no body, unlike the other requests here.
        rxJavaDataImp.getDatas("https://student.api.courses-b.example/newclass/est_add", header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json_one = responseBody.string();
                    Gson gson = new Gson();
                    Log.e("tag", "onNext:增加连续听课天数 "+json_one);
                    // The parsed bean is not passed to any receiver; success is visible only in
                    // the log.
                    RegistBean registBean = gson.fromJson(json_one, RegistBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            // Unlike the other requests, a failure here is only logged and never reaches the
            // activity.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"a35a==========");
            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * Collects a course. Success calls the same onScuess as addlistenerCourse, so the activity
     * gets a RegistBean either way.
     */
    public void addColl(Map<String,Object> header, Map<String,Object> body){
        rxJavaDataImp.getData("https://student.api.courses-b.example/person/co_add", header, body, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json_one = responseBody.string();
                    Log.e("tag", "onNext: "+json_one);
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(json_one, RegistBean.class);
                    if(newSpeedPlayActivity!=null){
                        newSpeedPlayActivity.onScuess(registBean);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"j6u73==========");
                if(newSpeedPlayActivity!=null){
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Removes a collected course. Success is only logged with no onScuess, while failures still
     * reach onFaile.
     */
    public void deleteColl(Map<String,Object> header, Map<String,Object> body){
        rxJavaDataImp.getData("https://student.api.courses-b.example/person/co_del", header, body, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json_one = responseBody.string();
                    // The reply is read for logging only and is never parsed.
                    Log.e("tag", "onNext: "+json_one);
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"h52==========");
                if(newSpeedPlayActivity!=null){
                    newSpeedPlayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
