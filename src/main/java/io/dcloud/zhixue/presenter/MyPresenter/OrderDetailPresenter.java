/*
 * Sends order, payment and agreement-list requests through RxJavaDataImp.getData and routes each
 * parsed reply to the screen that built the presenter. Each constructor sets only one of the three
 * screen fields, and every callback checks them in a fixed order, so a reply reaches only that one
 * screen. Each reply is read once as a raw string and mapped to a bean with Gson; getOrder first
 * checks error_code with fastjson to catch an expired session. The observers of getOrder, pay and
 * WXpay put their subscriptions in a shared CompositeDisposable, which stop() clears.
 */
package io.dcloud.zhixue.presenter.MyPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.my.OrderDetailActivity;
import io.dcloud.zhixue.adapter.newmine.NewPayActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.NewOrderListBean;
import io.dcloud.zhixue.bean.PayBean;
import io.dcloud.zhixue.bean.WXPayBean;
import io.dcloud.zhixue.bean.newlive.LookOrderBean;
import io.dcloud.zhixue.fragment.newmy.NewOrderFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Presenter shared by the order detail activity, the payment activity and the order list fragment;
 * the constructor used decides which of them gets callbacks.
 */
public class OrderDetailPresenter implements Contract.BasePresenter {
    private OrderDetailActivity orderDetailActivity;
    private RxJavaDataImp rxJavaDataImp;
    private NewPayActivity newPayActivity;
    private NewOrderFragment newOrderActivity;
    private Map<String, Object> paramp;

    public OrderDetailPresenter(OrderDetailActivity orderDetailActivity) {
        this.orderDetailActivity = orderDetailActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public OrderDetailPresenter(NewPayActivity newPayActivity) {
        this.newPayActivity = newPayActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public OrderDetailPresenter(NewOrderFragment newOrderActivity) {
        this.newOrderActivity = newOrderActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }


    /**
     * Created lazily by the first onSubscribe and set back to null by stop(), so a request made
     * after stop() starts a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * clear() disposes every tracked subscription; nulling the field afterwards makes the next
     * onSubscribe build a new container instead of reusing this one.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void start() {

    }

    int count = 15;
    public void getOrder(Map<String, Object> params, Map<String, Object> header) {
        rxJavaDataImp.getData("https://student.api.eduapp.example/person/my_order", params, header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The null check must come first so the add below has a container; a container
                // that was only cleared is not disposed, so the add still succeeds.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // An OkHttp body can be read only once, so the string is kept and reused for
                    // both the fastjson check and the Gson mapping.
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")) {
                        // The cast needs error_code to be parsed as an Integer; any other type
                        // throws ClassCastException, which lands in the catch below.
                        int error = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        // -5: session expired, send the user to login
                        if (error == -5) {
                            if (orderDetailActivity != null) {
                                orderDetailActivity.startLogin(BaseApp.activity, msg);
                            } else if (newOrderActivity != null) {
                                newOrderActivity.startLogin(BaseApp.activity, msg);
                            }

                            // Returning here skips the Gson mapping, so an expired session never
                            // reaches onScuess.
                            return;
                        }
                    }
                    Log.e("tag", "onNext: " + string);
                    Gson gson = new Gson();
                    NewOrderListBean newOrderListBean = gson.fromJson(string, NewOrderListBean.class);

                    // The activity is checked before the fragment; a presenter built from
                    // NewPayActivity gets no order list from this call.
                    if (orderDetailActivity != null) {
                        orderDetailActivity.onScuess(newOrderListBean);
                    } else if (newOrderActivity != null) {
                        newOrderActivity.onScuess(newOrderListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any read, parse or callback exception is reported through BaseApp.netErrors
                    // rather than onFaile.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
               Log.i("error",e.getMessage()+"xxx==========");
                // Transport errors pass the throwable's message, which can be null, to the same
                // screen that onNext would choose.
                if (orderDetailActivity != null) {
                    orderDetailActivity.onFaile(e.getMessage());
                } else if (newOrderActivity != null) {
                    newOrderActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests a payment order and maps the reply to PayBean with no error_code check, unlike
     * getOrder; any of the three screen types can receive it.
     */
    public void pay(Map<String, Object> params, Map<String, Object> header) {
        rxJavaDataImp.getData("https://student.api.eduapp.example/order/apppay_order", params, header, new Observer<ResponseBody>() {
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
                    String string1 = responseBody.string();
                    Gson gson = new Gson();
                    PayBean payBean = gson.fromJson(string1, PayBean.class);
                    // Checked in the order activity, fragment, payment activity, so only the one
                    // field set by the constructor is ever reached.
                    if (orderDetailActivity != null) {
                        orderDetailActivity.onScuess(payBean);
                    } else if (newOrderActivity != null) {
                        newOrderActivity.onScuess(payBean);
                    }  else if (newPayActivity != null) {
                        newPayActivity.onScuess(payBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"cccc==========");
                if (orderDetailActivity != null) {
                    orderDetailActivity.onFaile(e.getMessage());
                } else if (newOrderActivity != null) {
                    newOrderActivity.onFaile(e.getMessage());
                } else if (newPayActivity != null) {
                    newPayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Follows the same flow as pay but maps to WXPayBean. Only the order detail activity and the
     * payment activity are notified, so a presenter built from the fragment gets no result.
     */
    public void WXpay(Map<String, Object> params, Map<String, Object> header) {
        rxJavaDataImp.getData("https://student.api.eduapp.example/order/appwxpay_order", params, header, new Observer<ResponseBody>() {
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
                    String string1 = responseBody.string();
                    Log.e("tag", "onNext: " + string1);
                    Gson gson = new Gson();
                    WXPayBean wxPayBean = gson.fromJson(string1, WXPayBean.class);
                    if (orderDetailActivity != null) {
                        orderDetailActivity.onScuess(wxPayBean);
                    } else if (newPayActivity != null) {
                        newPayActivity.onScuess(wxPayBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"vvvv==========");
                if (orderDetailActivity != null) {
                    orderDetailActivity.onFaile(e.getMessage());
                } else if (newPayActivity != null) {
                    newPayActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Fetches the agreement sign list and sends results and errors only to the fragment, so this
     * call needs a presenter built from NewOrderFragment. Its subscription is not added to the
     * shared container, so stop() does not cancel it.
     */
    public void getLookOrder(Map<String, Object> params, Map<String, Object> header) {
        rxJavaDataImp.getData("https://student.api.eduapp.example/agreement/agree_sign_list", params,  header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext:查看协议 "+string );

                    Gson gson = new Gson();
                    LookOrderBean lookOrderBean = gson.fromJson(string, LookOrderBean.class);
                    // With a null fragment this throws inside the try, so the failure is reported
                    // through BaseApp.netErrors.
                    newOrderActivity.onScuess(lookOrderBean);

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"bbb==========");
                newOrderActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }


        });
    }
}
