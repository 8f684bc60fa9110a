/*
 * Sends four kinds of requests through RxJavaDataImp: account cancellation, profile field update,
 * file upload and version check. Each reply is read as a string in onNext, turned into a bean with
 * Gson and handed to a screen's onScuess. Each constructor stores exactly one screen and leaves
 * the other view fields null, so every callback null-checks its target and only the screen the
 * presenter was built with hears back. Transport errors in onError go to onFaile. Read or parse
 * failures are caught and reported through BaseApp.netErrors().
 */
package io.dcloud.zhixue.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.AboutActivity;
import io.dcloud.zhixue.activity.my.ZXAccountCancellationActivity;
import io.dcloud.zhixue.activity.my.ZXUpdateInfoActivity;
import io.dcloud.zhixue.activity.zxmy.ZXUpdateNickActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UpdateBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class MyPersonalPresenter implements Contract.BasePresenter{
    /**
     * One data source per presenter, created in every constructor; all four requests go through
     * it.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only one of these four view fields is ever set, by whichever constructor ran; the rest stay
     * null for the presenter's lifetime.
     */
    private ZXUpdateInfoActivity ZXUpdateInfoActivity;
    private ZXAccountCancellationActivity ZXAccountCancellationActivity;
    private ZXUpdateNickActivity ZXUpdateNickActivity;
    private AboutActivity aboutActivity;

    public MyPersonalPresenter(AboutActivity aboutActivity) {
        this.aboutActivity=aboutActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    public  MyPersonalPresenter(ZXUpdateInfoActivity ZXUpdateInfoActivity){
        this.ZXUpdateInfoActivity=ZXUpdateInfoActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }
    public  MyPersonalPresenter(ZXAccountCancellationActivity ZXAccountCancellationActivity){
        this.ZXAccountCancellationActivity=ZXAccountCancellationActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }
    public  MyPersonalPresenter(ZXUpdateNickActivity ZXUpdateNickActivity){
        this.ZXUpdateNickActivity=ZXUpdateNickActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }
    @Override
    public void start() {

    }
    //注销
    public void accountCancel(Map<String, Object> paramp){
        // Sends the params with getDatas and answers only ZXAccountCancellationActivity. A
        // negative error_code goes to startLogin; anything else is parsed as RegistBean and passed
        // to onScuess.
        rxJavaDataImp.getDatas("https://student.api.edu-platform.example/person/cancellation", paramp, new Observer<ResponseBody>() {
            // The Disposable is dropped here, so nothing in this class can cancel the request once
            // it has started.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    // string() reads the whole body once; the same text feeds both the fastjson
                    // check and the Gson parse below.
                    String json = o.string();
                    // The trimmed copy is used only for the fastjson pre-check; Gson is given the
                    // untrimmed json.
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    //error_code小于0时调用startLogin方法
                    if (jsonObject.containsKey("error_code")){
                        int error_code = jsonObject.getIntValue("error_code");
                        // Example: error_code -2 with msg x calls startLogin with x and returns,
                        // so no RegistBean is built. A code of 0 or above, or a body with no
                        // error_code key, falls through to the Gson parse.
                        if(error_code<0){
                            String msg = jsonObject.getString("msg");
                            if (ZXAccountCancellationActivity != null) {
                                ZXAccountCancellationActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    RegistBean registBean=new Gson().fromJson(json,RegistBean.class);
                    if(ZXAccountCancellationActivity!=null){
                        ZXAccountCancellationActivity.onScuess(registBean);
                    }

                }catch (Exception e){
                    // Any failure reading or parsing the body, including JSON that fastjson
                    // rejects, ends here rather than in onError, so the screen's onFaile is not
                    // called for it.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // When e.getMessage() is null, string concatenation logs it as "null", and onFaile
                // receives the null as is.
                Log.i("errors",e.getMessage()+"==========");
                if(ZXAccountCancellationActivity!=null){
                    ZXAccountCancellationActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Uploads the multipart part with the fixed first argument "1" and reports an UploadFileBean
     * to ZXUpdateInfoActivity. There is no error_code check, so any body Gson can map is passed to
     * onScuess.
     */
    public void UploadFile(MultipartBody.Part file){
        rxJavaDataImp.uploadFile("1", file, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try{
                    String json = o.string();
                    Log.e("tag", "onNext: " + json);
                    UploadFileBean uploadFileBean=new Gson().fromJson(json,UploadFileBean.class);
                    if(ZXUpdateInfoActivity!=null){
                        ZXUpdateInfoActivity.onScuess(uploadFileBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();

                }



            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"yyy==========");
                if(ZXUpdateInfoActivity!=null){
                    ZXUpdateInfoActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void upload(Map<String, Object> paramp, Map<String, Object> paramh){
        rxJavaDataImp.postData("https://student.api.edu-platform.example/blem/u_set", paramh,paramp, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    // No error_code pre-check here: an error reply is still parsed as RegistBean
                    // and delivered to onScuess.
                    RegistBean registBean=new Gson().fromJson(json,RegistBean.class);
                    if(ZXUpdateInfoActivity!=null){
                        ZXUpdateInfoActivity.onScuess(registBean);
                    }
                    // Not else-if: both checks run, but at most one of the two fields is non-null.
                    if(ZXUpdateNickActivity!=null){
                        ZXUpdateNickActivity.onScuess(registBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"iii==========");
                if(ZXUpdateInfoActivity!=null){
                    ZXUpdateInfoActivity.onFaile(e.getMessage());
                }
                if(ZXUpdateNickActivity!=null){
                    ZXUpdateNickActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Fetches with getData and no parameters. The UpdateBean goes to aboutActivity, the only view
     * this request reports to.
     */
    public void update(){
        rxJavaDataImp.getData("https://dept.api.edu-update.example/ver/android", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    UpdateBean updateBean=new Gson().fromJson(json,UpdateBean.class);
                    if(aboutActivity!=null){
                        aboutActivity.onScuess(updateBean);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors",e.getMessage()+"oooo==========");
                if(aboutActivity!=null){
                    aboutActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
