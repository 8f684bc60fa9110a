/*
 * Loads order lists and single-order details and hands the results to the view this presenter was
 * built with. pay and noPay post to the same list endpoint and differ only in the "state" value
 * ("1" and "0"). Both parse the body as NoPayOrderBean and report to orderFragment. noPayDetail
 * parses an OrderInfo and reports it to whichever of the two adapters or the detail activity was
 * supplied. Each constructor sets one receiver and leaves the others null.
 */
package io.dcloud.zhixue.presenter.MyPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.my.OrderDetailActivity;
import io.dcloud.zhixue.adapter.NoOrderListAdapter;
import io.dcloud.zhixue.adapter.OrderListAdapter;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.NoPayOrderBean;
import io.dcloud.zhixue.bean.OrderInfo;
import io.dcloud.zhixue.fragment.OrderFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MyOrderPresenter implements Contract.BasePresenter {

    /**
     * Sent as "count" with every list request.
     */
    int count = 6;
    private RxJavaDataImp rxJavaDataImp;
    private OrderFragment orderFragment;
    private OrderDetailActivity orderDetailActivity;
    /**
     * Rebuilt by each list call, so the values of one call never carry over into the next.
     */
    private Map<String, Object> paramp;
    private OrderListAdapter orderListAdapter;
    private NoOrderListAdapter noOrderListAdapter;

    public MyOrderPresenter(OrderDetailActivity orderDetailActivity) {
        this.orderDetailActivity = orderDetailActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public MyOrderPresenter(NoOrderListAdapter noOrderListAdapter) {
        this.noOrderListAdapter = noOrderListAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public MyOrderPresenter(OrderListAdapter orderListAdapter) {
        this.orderListAdapter = orderListAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public MyOrderPresenter(OrderFragment orderFragment) {
        this.orderFragment = orderFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * For example, pager 3 sends {count=6, page=3, state="1"} along with the caller's map. state
     * is a String, not an int.
     */
    public void pay(Map<String, Object> map, int pager) {
        paramp = new HashMap<>();
        paramp.put("count", count);
        paramp.put("page", pager);
        paramp.put("state", "1");
        rxJavaDataImp.postData("https://api.example/order/order_list", map, paramp, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    // Logs the whole raw response body before it is parsed.
                    Log.e("tag", "onNext: " + data.toString());
                    NoPayOrderBean bean = new Gson().fromJson(data, NoPayOrderBean.class);
                    // orderFragment is used without a null check, so this path needs the
                    // OrderFragment constructor.
                    orderFragment.onScuess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "ee==========");
                orderFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same endpoint, page size and result type as pay; only state "0" differs.
     */
    public void noPay(Map<String, Object> map, int pager) {
        paramp = new HashMap<>();
        paramp.put("count", count);
        paramp.put("page", pager);
        paramp.put("state", "0");
        rxJavaDataImp.postData("https://api.example/order/order_list", map, paramp, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The composite is created lazily here and cleared by stop.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    Log.e("tag", "onNext: " + data);
                    NoPayOrderBean bean = new Gson().fromJson(data, NoPayOrderBean.class);
                    // Also requires an instance built with an OrderFragment.
                    orderFragment.onScuess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "rr==========");
                orderFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void noPayDetail(Map<String, Object> map, Map<String, Object> param) {
        // param is passed in the position where the list calls pass the caller's map, and map in
        // the position of the paging map, which is the reverse of this method's own parameter
        // order.
        rxJavaDataImp.postData("https://api.example/order/info", param, map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    OrderInfo orderInfo = new Gson().fromJson(data, OrderInfo.class);
                    // All three possible receivers are checked, but only the one chosen by the
                    // constructor is non-null. An instance built with an OrderFragment receives
                    // nothing from this call.
                    if (noOrderListAdapter != null)
                        noOrderListAdapter.onScuess(orderInfo);
                    if (orderDetailActivity != null)
                        orderDetailActivity.onScuess(orderInfo);
                    if (orderListAdapter != null)
                        orderListAdapter.onScuess(orderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "tt==========");
                // Errors go to the same single receiver as successes, through onFaile.
                if (noOrderListAdapter != null)
                    noOrderListAdapter.onFaile(e.getMessage());
                if (orderDetailActivity != null)
                    orderDetailActivity.onFaile(e.getMessage());
                if (orderListAdapter != null)
                    orderListAdapter.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shared by noPay and noPayDetail, which add their subscriptions to it in onSubscribe.
     */
    private CompositeDisposable mCompositeDisposable;
    private Disposable disposable;

    /**
     * Disposes the subscriptions registered in the composite and resets it to null, so a later
     * noPay or noPayDetail creates a new one.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();//取消所有正在执行的订阅
            mCompositeDisposable = null;
        }
    }

    /**
     * Left empty; loading starts only through the explicit request methods.
     */
    @Override
    public void start() {

    }
}
