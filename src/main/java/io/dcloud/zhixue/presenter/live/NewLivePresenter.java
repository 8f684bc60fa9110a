/*
 * Runs the network requests behind the live, open-class, look-back and playback screens, and
 * passes each parsed reply to the fragment that built this presenter. Each of the five
 * constructors stores a single fragment, so in every callback the else-if chain reaches at most
 * that one. A fragment not named in a request's chain is never notified by that request.
 * Subscriptions, except checkCard's, are gathered in a lazily created CompositeDisposable that
 * stop() clears. The playback and review replies are first read with fastjson to look for an
 * error_code of -5, which sends the fragment to login instead of parsing a ZXLiveStreamBean with
 * Gson.
 */
package io.dcloud.zhixue.presenter.live;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.bean.zxlive.ZXPlaybackCourseBean;
import io.dcloud.zhixue.fragment.zxliveopen.ZXLookBackFragment;
import io.dcloud.zhixue.fragment.zxliveopen.ZXOpenClassFragment;
import io.dcloud.zhixue.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.zhixue.fragment.zxlivestreaming.ZXPlaybackCourseFragment;
import io.dcloud.zhixue.fragment.zxlivestreaming.ZXPlaybackTimeFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewLivePresenter implements Contract.BasePresenter{
    private RxJavaDataImp rxJavaDataImp;
    private ZXLiveFragment ZXLiveFragment;
    private ZXPlaybackCourseFragment ZXPlaybackCourseFragment;
    private ZXPlaybackTimeFragment ZXPlaybackTimeFragment;
    private ZXOpenClassFragment ZXOpenClassFragment;
    private ZXLookBackFragment ZXLookBackFragment;
    /**
     * Created by the first onSubscribe that needs it and set back to null by stop(); it is shared
     * by every request of this presenter.
     */
    private CompositeDisposable mCompositeDisposable;


    /**
     * Every constructor sets exactly one fragment field plus a new RxJavaDataImp and leaves the
     * other four fragment fields null. The callbacks choose their receiver from those null checks.
     */
    public NewLivePresenter(ZXLookBackFragment zxLookBackFragment) {
        ZXLookBackFragment = zxLookBackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLivePresenter(ZXLiveFragment zxLiveFragment) {
        ZXLiveFragment = zxLiveFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLivePresenter(ZXOpenClassFragment zxOpenClassFragment) {
        ZXOpenClassFragment = zxOpenClassFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLivePresenter(ZXPlaybackTimeFragment zxPlaybackTimeFragment) {
        ZXPlaybackTimeFragment = zxPlaybackTimeFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }


    public NewLivePresenter(ZXPlaybackCourseFragment playbackCourseFragment) {
        ZXPlaybackCourseFragment = playbackCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    @Override
    public void start() {

    }

    /**
     * Clearing disposes every subscription added so far, so their callbacks stop firing. The null
     * assignment makes the next onSubscribe create a new container.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * GETs with two maps and decodes a RegistBean for ZXLiveFragment only. onSubscribe keeps no
     * reference to d, so stop() does not cancel this request, and onError only logs.
     */
    public void checkCard(Map<String,Object> mp,Map<String,Object> mpl){
        rxJavaDataImp.getData("https://api.service.example/agreement/check_card",mp,mpl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    // The body can be read only once, so it is taken as a string first. Any read
                    // or parse exception is printed and no fragment is told.
                    String string = responseBody.string();
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    if(ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"6322==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts both maps and decodes a ZXLiveStreamBean. The raw reply is logged before parsing, and
     * only ZXLiveFragment receives the result or the error message.
     */
    public void update(Map<String,Object> mp, Map<String,Object> mpl){
        rxJavaDataImp.postData("https://api.service.example/newclass/live_not",mp,mpl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Lazily creates the shared container. Because a new container is never disposed,
                // d is always added and stop() can cancel this request.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String string = responseBody.string();
                    Log.e("tag","onNext: 直播预告"+string);
                    ZXLiveStreamBean liveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);
                    if(ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(liveStreamBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message may be null; the fragment then gets null as its failure text.
                Log.i("errors",e.getMessage()+"7654==========");
                if(ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts to a different endpoint but decodes the same ZXLiveStreamBean as update. It serves
     * either ZXLiveFragment or ZXOpenClassFragment, whichever this instance holds.
     */
    public void openclass(Map<String,Object> mp, Map<String,Object> mpl){
        rxJavaDataImp.postData("https://api.service.example/newclass/open_class",mp,mpl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String string = responseBody.string();
                    ZXLiveStreamBean liveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);
                    if(ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(liveStreamBean);
                    }else if(ZXOpenClassFragment!=null){
                        ZXOpenClassFragment.onScuess(liveStreamBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"6433==========");
                if(ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if(ZXOpenClassFragment!=null){
                    ZXOpenClassFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses getDatas with a single map and decodes a ZXCourseProlistBean. The result reaches the
     * live, open-class or look-back fragment, in that order of checks.
     */
    public void openproject(Map<String,Object> mp){
        rxJavaDataImp.getDatas("https://api.service.example/person/c_list",mp, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String string = responseBody.string();
                    ZXCourseProlistBean prolistBean = new Gson().fromJson(string, ZXCourseProlistBean.class);
                    if(ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(prolistBean);
                    }else if(ZXOpenClassFragment!=null){
                        ZXOpenClassFragment.onScuess(prolistBean);
                    }else if(ZXLookBackFragment!=null){
                        ZXLookBackFragment.onScuess(prolistBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"56666==========");
                if(ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if(ZXOpenClassFragment!=null){
                    ZXOpenClassFragment.onFaile(e.getMessage());
                }else if(ZXLookBackFragment!=null){
                    ZXLookBackFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts both maps and decodes a ZXLiveStreamBean for the live or playback-time fragment. The
     * reply is first checked for a login error.
     */
    public void LivePlayBackTime(Map<String,Object> mp, Map<String,Object> mpl){
        rxJavaDataImp.postData("https://api.service.example/newclass/playback",mp,mpl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String string = responseBody.string();
                    Log.e("tag","onNext: 按时间"+string);
                    // The reply is parsed twice: fastjson first, only to look for error_code, and
                    // then Gson for the typed bean. For example, {"error_code":-5,"msg":"m"} calls
                    // startLogin(BaseApp.activity, "m") and returns before Gson. Any other
                    // error_code, or none, falls through to the normal parse.
                    JSONObject info = JSONObject.parseObject(string);
                    if(info.containsKey("error_code")){
                        // The cast unboxes what fastjson returned. A value that is not an Integer,
                        // such as a string or a Long, throws; the catch prints it and no fragment
                        // is notified.
                        int errCode = (int) info.get("error_code");
                        String msg = info.getString("msg");
                        if(errCode == -5){
                            if(ZXLiveFragment != null){
                                ZXLiveFragment.startLogin(BaseApp.activity,msg);
                            }else if(ZXPlaybackTimeFragment != null){
                                ZXPlaybackTimeFragment.startLogin(BaseApp.activity,msg);
                            }
                            // Returning here skips onScuess, so the login call is the only
                            // reaction to this reply. If neither fragment is held, nothing happens
                            // at all.
                            return;
                        }
                    }
                    ZXLiveStreamBean liveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);
                    if(ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(liveStreamBean);
                    }else if(ZXPlaybackTimeFragment!=null){
                        ZXPlaybackTimeFragment.onScuess(liveStreamBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"=454=========");
                if(ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if(ZXPlaybackTimeFragment!=null){
                    ZXPlaybackTimeFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 按课程-选择课程
     * @param mpl
     */
    public void livePlayBackCourse(Map<String,Object> mpl){
        // Posts a single map and serves only ZXPlaybackCourseFragment. Besides the login check, it
        // looks at an err field to choose between failure and success.
        rxJavaDataImp.postDatas("https://api.service.example/newclass/curr_back",mpl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String string = responseBody.string();
                    // trim() strips surrounding whitespace before fastjson parses. Gson below
                    // receives the untrimmed string.
                    JSONObject info = JSONObject.parseObject(string.trim());
                    if(info.containsKey("error_code")){
                        int errCode = (int) info.get("error_code");
                        String msg = info.getString("msg");
                        if(errCode == -5){
                            if(ZXPlaybackCourseFragment != null ){
                                ZXPlaybackCourseFragment.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    // The reply must carry err. With {"err":1} the fragment gets onFaile with a
                    // fixed load-failure text, and any other value is parsed as a
                    // ZXPlaybackCourseBean. If err is missing, get returns null and unboxing
                    // throws; the catch prints the exception and no callback runs.
                    int code = (int)info.get("err");
                    if(code == 1){
                        if(ZXPlaybackCourseFragment!=null){
                            ZXPlaybackCourseFragment.onFaile("加载失败");
                        }
                    }else {
                        Log.e("tag","onNext:ssssssssss bbbbb按课程"+string);
                        ZXPlaybackCourseBean playbackCourseBean = new Gson().fromJson(string, ZXPlaybackCourseBean.class);
                        if(ZXPlaybackCourseFragment!=null){
                            ZXPlaybackCourseFragment.onScuess(playbackCourseBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"=====5452=====");
                if(ZXPlaybackCourseFragment!=null){
                    ZXPlaybackCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same two-step parse as LivePlayBackTime against the review endpoint. It reaches the
     * live, playback-time or look-back fragment, checked in that order for login, success and
     * failure.
     */
    public void LiveLookBack(Map<String,Object> mp, Map<String,Object> mpl){
        rxJavaDataImp.postData("https://api.service.example/newclass/review",mp,mpl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    String string = responseBody.string();
                    // As in livePlayBackCourse, only the fastjson parse sees the trimmed text. The
                    // Gson parse below uses the raw string.
                    JSONObject info = JSONObject.parseObject(string.trim());
                    if(info.containsKey("error_code")){
                        int errCode = (int) info.get("error_code");
                        String msg = info.getString("msg");
                        if(errCode == -5){
                            if(ZXLiveFragment != null){
                                ZXLiveFragment.startLogin(BaseApp.activity,msg);
                            }else if(ZXPlaybackTimeFragment != null){
                                ZXPlaybackTimeFragment.startLogin(BaseApp.activity,msg);
                            }else if(ZXLookBackFragment!=null){
                                ZXLookBackFragment.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    // This is reached only when error_code is absent or not -5. A JSON shape that
                    // Gson cannot map throws into the catch, and no fragment is told.
                    ZXLiveStreamBean liveStreamBean = new Gson().fromJson(string, ZXLiveStreamBean.class);
                    if(ZXLiveFragment!=null){
                        ZXLiveFragment.onScuess(liveStreamBean);
                    }else if(ZXPlaybackTimeFragment!=null){
                        ZXPlaybackTimeFragment.onScuess(liveStreamBean);
                    }else if(ZXLookBackFragment!=null){
                        ZXLookBackFragment.onScuess(liveStreamBean);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"===54245=======");
                if(ZXLiveFragment!=null){
                    ZXLiveFragment.onFaile(e.getMessage());
                }else if(ZXPlaybackTimeFragment!=null){
                    ZXPlaybackTimeFragment.onFaile(e.getMessage());
                }else if(ZXLookBackFragment!=null){
                    ZXLookBackFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
