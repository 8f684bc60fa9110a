/*
 * Calls four address endpoints through RxJavaDataImp and hands each parsed reply to the screen the
 * presenter was built with. Each constructor stores one screen and leaves the other screen fields
 * null, so every callback is guarded and fires only when the matching screen was given. getAddress
 * reports to MyAddressActivity, while addAddress, updateAddress and deleteAddress report to
 * EditAddressActivity. Every reply takes the same path: the body is read as text and fastjson
 * looks for an error_code of -5, which calls startLogin and stops. Otherwise Gson maps the whole
 * text into a bean for onScuess, and transport errors go to onFaile.
 */
package io.dcloud.zhixue.presenter.NewMinePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.newlogin.NewInterestedActivity;
import io.dcloud.zhixue.activity.newlogin.NewRegistActivity;
import io.dcloud.zhixue.activity.newmy.EditAddressActivity;
import io.dcloud.zhixue.activity.newmy.MyAddressActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.NewAddressListBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewAddressPresenter  implements Contract.BasePresenter {
    /**
     * Screen fields: the constructor that ran sets one of them, and the rest stay null for the
     * presenter's life.
     */
    private MyAddressActivity myAddressActivity;
    private EditAddressActivity editAddressActivity;
    private NewInterestedActivity newInterestedActivity;
    private NewRegistActivity newRegistActivity;

    /**
     * Created anew in every constructor; every request method below goes through this instance.
     */
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Built for the list screen; only getAddress delivers results to it, and the other request
     * methods find editAddressActivity null and drop their replies.
     */
    public NewAddressPresenter(MyAddressActivity myAddressActivity){
        this.myAddressActivity = myAddressActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Built for the edit screen; add, update and delete report here, while a getAddress reply from
     * this instance reaches no screen.
     */
    public NewAddressPresenter(EditAddressActivity editAddressActivity){
        this.editAddressActivity = editAddressActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAddressPresenter(NewInterestedActivity newInterestedActivity){
        this.newInterestedActivity = newInterestedActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAddressPresenter(NewRegistActivity newRegistActivity){
        this.newRegistActivity = newRegistActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    //获取收货地址列表
    public void getAddress(Map<String,Object> params){
        // params goes to getDatas without a header map, unlike the three write calls, which pass
        // headMap to getData.
        String url = "https://student.api.example/person/my_address";
        rxJavaDataImp.getDatas(url, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body and can be read only once, so the text is kept
                    // in datas and reused for both parsers.
                    String datas = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+datas );
                    // TextUtils.isEmpty catches only a zero-length body, and then no callback
                    // fires at all; a whitespace-only body passes, trims to nothing and fails
                    // inside the try, which reports it through onFaile.
                    if(!TextUtils.isEmpty(datas)){
                        JSONObject jsonObject = JSONObject.parseObject(datas.trim());
                        // A reply without error_code goes straight to Gson; one with any code
                        // other than -5, say 1, also falls through and is still handed to onScuess
                        // as a bean.
                        if(jsonObject.containsKey("error_code")){
                            // The cast needs error_code to come back as an integer; a string or
                            // long value throws and lands in the catch, which reports the failure.
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            // -5 stops the flow: startLogin gets the app-wide BaseApp.activity and
                            // the server's msg, and the return keeps onScuess from firing with
                            // that reply.
                            if(errorCode == -5){
                                if(myAddressActivity!=null)myAddressActivity.startLogin(BaseApp.activity,msg);
                                return;
                            }
                        }
                        // Gson reads the untrimmed text; NewAddressListBean fields missing from
                        // the reply keep their defaults, and extra keys are ignored.
                        Gson gson = new Gson();
                        NewAddressListBean bean = gson.fromJson(datas,NewAddressListBean.class);
                        // A parse failure from Gson is caught below and reported to the
                        // screen as a failure.
                        if(myAddressActivity !=null)myAddressActivity.onScuess(bean);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    if(myAddressActivity !=null)
                        myAddressActivity.onFaile(ex.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null; the log then shows null and onFaile receives null.
                Log.i("error",e.getMessage()+"1227==========");
                if(myAddressActivity !=null)
                    myAddressActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //添加收货地址
    public void addAddress(Map<String,Object> headMap,Map<String,Object> params){
        String url = "https://student.api.example/person/add_address";
        // Unlike getAddress, the write calls pass a header map as well as params to getData.
        rxJavaDataImp.getData(url, headMap,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNext: "+datas );
                    if(!TextUtils.isEmpty(datas)){
                        JSONObject jsonObject = JSONObject.parseObject(datas.trim());

                        if(jsonObject.containsKey("error_code")){
                            // Same integer cast as getAddress, but here a failing cast or parse
                            // only prints a stack trace, because this catch does not call onFaile.
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if(errorCode == -5){
                                if(editAddressActivity!=null)editAddressActivity.startLogin(BaseApp.activity,msg);
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        // A write reply is read as a RegistBean, the same type that update and
                        // delete use.
                        RegistBean bean = gson.fromJson(datas,RegistBean.class);
                        if(editAddressActivity !=null)editAddressActivity.onScuess(bean);


                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2228==========");
                if(editAddressActivity !=null)
                    editAddressActivity.onFaile(e.getMessage());


            }

            @Override
            public void onComplete() {

            }
        });

    }


    //更新收货地址
    public void updateAddress(Map<String,Object> headMap,Map<String,Object> params){
        String url = "https://student.api.example/person/update_address";
        // Same request shape and reply handling as addAddress; only the endpoint differs.
        rxJavaDataImp.getData(url, headMap,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNext: "+datas );
                    if(!TextUtils.isEmpty(datas)){
                        JSONObject jsonObject = JSONObject.parseObject(datas.trim());

                        if(jsonObject.containsKey("error_code")){
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if(errorCode == -5){
                                if(editAddressActivity!=null)editAddressActivity.startLogin(BaseApp.activity,msg);
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        RegistBean bean = gson.fromJson(datas,RegistBean.class);
                        if(editAddressActivity !=null)editAddressActivity.onScuess(bean);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2229==========");
                if(editAddressActivity !=null)
                    editAddressActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });

    }


    //删除收货地址
    public void deleteAddress(Map<String,Object> headMap,Map<String,Object> params){
        String url = "https://student.api.example/person/del_address";
        // Also mirrors addAddress, so the edit screen receives a RegistBean through the same
        // onScuess for add, update and delete alike.
        rxJavaDataImp.getData(url, headMap,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNext: "+datas );
                    if(!TextUtils.isEmpty(datas)){
                        JSONObject jsonObject = JSONObject.parseObject(datas.trim());

                        if(jsonObject.containsKey("error_code")){
                            int errorCode = (int) jsonObject.get("error_code");
                            String msg = jsonObject.getString("msg");
                            if(errorCode == -5){
                                if(editAddressActivity!=null)editAddressActivity.startLogin(BaseApp.activity,msg);
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        RegistBean bean = gson.fromJson(datas,RegistBean.class);
                        if(editAddressActivity !=null)editAddressActivity.onScuess(bean);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2230==========");
                if(editAddressActivity !=null)
                    editAddressActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Required by Contract.BasePresenter but empty; no request starts until one of the methods
     * above is called.
     */
    @Override
    public void start() {

    }

}
