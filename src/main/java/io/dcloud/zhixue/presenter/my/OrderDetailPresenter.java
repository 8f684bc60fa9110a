/*
 * Sends order listing, payment and agreement requests for either a ZXPayActivity or a
 * ZXOrderFragment; each constructor sets one of the two and leaves the other null. Requests go
 * through RxJavaDataImp, and most of them register their Disposable in a lazily created
 * CompositeDisposable that stop() clears, so the owner calls stop() to drop replies still pending.
 * Replies are read as a string, in some requests checked with fastjson for a login error_code,
 * parsed with Gson into a request-specific bean and handed to onScuess; onError goes to onFaile.
 * Where both views are checked, newOrderActivity is tried first through else-if.
 */
package io.dcloud.zhixue.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.adapter.zxmine.ZXPayActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.NewPayBean;
import io.dcloud.zhixue.bean.NewWXPayBean;
import io.dcloud.zhixue.bean.PayBean;
import io.dcloud.zhixue.bean.WXPayBean;
import io.dcloud.zhixue.bean.zxlive.LookOrderBean;
import io.dcloud.zhixue.bean.zxmy.ZXOrderListBean;
import io.dcloud.zhixue.fragment.zxmy.ZXOrderFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class OrderDetailPresenter implements Contract.BasePresenter{
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Holds a ZXOrderFragment whatever the field name suggests; it is the view for the order list
     * and agreement requests.
     */
    private ZXOrderFragment newOrderActivity;
    private ZXPayActivity ZXPayActivity;
    private Map<String, Object> paramp;
    /**
     * Null until a request subscribes; stop() clears it and sets it back to null, and the next
     * request creates a fresh one.
     */
    private CompositeDisposable mCompositeDisposable;

    public  OrderDetailPresenter(ZXPayActivity ZXPayActivity){
        this.ZXPayActivity=ZXPayActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    public OrderDetailPresenter(ZXOrderFragment newOrderActivity) {
        this.newOrderActivity=newOrderActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * clear() disposes every request added so far, so their replies are no longer delivered.
     * Nulling the field makes the next onSubscribe build a new container.
     */
    public void stop(){
        if(mCompositeDisposable!=null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
    //查看我的订单
    public void getOrder(Map<String, Object> paramp, Map<String, Object> hander){

        // Fetches the order list with the params and hander maps and reports a ZXOrderListBean to
        // the fragment only; ZXPayActivity gets nothing from this request.
        rxJavaDataImp.getData("https://student.api.edu-platform.example/person/my_order", paramp,hander, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Nothing in this class calls dispose() on the container, so after the lazy
                // creation the add below always runs.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null&&!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    //error_code为-5时调用startLogin方法
                    if (jsonObject.containsKey("error_code")){
                        // The plain cast needs the parsed value to be an Integer; any other type
                        // throws and lands in the catch below, which calls BaseApp.netErrors().
                        int error_code = (int)jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        // Only -5 leads to startLogin; another code such as -1 falls through and
                        // the body is still parsed as ZXOrderListBean.
                        if (error_code==-5){
                            if (newOrderActivity != null) {
                                newOrderActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    Log.e("tag", "onNext: " + json);
                    ZXOrderListBean zxOrderListBean=new Gson().fromJson(json,ZXOrderListBean.class);
                    if(newOrderActivity!=null){
                        newOrderActivity.onScuess(zxOrderListBean);
                    }



                } catch (Exception e) {

                    e.printStackTrace();
                    BaseApp.netErrors();



                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"xxx==========");
                if(newOrderActivity!=null){
                    newOrderActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    //支付请求
    public void newAlpay(Map<String, Object> paramp, Map<String, Object> hander){
        // Posts the payment request and reports a NewPayBean. With else-if the fragment is
        // preferred, and ZXPayActivity is used only when the presenter was built with it.
        rxJavaDataImp.postData("https://crm.api.edu-pay.example/sale_pay_student/self_ali_m",paramp, hander, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null&&!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    //error_code小于0时调用startLogin方法
                    if (jsonObject.containsKey("error_code")){
                        int error_code = jsonObject.getIntValue("error_code");
                        // Example: error_code -3 sends msg to startLogin on whichever view is set
                        // and returns before Gson runs.
                        if(error_code<0){
                            String msg = jsonObject.getString("msg");
                            if (newOrderActivity != null) {
                                newOrderActivity.startLogin(BaseApp.activity,msg);
                            }else if(ZXPayActivity!=null){
                                ZXPayActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    // Gson gets the untrimmed json; the trimmed copy only fed the fastjson check.
                    NewPayBean payBean=new Gson().fromJson(json,NewPayBean.class);
                    if(newOrderActivity!=null){
                        newOrderActivity.onScuess(payBean);
                    }else if(ZXPayActivity!=null){
                        ZXPayActivity.onScuess(payBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if(newOrderActivity!=null){
                    newOrderActivity.onFaile(e.getMessage());
                }else if(ZXPayActivity!=null){
                    ZXPayActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Same flow as newAlpay, but the reply becomes a NewWXPayBean and only ZXPayActivity is
     * notified, for login, success and failure. A presenter built with the fragment gets no
     * callback from this request.
     */
    public void newWXpay(Map<String, Object> paramp, Map<String, Object> hander){
        rxJavaDataImp.postData("https://crm.api.edu-pay.example/sale_pay_student/self_wx_m",paramp, hander, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null&&!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    //error_code小于0时调用startLogin方法
                    if (jsonObject.containsKey("error_code")){
                        int error_code = jsonObject.getIntValue("error_code");
                        if(error_code<0){
                            String msg = jsonObject.getString("msg");
                            if (ZXPayActivity != null) {
                                ZXPayActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    NewWXPayBean payBean=new Gson().fromJson(json,NewWXPayBean.class);
                    if(ZXPayActivity!=null){
                        ZXPayActivity.onScuess(payBean);
                    }
                    Log.e("tag", "onNext: "+json );

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("tag", "onNextwx: "+e.getMessage() );
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"==========");
                if(ZXPayActivity!=null){
                    ZXPayActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Fetched with getData rather than posted. There is no error_code pre-check, so an error body
     * is parsed as PayBean and passed to onScuess as is.
     */
    public void pay(Map<String, Object> paramp, Map<String, Object> hander){
        rxJavaDataImp.getData("https://student.api.edu-platform.example/order/apppay_order",paramp, hander, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null&&!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    PayBean payBean=new Gson().fromJson(json,PayBean.class);
                    if(newOrderActivity!=null){
                        newOrderActivity.onScuess(payBean);
                    }else if(ZXPayActivity!=null){
                        ZXPayActivity.onScuess(payBean);
                    }




                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();


                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"cccc==========");
                if(newOrderActivity!=null){
                    newOrderActivity.onFaile(e.getMessage());
                }else if(ZXPayActivity!=null){
                    ZXPayActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Also without an error_code pre-check; the WXPayBean goes only to ZXPayActivity.
     */
    public void WXpay(Map<String, Object> paramp, Map<String, Object> hander){
        rxJavaDataImp.getData("https://student.api.edu-platform.example/order/appwxpay_order",paramp, hander, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null&&!mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    Log.e("tag", "onNext: "+json );
                    WXPayBean payBean=new Gson().fromJson(json,WXPayBean.class);
                    if(ZXPayActivity!=null){
                        ZXPayActivity.onScuess(payBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"vvvv==========");
                if(ZXPayActivity!=null){
                    ZXPayActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    //查看协议
    public void getLookOrder(Map<String, Object> paramp, Map<String, Object> hander){
        // Fetches the agreement list into LookOrderBean for the fragment. Its onSubscribe does not
        // add the Disposable, so stop() does not cancel this request.
        rxJavaDataImp.getData("https://student.api.edu-platform.example/agreement/agree_sign_list",paramp, hander, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    Log.e("tag", "onNext:查看协议 "+json );
                    LookOrderBean payBean=new Gson().fromJson(json,LookOrderBean.class);
                    newOrderActivity.onScuess(payBean);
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
