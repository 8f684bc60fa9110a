/*
 * Loads message data for one of two activities through RxJavaDataImp, and the constructor used
 * decides which activity reference is set. Each response body is read as a string and checked with
 * fastjson for error_code. A -5 code sends the user to login with the server's msg. Otherwise Gson
 * maps the text to a bean that is passed to the activity's onScuess. Observer errors go to
 * onFaile, while exceptions while reading or parsing go to BaseApp.netErrors.
 */
package io.dcloud.zhixue.presenter.Information;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxmy.ZXInformationActivity;
import io.dcloud.zhixue.activity.zxmy.ZXInformationListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.zxbean.ZXInformationBean;
import io.dcloud.zhixue.bean.zxbean.ZXInformationListBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXInformationPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * At most one of these is non-null, set by whichever constructor ran; callbacks check the list
     * activity first.
     */
    private ZXInformationActivity ZXInformationActivity;
    private ZXInformationListActivity ZXInformationListActivity;


    public ZXInformationPresenter(ZXInformationActivity ZXInformationActivity) {
        this.ZXInformationActivity = ZXInformationActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXInformationPresenter(ZXInformationListActivity ZXInformationListActivity) {
        this.ZXInformationListActivity = ZXInformationListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Goes through getDatas, so a null or empty map falls back to the url-only request without
     * parameters.
     */
    public void starts(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.example/person/msg_type", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    // Reads the whole body at once; an OkHttp body can be read only once, so
                    // result is reused for both parses.
                    String result = responseBody.string();
                    Log.e("tag", "onNext: " + result);
                    // An empty body delivers nothing to either activity, and no failure callback
                    // fires.
                    if (!TextUtils.isEmpty(result)) {
                        // Parsed with fastjson only to look for error_code; the full mapping is
                        // done by Gson from the untrimmed result.
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());

                        if (jsonObject.containsKey("error_code")) {
                            // The cast needs error_code to arrive as an Integer; any other type
                            // throws and lands in the catch below.
                            int codes = (int) jsonObject.get("error_code");
                            String errorMsg = jsonObject.getString("msg");
                            // Code -5 routes to login with the server's msg and returns before any
                            // bean is built; any other error_code still falls through to the Gson
                            // mapping.
                            if (codes == -5) {
                                if (ZXInformationListActivity != null) {
                                    ZXInformationListActivity.startLogin(BaseApp.activity,errorMsg);
                                } else if (ZXInformationActivity != null){
                                    ZXInformationActivity.startLogin(BaseApp.activity,errorMsg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        ZXInformationBean informationBean = gson.fromJson(result, ZXInformationBean.class);
                        if (ZXInformationListActivity != null) {
                            ZXInformationListActivity.onScuess(informationBean);
                        } else if (ZXInformationActivity != null) {
                            ZXInformationActivity.onScuess(informationBean);
                        }
                    }
                } catch (Exception e) {
                    // Any read, parse or callback exception is logged and reported through
                    // BaseApp.netErrors, not through onFaile.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors reported by the pipeline pass the throwable's message, which can be null,
                // to whichever activity is set.
                Log.i("error", e.getMessage() + "sdda==========");
                if (ZXInformationListActivity != null) {
                    ZXInformationListActivity.onFaile(e.getMessage());
                } else if (ZXInformationActivity != null) {
                    ZXInformationActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only map decides the branch in the three-argument getData, so an empty map sends the bare
     * url without the header as well; results reach only the list activity.
     */
    public void information(Map<String, Object> header, Map<String, Object> map) {
        rxJavaDataImp.getData("https://student.api.example/person/msg_list", header, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String result = responseBody.string();
                    Log.e("tag", "onNext: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSONObject.parseObject(result.trim());
                        if (jsonObject.containsKey("error_code")) {
                            int codes = (int) jsonObject.get("error_code");
                            String errorMsg = jsonObject.getString("msg");
                            // Unlike in starts, -5 opens login only when the list activity is set;
                            // otherwise the method just returns.
                            if (codes == -5) {
                                if (ZXInformationListActivity != null) {
                                    ZXInformationListActivity.startLogin(BaseApp.activity,errorMsg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        ZXInformationListBean informationListBean = gson.fromJson(result, ZXInformationListBean.class);
                        if (ZXInformationListActivity != null) {
                            ZXInformationListActivity.onScuess(informationListBean);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {

                Log.i("error", e.getMessage() + "===fafr=======");
                if (ZXInformationListActivity != null) {
                    ZXInformationListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Left empty; requests begin through starts or information instead.
     */
    @Override
    public void start() {

    }
}
