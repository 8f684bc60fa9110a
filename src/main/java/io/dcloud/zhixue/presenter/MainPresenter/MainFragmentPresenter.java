/*
 * Asks a remote version endpoint for update information and hands the parsed result to the main
 * activity. update() starts the request through RxJavaDataImp. Its observer stores the
 * subscription in mCompositeDisposable so that stop() can dispose it. A response is ignored when
 * its "info" field is missing or an empty string. Otherwise the full body is parsed with Gson into
 * UpdateBean and passed to onScuess.
 */
package io.dcloud.zhixue.presenter.MainPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.MainActivity;
import io.dcloud.zhixue.bean.UpdateBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class MainFragmentPresenter implements Contract.BasePresenter {
    private MainActivity mainActivity;
    private RxJavaDataImp rxJavaDataImp;
    private int count = 15;
    private HashMap<String, Object> blist;
    /**
     * Holds the subscription of the most recent update() call; null before onSubscribe runs and
     * again after stop().
     */
    private CompositeDisposable mCompositeDisposable;

    public MainFragmentPresenter(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * Disposes every subscription held and drops the container, so a second stop() finds null and
     * does nothing.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    public void update() {
        rxJavaDataImp.getData("https://dept.api.courses-a.example/ver/android", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A new container is built on every subscription, so stop() reaches only the
                // subscription of the latest update() call.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null) {
                    if (!mCompositeDisposable.isDisposed()) {
                        mCompositeDisposable.add(d);
                    }
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body can be read only once, so the same text feeds both the fastjson
                    // check and the Gson parse.
                    String json_one = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(json_one.trim());
                    Object ob = jsonObject.get("info");
                    // For example, a body of {"info":""} returns at the empty-string check below,
                    // and onScuess is never called.
                    if (ob == null) {
                        return;
                    }
                    if (ob.equals("")) {
                        return;
                    }

                    Log.e("tag", "onNext: " + json_one);
                    Gson gson = new Gson();

                    UpdateBean updateBean = gson.fromJson(json_one, UpdateBean.class);
                    if (mainActivity != null) {
                        mainActivity.onScuess(updateBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.e("tag", e.getMessage() + "更新==========");

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
