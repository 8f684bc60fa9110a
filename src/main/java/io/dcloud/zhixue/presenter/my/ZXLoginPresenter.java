/*
 * Sends account-related HTTP requests through RxJavaDataImp and hands each parsed reply back to
 * the screen, fragment or adapter that built this presenter. Each constructor stores one view and
 * its own RxJavaDataImp, so at most one view field is non-null. Each request method checks a fixed
 * chain of view fields and calls the first one that is set. Replies are read as text. An
 * error_code of -5 sends the view to startLogin with the server's msg; otherwise Gson parses the
 * reply into a bean for onScuess. Transport errors go to onFaile, but only for views in that
 * method's own chain.
 */
package io.dcloud.zhixue.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.MainActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXAuditionAllProjectActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXLoginActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXPwsForgetActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXRegisterActivity;
import io.dcloud.zhixue.activity.zxmy.ZXUpdatePwsActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXAllDetailAdapter;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxbean.ZXInterestBean;
import io.dcloud.zhixue.bean.zxbean.ZXLoginBean;
import io.dcloud.zhixue.bean.zxcourse.HasRegistBean;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.zhixue.fragment.zxlivestreaming.ZXLiveFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Implements Contract.BasePresenter only for start(). Every request method here is public and
 * called directly by the view that created the instance.
 */
public class ZXLoginPresenter implements Contract.BasePresenter {

    /**
     * Set by every constructor. Each call to a request method subscribes a new Observer through
     * it, so overlapping calls are not cancelled or merged.
     */
    private RxJavaDataImp rxJavaDataImp;

    private ZXLoginActivity mLoginActivity;
    /**
     * These fields share their type's name and hide the class names inside this class. A call such
     * as ZXInterestedActivity.onScuess(...) is an instance call on the field and throws
     * NullPointerException if reached while the field is null. The null checks before each call
     * prevent that.
     */
    private ZXInterestedActivity ZXInterestedActivity;
    private ZXPwsForgetActivity ZXPwsForgetActivity;
    private ZXRegisterActivity ZXRegisterActivity;
    private MainActivity mainActivity;
    private ZXUpdatePwsActivity ZXUpdatePwsActivity;
    private ZXCourseFragment ZXCourseFragment;
    private ZXAllDetailAdapter ZXAllDetailAdapter;
    private ZXAuditionAllProjectActivity ZXAuditionAllProjectActivity;
    private ZXLiveFragment ZXLiveFragment;

