/*
 * Fetches two question lists for practice screens and delivers the parsed bean to an adapter or an
 * activity. getData and getErrList follow the same path. fastjson parses the body, and a -5
 * error_code sends the activity to login. A missing data value reports a failure. Otherwise Gson
 * builds a ZXCollBankBean or a ZXWrongBankBean for onScuess. Every subscription from both methods
 * is added to one CompositeDisposable, which stop() clears.
 */
package io.dcloud.zhixue.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.ZXDoCollActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXWrongActivity;
import io.dcloud.zhixue.adapter.zxtopic.ZXDoCollAdapter;
import io.dcloud.zhixue.adapter.zxtopic.ZXWrongAdapter;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.zxtopic.ZXCollBankBean;
import io.dcloud.zhixue.bean.zxtopic.ZXWrongBankBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXBankCollPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Each constructor sets one of the four view fields. The callbacks call the adapter and the
     * activity with separate ifs, which delivers a single result because at most one of them is
     * non-null.
     */
    private ZXWrongAdapter ZXWrongAdapter;
    private CompositeDisposable mCompositeDisposable;
    private ZXDoCollActivity ZXDoCollActivity;
    private ZXDoCollAdapter ZXDoCollAdapter;
    private ZXWrongActivity ZXWrongActivity;
    /**
     * Cancels the in-flight requests. Every onSubscribe adds to the same container until stop()
     * drops it.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            // Nulling the field makes the next onSubscribe build a fresh container, so the
            // presenter can run requests again after stop().
            mCompositeDisposable = null;
        }
    }

    @Override
    public void start() {
    }

    public ZXBankCollPresenter(ZXDoCollAdapter ZXDoCollAdapter) {
        this.ZXDoCollAdapter = ZXDoCollAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXBankCollPresenter(ZXWrongActivity ZXWrongActivity) {
        this.ZXWrongActivity = ZXWrongActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXBankCollPresenter(ZXDoCollActivity ZXDoCollActivity) {
        this.ZXDoCollActivity = ZXDoCollActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXBankCollPresenter(ZXWrongAdapter ZXWrongAdapter) {
        this.ZXWrongAdapter = ZXWrongAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * 收藏
     */
    public void getData(Map<String, Object> header, Map<String, Object> query) {
        rxJavaDataImp.getData("https://api.learning-app.example/newtopic/t_clist", header, query,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {
                // The container is created on the first subscribe and kept, so stop() cancels
                // every request still running.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                // Once created, the field is non-null, so this guard only blocks the add when the
                // container has been disposed.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNext: " + str);
                    // trim() strips surrounding whitespace before the fastjson parse. Gson later
                    // reads the untrimmed str.
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        // -5: login required
                        if (error_code == -5) {
                            // Only the activity can start login. When the presenter was built with
                            // the adapter, a -5 reply returns without any callback.
                            if (ZXDoCollActivity != null) {
                                ZXDoCollActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    // get returns null both when the data key is missing and when its value is
                    // JSON null. For example, a body of {"msg":"x"} ends here: onFaile receives a
                    // fixed text and Gson never runs.
                    if (jsonObject.get("data") == null) {
                        if (ZXDoCollAdapter != null) {
                            ZXDoCollAdapter.onFaile("失败");
                        }
                        if (ZXDoCollActivity != null) {
                            ZXDoCollActivity.onFaile("失败");
                        }
                        return;
                    }
                    Gson gson = new Gson();
                    ZXCollBankBean Bean = gson.fromJson(str, ZXCollBankBean.class);
                    if (ZXDoCollAdapter != null) {
                        ZXDoCollAdapter.onScuess(Bean);
                    }
                    if (ZXDoCollActivity != null) {
                        ZXDoCollActivity.onScuess(Bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read and parse failures go to BaseApp.netErrors() here, not to either view's
                    // onFaile.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "====eeea======");
                if (ZXDoCollAdapter != null) {
                    ZXDoCollAdapter.onFaile(e.getMessage());
                }
                if (ZXDoCollActivity != null) {
                    ZXDoCollActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 错题
     */
    public void getErrList(Map<String, Object> header, Map<String, Object> query) {
        // Same flow as getData, but for ZXWrongAdapter and ZXWrongActivity, with the body parsed
        // into a ZXWrongBankBean.
        rxJavaDataImp.getData("https://api.learning-app.example/newtopic/t_elist", header, query,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {
                // Both requests add to the same container, so one stop() cancels a running getData
                // and a running getErrList together.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    Log.e("tag", "onNext: " + str);
                    JSONObject jsonObject = JSONObject.parseObject(str.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            if (ZXWrongActivity != null) {
                                ZXWrongActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    if (jsonObject.get("data") == null) {
                        if (ZXWrongAdapter != null) {
                            ZXWrongAdapter.onFaile("失败");
                        }
                        if (ZXWrongActivity != null) {
                            ZXWrongActivity.onFaile("失败");
                        }
                        return;
                    }
                    Gson gson = new Gson();
                    ZXWrongBankBean Bean = gson.fromJson(str, ZXWrongBankBean.class);
                    if (ZXWrongAdapter != null) {
                        ZXWrongAdapter.onScuess(Bean);
                    }
                    if (ZXWrongActivity != null) {
                        ZXWrongActivity.onScuess(Bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "======xxxx====");
                if (ZXWrongAdapter != null) {
                    ZXWrongAdapter.onFaile(e.getMessage());
                }
                if (ZXWrongActivity != null) {
                    ZXWrongActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
