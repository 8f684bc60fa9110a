/*
 * Serves one ZXMyTeacherActivity with two requests through RxJavaDataImp: a comment post and a
 * list fetch whose reply is parsed into ZXTeacherBean. Both reply handlers first check the body
 * with fastjson and send a negative error_code to the screen's startLogin, then parse with Gson
 * and call onScuess; transport failures reach onFaile. The two differ when the body cannot be read
 * or parsed: the comment request reports it through BaseApp.netErrors(), the list request through
 * onFaile.
 */
package io.dcloud.zhixue.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.my.ZXMyTeacherActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXTeacherBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class MyTeacherPresenter implements Contract.BasePresenter {
    /**
     * The view set by the constructor and the target of every callback in this class.
     */
    private ZXMyTeacherActivity mZXMyTeacherActivity;
    private RxJavaDataImp rxJavaDataImp;

    /**
     * Creates its own RxJavaDataImp; nothing is sent until postComment or postCode is called.
     */
    public MyTeacherPresenter(ZXMyTeacherActivity myTeacherActivity) {
        this.mZXMyTeacherActivity = myTeacherActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    //评论
    public void postComment(Map<String,Object> header,HashMap<String,Object> body){
        // Uses postDatanns with the header map and a HashMap body; a reply without a negative
        // error_code is mapped to RegistBean.
        rxJavaDataImp.postDatanns("https://student.api.edu-platform.example/course/comment",header, body, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    Log.e("tag", "onNext: "+json );
                    // Example: a body with error_code -1 and msg x calls startLogin with x and
                    // stops. error_code 0, or no error_code key, reaches the Gson parse.
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    //error_code小于0时调用startLogin方法
                    if (jsonObject.containsKey("error_code")){
                        int error_code = jsonObject.getIntValue("error_code");
                        if(error_code<0){
                            String msg = jsonObject.getString("msg");
                            if (mZXMyTeacherActivity != null) {
                                mZXMyTeacherActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);
                    mZXMyTeacherActivity.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read or parse failures end here, so the screen's onFaile is not called for
                    // them.
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                mZXMyTeacherActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {
            }
        });
    }

    //拉取老师列表
    public void postCode(Map<String,Object> header){
        // Sends only the header map through postDatas and maps a non-error reply to ZXTeacherBean.
        rxJavaDataImp.postDatas("https://student.api.edu-platform.example/blem/t_list",header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody o) {
                try {
                    String json = o.string();
                    Log.e("tag", "onNext: " + json);
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    //error_code小于0时调用startLogin方法
                    if (jsonObject.containsKey("error_code")){
                        int error_code = jsonObject.getIntValue("error_code");
                        if(error_code<0){
                            String msg=jsonObject.getString("msg");
                            if(mZXMyTeacherActivity!=null){
                                mZXMyTeacherActivity.startLogin(BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    ZXTeacherBean zxTeacherBean = new Gson().fromJson(json, ZXTeacherBean.class);
                    mZXMyTeacherActivity.onScuess(zxTeacherBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Here a read or parse failure is reported to the screen with onFaile, unlike
                    // postComment, which calls BaseApp.netErrors().
                    mZXMyTeacherActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                mZXMyTeacherActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