    /**
     * All constructors follow this pattern: they store one view reference and create the data
     * source. The chosen overload decides which callbacks any request can reach. For example, an
     * instance built for MainActivity gets results from stuInfo but none from starts.
     */
    public ZXLoginPresenter(ZXLoginActivity mLoginActivity){
        this.mLoginActivity=mLoginActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXLoginPresenter(ZXLiveFragment zxLiveFragment) {
        ZXLiveFragment = zxLiveFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXLoginPresenter(ZXCourseFragment zxCourseFragment) {
        ZXCourseFragment = zxCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }


    public ZXLoginPresenter(ZXAllDetailAdapter ZXAllDetailAdapter) {
        this.ZXAllDetailAdapter = ZXAllDetailAdapter;
        rxJavaDataImp = new RxJavaDataImp();

    }

    public ZXLoginPresenter(ZXAuditionAllProjectActivity ZXAuditionAllProjectActivity) {
        this.ZXAuditionAllProjectActivity = ZXAuditionAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    public ZXLoginPresenter(ZXUpdatePwsActivity ZXUpdatePwsActivity) {
        this.ZXUpdatePwsActivity = ZXUpdatePwsActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    public ZXLoginPresenter(ZXPwsForgetActivity ZXPwsForgetActivity) {
        this.ZXPwsForgetActivity = ZXPwsForgetActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }


    public ZXLoginPresenter(ZXInterestedActivity ZXInterestedActivity) {
        this.ZXInterestedActivity = ZXInterestedActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }


    public ZXLoginPresenter(ZXRegisterActivity ZXRegisterActivity) {
        this.ZXRegisterActivity = ZXRegisterActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }


    public ZXLoginPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        rxJavaDataImp = new RxJavaDataImp();

    }

    /**
     * Posts to est_add through getDatas (not getData). The reply is only logged and parsed into a
     * RegistBean that is then dropped, so no view is told of success or failure.
     */
    public void estAdd(Map<String,Object> map){
        rxJavaDataImp.getDatas("https://student.api.edu-platform.example/newclass/est_add", map,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext:连续听课天数 "+json);
                    // A body that is not valid RegistBean JSON throws here and ends in
                    // BaseApp.netErrors. That is the only visible effect this method can have on
                    // success.
                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors are only logged here; no view field is consulted.
                Log.i("error",e.getMessage()+"1818==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same two-map getData overload as up_like_pid, which names its first argument head.
     * Replies are routed only to MainActivity, ZXCourseFragment or ZXLiveFragment, in that order.
     */
    public void stuInfo(Map<String,Object> map,Map<String,Object> map2){
        rxJavaDataImp.getData("https://student.api.edu-platform.example/person/stu_info",map, map2,new Observer<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json);
                    // An empty body is ignored silently: no callback and no netErrors.
                    if (!TextUtils.isEmpty(json)){

                        // Only this method trims the body before parsing. The others parse it
                        // untrimmed.
                        JSONObject jo = JSONObject.parseObject(json.trim());

                        if (jo.containsKey("error_code")){
                            // The cast only works if fastjson stored the value as an Integer. A
                            // quoted or very large error_code throws ClassCastException, which the
                            // catch turns into netErrors instead of the login prompt.
                            int error_code = (int) jo.get("error_code");
                            String msg = jo.getString("msg");
                            // Only -5 diverts to startLogin. Any other error_code, such as 1,
                            // falls through and is parsed as a normal ZXLoginBean for onScuess.
                            if (error_code==-5){
                                if (mainActivity != null) {

                                    mainActivity.startLogin(BaseApp.activity,msg);
                                }else if (ZXCourseFragment != null) {

                                    ZXCourseFragment.startLogin(BaseApp.activity,msg);
                                }else  if (ZXLiveFragment != null) {

                                    ZXLiveFragment.startLogin(BaseApp.activity,msg);
                                }
                                // Returning here keeps the -5 reply from also reaching onScuess.
                                return;
                            }
                        }
                        // Gson parses the whole raw string again, separately from the fastjson
                        // object used for the error check.
                        ZXLoginBean loginBean = new Gson().fromJson(json, ZXLoginBean.class);

                        if (mainActivity != null) {

                            mainActivity.onScuess(loginBean);
                        }else if (ZXCourseFragment != null) {
                            ZXCourseFragment.onScuess(loginBean);
                        }else if (ZXLiveFragment != null) {
                            ZXLiveFragment.onScuess(loginBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                    // Reached for body read failures, fastjson or Gson parse errors, the cast
                    // above, and exceptions thrown inside the view callbacks themselves.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // getMessage() can be null; the concatenation then logs the text null, and onFaile
                // receives null.
                Log.i("error",e.getMessage()+"1919==========");

                if (mainActivity != null) {
                    mainActivity.onFaile(e.getMessage());
                }else if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }else if (ZXLiveFragment != null) {
                    ZXLiveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Logs in with map. The -5, success and error branches check the register, forget-password and
     * login views in different orders. Since a constructor sets only one of them, each order
     * reaches the same view.
     */
    public void starts(Map<String,Object> map){
        rxJavaDataImp.getData("https://student.api.edu-platform.example/loginnew/login",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json);
                    if (!TextUtils.isEmpty(json)){

                        // Unlike stuInfo, the body is not trimmed first, so leading whitespace is
                        // passed to fastjson as is.
                        JSONObject jo = JSONObject.parseObject(json);

                        if (jo.containsKey("error_code")){
                            int error_code = (int) jo.get("error_code");
                            String msg = jo.getString("msg");
                            if (error_code==-5){
                                if (ZXRegisterActivity != null) {

                                    ZXRegisterActivity.startLogin(BaseApp.activity,msg);
                                } else if (ZXPwsForgetActivity != null) {

                                    ZXPwsForgetActivity.startLogin(BaseApp.activity,msg);
                                } else if (mLoginActivity != null) {
                                    mLoginActivity.startLogin(BaseApp.activity,msg);

                                }
                                return;
                            }
                        }
                        // Non-(-5) error replies also arrive here and are handed on as a
                        // ZXLoginBean.
                        ZXLoginBean loginBean = new Gson().fromJson(json, ZXLoginBean.class);

                        if (ZXRegisterActivity != null) {

                            ZXRegisterActivity.onScuess(loginBean);
                        } else if (mLoginActivity != null) {
                            mLoginActivity.onScuess(loginBean);

                        }else if (ZXPwsForgetActivity != null) {
                            ZXPwsForgetActivity.onScuess(loginBean);

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2020==========");

                // The error chain lists the same three views as the success chain, so every view
                // built for login gets one of onScuess, startLogin or onFaile.
                if (mLoginActivity != null) {
                    mLoginActivity.onFaile(e.getMessage());
                } else if (ZXRegisterActivity != null) {
                    ZXRegisterActivity.onFaile(e.getMessage());

                } else if (ZXPwsForgetActivity != null) {
                    ZXPwsForgetActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches p_list with no parameters. Replies are parsed into a ZXInterestBean for the interest
     * screen or the audition project screen.
     */
    public void intest(){
        rxJavaDataImp.getData("https://student.api.edu-platform.example/loginnew/p_list",new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json);
                    if (!TextUtils.isEmpty(json)){

                        JSONObject jo = JSONObject.parseObject(json);

                        if (jo.containsKey("error_code")){
                            int error_code = (int) jo.get("error_code");
                            String msg = jo.getString("msg");
                            if (error_code==-5){
                                // On -5, an instance built for any view other than these two
                                // returns without any callback.
                                if (ZXInterestedActivity != null) {

                                    ZXInterestedActivity.startLogin(BaseApp.activity,msg);
                                } else if (ZXAuditionAllProjectActivity != null) {

                                    ZXAuditionAllProjectActivity.startLogin(BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        ZXInterestBean interestBean = new Gson().fromJson(json, ZXInterestBean.class);

                        if (ZXInterestedActivity != null) {

                            ZXInterestedActivity.onScuess(interestBean);
                        } else if (ZXAuditionAllProjectActivity != null) {
                            ZXAuditionAllProjectActivity.onScuess(interestBean);

                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2121==========");

                // Register and forget-password instances are notified of transport errors here,
                // yet they never receive a success callback from this method.
                if (ZXInterestedActivity != null) {
                    ZXInterestedActivity.onFaile(e.getMessage());
                } else if (ZXRegisterActivity != null) {
                    ZXRegisterActivity.onFaile(e.getMessage());

                } else if (ZXPwsForgetActivity != null) {
                    ZXPwsForgetActivity.onFaile(e.getMessage());

                } else if (ZXAuditionAllProjectActivity != null) {
                    ZXAuditionAllProjectActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * head and map are passed in that order to the same getData overload as stuInfo. The
     * RegistBean reply goes to the interest screen or ZXAllDetailAdapter.
     */
    public void up_like_pid(Map<String,Object> head ,Map<String,Object> map){
        rxJavaDataImp.getData( "https://student.api.edu-platform.example/person/up_like_pid",head,map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json);
                    if (!TextUtils.isEmpty(json)){

                        JSONObject jo = JSONObject.parseObject(json);

                        if (jo.containsKey("error_code")){
                            int error_code = (int) jo.get("error_code");
                            String msg = jo.getString("msg");
                            // Only ZXInterestedActivity is sent to login on -5. An adapter-built
                            // instance just returns, so the adapter hears nothing.
                            if (error_code==-5){
                                if (ZXInterestedActivity != null) {

                                    ZXInterestedActivity.startLogin(BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        RegistBean registBean = new Gson().fromJson(json, RegistBean.class);

                        if (ZXInterestedActivity != null) {

                            ZXInterestedActivity.onScuess(registBean);
                        } else if (ZXAllDetailAdapter != null) {
                            ZXAllDetailAdapter.onScuess(registBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2223==========");

                // The error chain includes the adapter last, after three activities; only one of
                // those fields can be set per instance.
                if (ZXInterestedActivity != null) {
                    ZXInterestedActivity.onFaile(e.getMessage());
                } else if (ZXRegisterActivity != null) {
                    ZXRegisterActivity.onFaile(e.getMessage());

                } else if (ZXPwsForgetActivity != null) {
                    ZXPwsForgetActivity.onFaile(e.getMessage());

                }else if (ZXAllDetailAdapter != null) {
                    ZXAllDetailAdapter.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts map to forget_pass and delivers a RegistBean to the register, forget-password or
     * update-password view.
     */
    public void forgetPws(Map<String,Object> map ){
        rxJavaDataImp.getData( "https://student.api.edu-platform.example/loginnew/forget_pass",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json);
                    if (!TextUtils.isEmpty(json)){

                        JSONObject jo = JSONObject.parseObject(json);

                        if (jo.containsKey("error_code")){
                            int error_code = (int) jo.get("error_code");
                            String msg = jo.getString("msg");
                            // ZXUpdatePwsActivity is last in this else-if chain, so it is sent to
                            // login only when neither of the other two fields is set.
                            if (error_code==-5){
                                if (ZXRegisterActivity != null) {

                                    ZXRegisterActivity.startLogin(BaseApp.activity,msg);
                                } else if (ZXPwsForgetActivity != null) {

                                    ZXPwsForgetActivity.startLogin(BaseApp.activity,msg);

                                }else if (ZXUpdatePwsActivity != null) {
                                    ZXUpdatePwsActivity.startLogin(BaseApp.activity,msg);

                                }
                                return;
                            }
                        }
                        RegistBean registBean = new Gson().fromJson(json, RegistBean.class);

                        if (ZXRegisterActivity != null) {
                            ZXRegisterActivity.onScuess(registBean);

                        } else if (ZXPwsForgetActivity != null) {
                            ZXPwsForgetActivity.onScuess(registBean);

                        }
                        // This is a separate if, not part of the chain above. An update-password
                        // instance is still notified because its constructor leaves the other two
                        // fields null.
                        if (ZXUpdatePwsActivity != null) {
                            ZXUpdatePwsActivity.onScuess(registBean);

                        }
                    }
                }catch (Exception e){
                    // Unlike the methods above, a parse or callback failure here only prints the
                    // stack trace; BaseApp.netErrors is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2224==========");

                if (ZXRegisterActivity != null) {
                    ZXRegisterActivity.onFaile(e.getMessage());

                } else if (ZXPwsForgetActivity != null) {
                    ZXPwsForgetActivity.onFaile(e.getMessage());

                }else if (ZXUpdatePwsActivity != null) {
                    ZXUpdatePwsActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts map to login/sms. There is no error_code check, so every non-empty reply, including a
     * -5 reply, is parsed as a RegistBean.
     */
    public void getVerf(Map<String,Object> map){
        rxJavaDataImp.getData( "https://student.api.edu-platform.example/login/sms",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json);
                    if (!TextUtils.isEmpty(json)){

                        RegistBean registBean = new Gson().fromJson(json, RegistBean.class);

                       // Only the register view gets success. A forget-password instance can get
                       // onFaile below but never onScuess from this method.
                       if (ZXRegisterActivity != null) {

                            ZXRegisterActivity.onScuess(registBean);
                        }
                    }
                }catch (Exception e){
                    // Failures stay silent apart from the stack trace; no netErrors and no view
                    // callback.
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2225==========");

                if (ZXPwsForgetActivity != null) {
                    ZXPwsForgetActivity.onFaile(e.getMessage());

                }else if (ZXRegisterActivity != null) {
                    ZXRegisterActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts map to ck_phone and parses the reply straight into HasRegistBean, with no error_code
     * check.
     */
    public void isRegist(Map<String,Object> map){
        rxJavaDataImp.getData( "https://student.api.edu-platform.example/loginnew/ck_phone",map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String json = responseBody.string();
                    Log.e("tag", "onNext: "+json);
                    if (!TextUtils.isEmpty(json)){

                        HasRegistBean hasRegistBean = new Gson().fromJson(json, HasRegistBean.class);

                         // Success can reach the register, forget-password or login view, checked
                         // in that order.
                         if (ZXRegisterActivity != null) {

                            ZXRegisterActivity.onScuess(hasRegistBean);
                        } else if (ZXPwsForgetActivity != null) {
                            ZXPwsForgetActivity.onScuess(hasRegistBean);

                        }else if (mLoginActivity != null) {
                            mLoginActivity.onScuess(hasRegistBean);

                        }
                    }
                }catch (Exception e){
                    // As in getVerf, a failure here is only printed; the view is not told.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2226==========");

                // The login view is missing from this chain, so a login-built instance hears
                // nothing when ck_phone fails at the transport level.
                if (ZXPwsForgetActivity != null) {
                    ZXPwsForgetActivity.onFaile(e.getMessage());

                }else if (ZXRegisterActivity != null) {
                    ZXRegisterActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Required by Contract.BasePresenter. It is empty, so calling it does not trigger any request.
     */
    @Override
    public void start() {

    }
}
