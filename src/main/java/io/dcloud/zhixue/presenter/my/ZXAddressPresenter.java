/*
 * Sends address requests (list, add, update, delete) through RxJavaDataImp and delivers each
 * parsed reply to the activity this presenter was built with. Each constructor stores one activity
 * and creates its own RxJavaDataImp, so the other activity fields stay null and every callback
 * checks for null first. Each reply body is read as text and checked for error_code -5, which
 * starts login. Otherwise it is parsed with Gson and passed to onScuess, while read, parse and
 * network failures go to onFaile. getAddress reports only to the address list activity, and the
 * other three requests report only to the edit activity.
 */
package io.dcloud.zhixue.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxlogin.ZXInterestedActivity;
import io.dcloud.zhixue.activity.zxlogin.ZXRegisterActivity;
import io.dcloud.zhixue.activity.zxmy.EditAddressActivity;
import io.dcloud.zhixue.activity.zxmy.MyAddressActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxmy.ZXAddressListBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXAddressPresenter implements Contract.BasePresenter{

    private MyAddressActivity myAddressActivity;
    private EditAddressActivity editAddressActivity;
    /**
     * Field named exactly like its type; it is set only by its own constructor and no method here
     * reads it, so a presenter built this way makes no callbacks.
     */
    private ZXInterestedActivity ZXInterestedActivity;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Stores the registration activity, but no request method here reports to it, so replies are
     * dropped for a presenter built this way.
     */
    public ZXAddressPresenter(ZXRegisterActivity ZXRegisterActivity) {
        this.ZXRegisterActivity = ZXRegisterActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Declared after the constructor that sets it, which Java allows; it stays null for the other
     * three constructors.
     */
    private ZXRegisterActivity ZXRegisterActivity;

    public ZXAddressPresenter(MyAddressActivity myAddressActivity) {
        this.myAddressActivity = myAddressActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXAddressPresenter(EditAddressActivity editAddressActivity) {
        this.editAddressActivity =editAddressActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXAddressPresenter(ZXInterestedActivity ZXInterestedActivity) {
        this.ZXInterestedActivity= ZXInterestedActivity ;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Uses getDatas with a single parameter map, unlike the write requests, which pass a separate
     * body map to getData; the reply is parsed as a ZXAddressListBean.
     */
    public void getAddress (Map<String,Object> map){
        rxJavaDataImp.getDatas("https://student.api.example/person/my_address", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // Reads the whole body into one string; an OkHttp body can be consumed only
                    // once, so everything below works from this copy.
                    String json = value.string();
                    Log.e("tag", "onNextnnnnnn: " +json );
                    // An empty body reaches neither onScuess nor onFaile, so the activity gets no
                    // answer at all.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("error_code")) {
                            // The cast needs the parsed value to be an Integer; any other type
                            // throws here, and the catch below reports it through onFaile.
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            // Only -5 is handled here. Any other error_code, for example 1, falls
                            // through to the normal parse and reaches onScuess, so the activity
                            // has to judge the bean itself.
                            if (errorCode == -5) {  //token 失效，触发登录
                              if (myAddressActivity != null) {
                               // Login is started on BaseApp.activity rather than on the stored
                               // activity, with the server's msg passed along.
                               myAddressActivity.startLogin(BaseApp.activity,msg);
                              }
                                // Returning here skips the Gson parse, so no onScuess follows the
                                // login prompt.
                                return;
                            }
                        }
                         ZXAddressListBean   addressListBean =  new Gson().fromJson(json, ZXAddressListBean.class);
                        if (myAddressActivity != null) {
                            myAddressActivity.onScuess(addressListBean);
                        }
                    }
                } catch (Exception e) {
                    // Reaching this point covers IOException from reading the body as well as JSON
                    // or Gson parse errors; each one is turned into an onFaile message.
                    e.printStackTrace();
                    if (myAddressActivity != null) {
                        myAddressActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null; concatenation then logs the text "null", and onFaile
                // below still receives the null itself.
                Log.i("error", e.getMessage()+"1227==========");
                if (myAddressActivity != null) {
                    myAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });

    }
    /**
     * Sends the query map and bodyMap through getData and parses the reply as a RegistBean for the
     * edit activity; it is silent unless the presenter was built with that activity.
     */
    public void addAddress (Map<String,Object> map, Map<String,Object> bodyMap){
        rxJavaDataImp.getData("https://student.api.example/person/add_address", map,bodyMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("error_code")) {
                            // Same Integer requirement as in getAddress: a non-Integer error_code
                            // ends in onFaile.
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (errorCode == -5) {  //token 失效，触发登录
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(BaseApp.activity,msg);
                                }
                                // Skips the success callback once login has been triggered.
                                return;
                            }
                        }
                        RegistBean  registBean =  new Gson().fromJson(json, RegistBean.class);
                        if (editAddressActivity != null) {
                            editAddressActivity.onScuess( registBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (editAddressActivity != null) {
                        editAddressActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // The numeric suffix in each log tag tells apart which request failed: list, add,
                // update or delete.
                Log.i("error", e.getMessage()+"2228==========");
                if (editAddressActivity != null) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * Same flow as addAddress against the update endpoint; the edit activity gets the same
     * RegistBean callback, so it cannot tell an update reply from an add reply by type alone.
     */
    public void updateAddress (Map<String,Object> map, Map<String,Object> bodyMap){
        rxJavaDataImp.getData("https://student.api.example/person/update_address", map,bodyMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (errorCode == -5) {  //token 失效，触发登录
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(BaseApp.activity,msg);
                                }
                                // As above, -5 ends handling here, and any other error code is
                                // delivered as a success.
                                return;
                            }
                        }
                        RegistBean  registBean =  new Gson().fromJson(json, RegistBean.class);
                        if (editAddressActivity != null) {
                            editAddressActivity.onScuess( registBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (editAddressActivity != null) {
                        editAddressActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2229==========");
                if (editAddressActivity != null) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });


    }

    /**
     * Same flow again for deletion, reporting to the edit activity; a presenter built for the list
     * activity gets no callback from this call.
     */
    public void deleteAddress (Map<String,Object> map, Map<String,Object> bodyMap){
        rxJavaDataImp.getData("https://student.api.example/person/del_address", map,bodyMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext: " + json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if (errorCode == -5) {  //token 失效，触发登录
                                if (editAddressActivity != null) {
                                    editAddressActivity.startLogin(BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        // The Gson instance is created per reply; if the body's fields do not
                        // match, Gson leaves them at their defaults instead of failing.
                        RegistBean  registBean =  new Gson().fromJson(json, RegistBean.class);
                        if (editAddressActivity != null) {
                            editAddressActivity.onScuess( registBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (editAddressActivity != null) {
                        editAddressActivity.onFaile(e.getMessage());
                    }
                }
            }

            // Failures before any body arrives, such as connection errors, come here instead of
            // onNext.
            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"2230==========");
                if (editAddressActivity != null) {
                    editAddressActivity.onFaile(e.getMessage());
                }
            }

            // Nothing happens on completion; all handling happens in onNext or onError.
            @Override
            public void onComplete() {
            }
        });


    }


    /**
     * Empty: no request runs until one of the address methods is called.
     */
    @Override
    public void start() {

    }
}
