/*
 * Sends requests to the app's backend through an RxJavaDataImp and hands each reply to the screen
 * or adapter that built the presenter. Each constructor stores one caller and creates the data
 * helper. All other caller fields stay null, so every callback's if/else chain reaches at most
 * that one caller. Most request methods read the body as a string and check for error_code -5,
 * which sends the caller to startLogin and stops. Otherwise they parse the reply with Gson and
 * pass the bean to onScuess; transport errors go to onFaile.
 */
package io.dcloud.zhixue.presenter.NewLoginPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.MainActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXAuditionAllProjectActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.activity.newlogin.NewLoginActivity;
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
 * One instance serves one caller, chosen by the constructor that built it. Every request method
 * reports back only through that caller's startLogin, onScuess or onFaile.
 */
public class NewLoginPresenter implements Contract.BasePresenter {

    /**
     * Each constructor creates a new one, so every presenter has its own data helper; all request
     * methods send through it.
     */
    private  RxJavaDataImp rxJavaDataImp;
    /**
     * Each constructor sets exactly one of these caller references and leaves the rest null. So
     * each if/else chain reaches at most one target, and the order in which a chain tests the
     * fields never changes who is notified.
     */
    private MainActivity mainActivity;
    private NewLoginActivity mLoginActivity;
    private ZXRegisterActivity newRegistActivity;
    private ZXPwsForgetActivity newPwsForgetActivity;
    private ZXUpdatePwsActivity newUpdatePwsActivity;
    private ZXInterestedActivity newInterestedActivity;
    private ZXAuditionAllProjectActivity newAllProjectActivity;
    private ZXAllDetailAdapter newAllDetailAdapter;
    private ZXCourseFragment newCourseFragment;
    private ZXLiveFragment newLiveFragment;
    /**
     * Every constructor does the same two steps: store the single caller, then build the data
     * helper. If a method's chains never test that caller's field, the request still runs but no
     * one is notified.
     */
    public NewLoginPresenter(NewLoginActivity mLoginActivity){
        this.mLoginActivity=mLoginActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewLoginPresenter(ZXLiveFragment newLiveFragment) {
        this.newLiveFragment=newLiveFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewLoginPresenter(ZXCourseFragment newCourseFragment) {
        this.newCourseFragment=newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewLoginPresenter(ZXAllDetailAdapter newAllDetailAdapter) {
        this.newAllDetailAdapter=newAllDetailAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(ZXAuditionAllProjectActivity newAllProjectActivity) {
        this.newAllProjectActivity=newAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(ZXUpdatePwsActivity newUpdatePwsActivity) {
        this.newUpdatePwsActivity=newUpdatePwsActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(ZXPwsForgetActivity newPwsForgetActivity) {
        this.newPwsForgetActivity=newPwsForgetActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(ZXInterestedActivity newInterestedActivity) {
        this.newInterestedActivity=newInterestedActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(ZXRegisterActivity newRegistActivity) {
        this.newRegistActivity=newRegistActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewLoginPresenter(MainActivity mainActivity) {
        this.mainActivity=mainActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * The contract requires this method, but it does nothing, so no setup call is needed before
     * the request methods.
     */
    @Override
    public void start() {

    }

    /**
     * Sends params to the est_add endpoint through getDatas, the helper's variant without a header
     * map. The reply is parsed into a RegistBean but handed to no caller, and onError only logs.
     * Only a read or parse failure reaches the user, through BaseApp.netErrors.
     */
    public void estAdd(Map<String,Object> params) {
        rxJavaDataImp.getDatas("https://api.edu-app.example/newclass/est_add",params,new Observer<ResponseBody>() {
            // The Disposable is not kept, so nothing in this class can cancel a request once it is
            // sent. The same holds for every method below.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // ResponseBody.string() reads the whole body and closes it. It is called once
                    // and the text is reused for every check that follows.
                    String json = value.string();
                    Log.e("tag", "onNext:连续听课天数 " + json);
                    RegistBean bean = new Gson().fromJson(json, RegistBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"1818==========");

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches student info with a header map and params, for the main activity, the course
     * fragment or the live fragment. An empty body does nothing. A reply with error_code -5 sends
     * the caller to startLogin with the server's msg and stops. Any other reply, with or without
     * error_code, is parsed as ZXLoginBean and passed to onScuess.
     */
    public void stuInfo(Map<String,Object> head, Map<String,Object> params) {
        rxJavaDataImp.getData("https://api.edu-app.example/person/stu_info",head,params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    // TextUtils.isEmpty is true for both null and "", and in either case no
                    // callback of any kind reaches the caller.
                    if(!TextUtils.isEmpty(json)) {
                        // The text is trimmed first so whitespace around the JSON does not reach
                        // fastjson; the other methods parse the raw text.
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("error_code")){
                            // This unboxing cast from Object works when fastjson yields an
                            // Integer. A quoted value such as "-5" throws ClassCastException, and
                            // the catch below turns that into BaseApp.netErrors.
                            int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            // Example: {"error_code":-5,"msg":"x"} calls
                            // startLogin(BaseApp.activity, "x") and returns, so onScuess is not
                            // reached. {"error_code":0,...} falls through to the Gson parse below.
                            if (error_code == -5) {
                                if(mainActivity != null){
                                    // The app-wide BaseApp.activity is passed as the context, not
                                    // the fragment or activity held here.
                                    mainActivity.startLogin( BaseApp.activity,msg);
                                }else if(newCourseFragment != null){
                                    newCourseFragment.startLogin(BaseApp.activity, msg);
                                }else if(newLiveFragment != null){
                                    newLiveFragment.startLogin( BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        // Gson parses the full text again; the fastjson object above serves only
                        // the error check.
                        ZXLoginBean bean = new Gson().fromJson(json, ZXLoginBean.class);
                        if(mainActivity != null){
                            mainActivity.onScuess(bean);
                        }else if(newCourseFragment != null){
                            newCourseFragment.onScuess(bean);
                        }else if(newLiveFragment != null){
                            newLiveFragment.onScuess(bean);
                        }
                    }
                }catch (Exception e){
                    // Any failure in the try lands here, including one thrown inside onScuess. It
                    // is reported through the app-wide netErrors, not the caller's onFaile.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            // Transport and stream errors arrive here instead of onNext. The message, which
            // Throwable allows to be null, goes to onFaile of whichever of the three callers is
            // set.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"1919==========");
                if(mainActivity != null){
                    mainActivity.onFaile(e.getMessage());
                }else if(newCourseFragment != null) {
                    newCourseFragment.onFaile(e.getMessage());
                }else if(newLiveFragment != null){
                    newLiveFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts login params with no header map, for the register, forgot-password and login
     * activities. Handling matches stuInfo: -5 goes to startLogin, other replies become a
     * ZXLoginBean for onScuess, and transport errors go to onFaile. The three chains test the
     * fields in different orders, which changes nothing, since at most one is set.
     */
    public void starts(Map<String,Object> params) {
        rxJavaDataImp.getData("https://api.edu-app.example/loginnew/login",params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if(!TextUtils.isEmpty(json)){
                        // Unlike stuInfo, the text is not trimmed, so the JSON goes to fastjson
                        // with any whitespace intact.
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject.containsKey("error_code")){
                            int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (error_code == -5) {
                                if(newRegistActivity != null){
                                    newRegistActivity.startLogin(BaseApp.activity, msg);
                                }else if(newPwsForgetActivity != null){
                                    newPwsForgetActivity.startLogin( BaseApp.activity,msg);
                                }else if(mLoginActivity != null){
                                    mLoginActivity.startLogin( BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        ZXLoginBean bean = new Gson().fromJson(json, ZXLoginBean.class);
                        if(newRegistActivity != null){
                            newRegistActivity.onScuess(bean);
                        }else if(mLoginActivity != null) {
                            mLoginActivity.onScuess(bean);
                        }else if(newPwsForgetActivity != null){
                            newPwsForgetActivity.onScuess(bean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2020==========");
                if(mLoginActivity != null){
                    mLoginActivity.onFaile(e.getMessage());
                }else if(newRegistActivity != null) {
                    newRegistActivity.onFaile(e.getMessage());
                }else if(newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the p_list endpoint with neither header nor params, and parses the reply as
     * ZXInterestBean for the interested or all-project activity. onError also tests the register
     * and forgot-password activities, which the onNext branches do not. Those callers would see
     * failures but never results.
     */
    public void intest() {
        rxJavaDataImp.getData("https://api.edu-app.example/loginnew/p_list", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if(!TextUtils.isEmpty(json)){
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject.containsKey("error_code")){
                            int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            // With no caller matched, for example one built for the register
                            // activity, a -5 reply still returns here silently.
                            if (error_code == -5) {
                                if(newInterestedActivity != null){
                                   newInterestedActivity.startLogin(BaseApp.activity,msg);
                                }else if(newAllProjectActivity != null){
                                    newAllProjectActivity.startLogin(BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        ZXInterestBean bean = new Gson().fromJson(json, ZXInterestBean.class);
                        if(newInterestedActivity != null){
                            newInterestedActivity.onScuess(bean);
                        }else if(newAllProjectActivity != null) {
                            newAllProjectActivity.onScuess(bean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2121==========");
                if(newInterestedActivity != null){
                    newInterestedActivity.onFaile(e.getMessage());
                }else if(newRegistActivity != null) {
                    newRegistActivity.onFaile(e.getMessage());
                }else if(newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if(newAllProjectActivity != null){
                    newAllProjectActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends a header map and params to up_like_pid; a successful reply becomes a RegistBean for
     * the interested activity or the course detail adapter. A -5 reply reaches startLogin only for
     * the interested activity. For the adapter the method returns with no callback at all.
     */
    public void up_like_pid(Map<String,Object> headls, Map<String,Object> params) {
        rxJavaDataImp.getData("https://api.edu-app.example/person/up_like_pid",headls,params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if(!TextUtils.isEmpty(json)){
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject.containsKey("error_code")){
                            int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (error_code == -5) {
                                if(newInterestedActivity != null){
                                    newInterestedActivity.startLogin(BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        RegistBean bean = new Gson().fromJson(json, RegistBean.class);
                        if(newInterestedActivity != null){
                            newInterestedActivity.onScuess(bean);
                        }else if(newAllDetailAdapter != null) {
                            newAllDetailAdapter.onScuess(bean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2223==========");
                // The error chain covers the register and forgot-password activities too, though
                // onNext never delivers results to them.
                if(newInterestedActivity != null){
                    newInterestedActivity.onFaile(e.getMessage());
                }else if(newRegistActivity != null) {
                    newRegistActivity.onFaile(e.getMessage());
                }else if(newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if(newAllDetailAdapter != null){
                    newAllDetailAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sends params to forget_pass for the register, forgot-password or update-password activity. A
     * -5 reply goes to startLogin; any other reply becomes a RegistBean for onScuess.
     */
    public void forgetPws(Map<String,Object> params) {
        rxJavaDataImp.getData("https://api.edu-app.example/loginnew/forget_pass",params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if(!TextUtils.isEmpty(json)){
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        if (jsonObject.containsKey("error_code")){
                            int error_code = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (error_code == -5) {
                                if(newRegistActivity != null){
                                    newRegistActivity.startLogin(BaseApp.activity,msg);
                                }else if(newPwsForgetActivity != null){
                                    newPwsForgetActivity.startLogin(BaseApp.activity,msg);
                                }else if(newUpdatePwsActivity != null){
                                    newUpdatePwsActivity.startLogin(BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        RegistBean bean = new Gson().fromJson(json, RegistBean.class);
                        if(newRegistActivity != null){
                            newRegistActivity.onScuess(bean);
                        }else if(newPwsForgetActivity != null) {
                            newPwsForgetActivity.onScuess(bean);
                        }
                        // This is a separate if, not part of the chain above. It cannot cause a
                        // second call, because an instance built for the update-password activity
                        // leaves the other two fields null.
                        if(newUpdatePwsActivity != null){
                            newUpdatePwsActivity.onScuess(bean);
                        }
                    }
                }catch (Exception e){
                    // Unlike the earlier methods, a read or parse failure is only printed; no
                    // netErrors and no callback follow.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2224==========");
                if(newRegistActivity != null){
                    newRegistActivity.onFaile(e.getMessage());
                }else if(newPwsForgetActivity != null) {
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if(newUpdatePwsActivity != null){
                    newUpdatePwsActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Sends params to the sms endpoint, with no error_code check. Any non-empty reply is parsed as
     * RegistBean and given only to the register activity. onError also serves the forgot-password
     * activity, which hears of failures but never of success.
     */
    public void getVerf(Map<String,Object> params) {
        rxJavaDataImp.getData("https://api.edu-app.example/login/sms",params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if(!TextUtils.isEmpty(json)){
                        RegistBean bean = new Gson().fromJson(json, RegistBean.class);
                        if(newRegistActivity != null){
                            newRegistActivity.onScuess(bean);
                        }
                    }
                }catch (Exception e){
                    // A read or parse failure is only printed, so the register activity then gets
                    // neither onScuess nor onFaile.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2225==========");
                // The forgot-password field is tested first here, the reverse of most chains; with
                // one field set, the outcome is the same.
                if(newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if(newRegistActivity != null) {
                    newRegistActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Sends params to ck_phone and parses the reply as HasRegistBean for the register,
     * forgot-password or login activity. There is no -5 check, so a -5 reply is parsed and
     * delivered like any other.
     */
    public void isRegist(Map<String,Object> params) {
        rxJavaDataImp.getData("https://api.edu-app.example/loginnew/ck_phone",params,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if(!TextUtils.isEmpty(json)){
                        HasRegistBean bean = new Gson().fromJson(json, HasRegistBean.class);
                        if(newRegistActivity != null){
                            newRegistActivity.onScuess(bean);
                        }else if(newPwsForgetActivity != null) {
                            newPwsForgetActivity.onScuess(bean);
                        }else if(mLoginActivity != null) {
                            mLoginActivity.onScuess(bean);
                        }
                    }
                }catch (Exception e){
                    // As in forgetPws and getVerf, a failure while reading or parsing is only
                    // printed, and the caller receives no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors go to onFaile of the same three activities that onNext serves,
                // tested in a different order.
                Log.i("error", e.getMessage()+"2226==========");
                if(newPwsForgetActivity != null){
                    newPwsForgetActivity.onFaile(e.getMessage());
                }else if(newRegistActivity != null) {
                    newRegistActivity.onFaile(e.getMessage());
                }else if(mLoginActivity != null) {
                    mLoginActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
