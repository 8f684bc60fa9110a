/*
 * Sends two network requests for a live-course list and hands each parsed reply to whichever of
 * three adapters built this presenter. Each constructor stores one adapter plus a new
 * RxJavaDataImp, and leaves the other two adapter fields null. Every callback therefore walks an
 * else-if chain that can reach only that stored adapter. Subscriptions are gathered in a
 * CompositeDisposable created on first use, and stop() clears it so that pending replies are
 * dropped.
 */
package io.dcloud.zhixue.presenter.live;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.adapter.zxcourse.ZXLiveStreamAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXLiveOpenTwoAdapter;
import io.dcloud.zhixue.adapter.zxlive.ZXLiveTwoAdapter;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXPersonalBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class LiveDirePresenter implements Contract.BasePresenter{
    private RxJavaDataImp rxJavaDataImp;
    private ZXLiveTwoAdapter ZXLiveTwoAdapter;
    private ZXLiveStreamAdapter ZXLiveStreamAdapter;
    private ZXLiveOpenTwoAdapter ZXLiveOpenTwoAdapter;
    /**
     * Created by the first onSubscribe and reset to null by stop(), so it only exists while
     * requests have started since the last stop.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Sets only this adapter; the other two stay null, and the callbacks' null checks rely on that
     * to pick the receiver.
     */
    public LiveDirePresenter(ZXLiveTwoAdapter zxLiveTwoAdapter) {
        ZXLiveTwoAdapter = zxLiveTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public LiveDirePresenter(ZXLiveStreamAdapter zxLiveStreamAdapter) {
        ZXLiveStreamAdapter = zxLiveStreamAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public LiveDirePresenter(ZXLiveOpenTwoAdapter zxLiveOpenTwoAdapter) {
        ZXLiveOpenTwoAdapter = zxLiveOpenTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * Clearing disposes every tracked subscription, so onNext and onError of a request still in
     * flight do not run. Nulling the field lets the next onSubscribe build a new container.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Posts mp through postDatas and decodes the reply as a ZXPersonalBean.
     */
    public void postCode(Map<String,Object> mp){
        rxJavaDataImp.postDatas("https://api.service.example/blem/u_list",mp, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The container is built lazily here rather than in the constructor. Right after
                // creation the null check is always true, and a new container is not disposed, so
                // d is added.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    // ResponseBody.string() consumes the body, so it is read once into a string
                    // and parsed from that. A read or JSON error is caught and printed, and no
                    // adapter is told.
                    String string = responseBody.string();
                    ZXPersonalBean personalBean = new Gson().fromJson(string, ZXPersonalBean.class);
                    if(ZXLiveTwoAdapter!=null){
                        ZXLiveTwoAdapter.onScuess(personalBean);
                    }else if(ZXLiveOpenTwoAdapter!=null){
                        ZXLiveOpenTwoAdapter.onScuess(personalBean);
                    }else if(ZXLiveStreamAdapter!=null){
                        ZXLiveStreamAdapter.onScuess(personalBean);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() may be null; the log then shows "null" and the adapter receives
                // null.
                Log.i("error",e.getMessage()+"blem/u_list==========");
                if(ZXLiveTwoAdapter!=null){
                    ZXLiveTwoAdapter.onFaile(e.getMessage());
                }else if(ZXLiveOpenTwoAdapter!=null){
                    ZXLiveOpenTwoAdapter.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Follows the same flow as postCode, but calls getData with two maps and decodes a RegistBean.
     * The chain here checks the stream adapter before the open adapter.
     */
    public void to_Order(Map<String,Object> mp, Map<String,Object> mpl){
        rxJavaDataImp.getData("https://api.service.example/newclass/to_order",mp,mpl, new Observer<ResponseBody>() {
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
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    if(ZXLiveTwoAdapter!=null){
                        ZXLiveTwoAdapter.onScuess(registBean);
                    }else if(ZXLiveStreamAdapter!=null){
                        ZXLiveStreamAdapter.onScuess(registBean);
                    }else if(ZXLiveOpenTwoAdapter!=null){
                        ZXLiveOpenTwoAdapter.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if(ZXLiveTwoAdapter!=null){
                    ZXLiveTwoAdapter.onFaile(e.getMessage());
                }else if(ZXLiveStreamAdapter!=null){
                    ZXLiveStreamAdapter.onFaile(e.getMessage());
                }else if(ZXLiveOpenTwoAdapter!=null){
                    ZXLiveOpenTwoAdapter.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }
}
