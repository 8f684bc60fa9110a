/*
 * Fetches message data for two screens from two endpoints and passes the parsed result to
 * whichever screen built this presenter. Each constructor stores one screen and leaves the other
 * field null. The callbacks use that null check to choose where to deliver results. starts asks
 * the msg_type endpoint for a NewInformationBean, and information asks the msg_list endpoint for a
 * NewInformationListBean. A body carrying error_code -5 goes to startLogin instead of onScuess.
 */
package io.dcloud.zhixue.presenter.NewInformationPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.newmy.NewInformationActivity;
import io.dcloud.zhixue.activity.newmy.NewInformationListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.newbean.NewInformationBean;
import io.dcloud.zhixue.bean.newbean.NewInformationListBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewInformationPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only the field set by the running constructor is non-null, so each callback reaches at most
     * one screen.
     */
    private NewInformationActivity newInformationActivity;
    private NewInformationListActivity newInformationListActivity;
    public NewInformationPresenter(NewInformationActivity newInformationActivity) {
        this.newInformationActivity = newInformationActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public NewInformationPresenter(NewInformationListActivity newInformationListActivity) {
        this.newInformationListActivity = newInformationListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    @Override
    public void start() {
    }
    /**
     * The map goes unchanged to getDatas, and the result goes to whichever screen is set, with the
     * list screen checked first.
     */
    public void starts(Map<String,Object>  map){
        rxJavaDataImp.getDatas("https://student.api.example/person/msg_type", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // The body is read once into a string, so the same text can be checked for
                    // error_code and then decoded by Gson.
                    String json = value.string();
                    Log.e("tag","onNext: "+json);
                    // An empty body makes no callback at all: no onScuess, startLogin or
                    // netErrors.
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObjects = JSONObject.parseObject(json.trim());
                        // If error_code holds any value other than -5, the code falls through and
                        // the body is still decoded as a bean and passed to onScuess.
                        if (jsonObjects.containsKey("error_code")) {
                            // The cast needs the parsed value to be an Integer. Any other type
                            // throws here, and the catch below reports it through
                            // BaseApp.netErrors.
                            int error_code = (int) jsonObjects.get("error_code");
                            String msg = jsonObjects.getString("msg");
                            // -5: the user has to log in again
                            if (error_code == -5) {
                                if (newInformationListActivity!=null){
                                    newInformationListActivity.startLogin(BaseApp.activity, msg);
                                }else if (newInformationActivity!=null){
                                    newInformationActivity.startLogin(BaseApp.activity, msg);
                                }
                                // Returning here skips bean decoding, so a -5 response calls
                                // startLogin and never onScuess.
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        NewInformationBean bean = gson.fromJson(json, NewInformationBean.class);
                        if (newInformationListActivity!=null){
                            newInformationListActivity.onScuess(bean);
                        }else if (newInformationActivity!=null){
                            newInformationActivity.onScuess(bean);
                        }

                    }
                } catch (Exception e) {
                    // Failures while reading, parsing or decoding go to BaseApp.netErrors, not
                    // onFaile. This also covers exceptions thrown inside the screens' onScuess or
                    // startLogin.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only failures passed to onError by the observable reach the screen's onFaile,
                // carrying the throwable's message.
                Log.i("error", e.getMessage()+"sdda==========");
                if (newInformationListActivity!=null){
                    newInformationListActivity.onFaile(e.getMessage());
                }else if (newInformationActivity!=null){
                    newInformationActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * Both maps go to getData. Results reach only the list screen, so a presenter built for
     * NewInformationActivity gets no callback for any outcome.
     */
    public void information(Map<String,Object> map, Map<String,Object> maps){
        rxJavaDataImp.getData("https://student.api.example/person/msg_list",
                map, maps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag","onNext: "+json);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObjects = JSONObject.parseObject(json.trim());
                        if (jsonObjects.containsKey("error_code")) {
                            int error_code = (int) jsonObjects.get("error_code");
                            String msg = jsonObjects.getString("msg");
                            // -5: the user has to log in again
                            if (error_code == -5) {
                                if (newInformationListActivity!=null){
                                    newInformationListActivity.startLogin(BaseApp.activity, msg);
                                }
                                // This return also runs when the list screen is null. In that case
                                // the -5 response is consumed silently.
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        NewInformationListBean bean = gson.fromJson(json, NewInformationListBean.class);
                        if (newInformationListActivity!=null){
                            newInformationListActivity.onScuess(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage()+"===fafr=======");
                if (newInformationListActivity!=null){
                    newInformationListActivity.onFaile(e.getMessage());
                }
            }
            @Override
            public void onComplete() {
            }
        });
    }
}
