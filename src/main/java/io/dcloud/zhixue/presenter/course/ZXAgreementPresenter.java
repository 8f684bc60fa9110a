/*
 * Sends the agreement-signing request through RxJavaDataImp and reports the result to the
 * AgreementActivity passed in at construction. The reply body is read as text, mapped with Gson to
 * ZXAgreementBean and passed to onScuess. Read and mapping errors, and transport errors from
 * onError, all go to onFaile with the exception message.
 */
package io.dcloud.zhixue.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.AgreementActivity;
import io.dcloud.zhixue.bean.zxcourse.ZXAgreementBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 课程同意
 */
public class ZXAgreementPresenter implements Contract.BasePresenter{

    /**
     * Final and set once. It may be null, in which case every callback below finishes without
     * telling any screen.
     */
    private final AgreementActivity agreementActivity;
    private RxJavaDataImp rxJavaDataImp;

    public ZXAgreementPresenter(AgreementActivity agreementActivity){
        this.agreementActivity = agreementActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }
    @Override
    public void start() {

    }
    /**
     *同意
     */
    public void starts(final Map<String, Object> headerMaps, Map<String, Object> parems){
        // headerMaps and parems are passed on unchanged. The outcome arrives only through the
        // observer below, never as a return value.
        rxJavaDataImp.getData("https://student.api.learnhub.example/agreement/agree_sign_info", headerMaps, parems,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // ResponseBody.string() consumes the body, so it is read once here and
                            // the same text is reused for logging and for both parsers.
                            String string = value.string();
                            Log.e("tag", "onNext: "+string );
                            // An empty body returns here without calling onScuess or onFaile, so
                            // the activity is told nothing.
                            if (TextUtils.isEmpty(string)) return;
                            JSONObject jsonObject = JSONObject.parseObject(string);
                            ZXAgreementBean agreementBean = new Gson().fromJson( string,ZXAgreementBean.class);
                            if (agreementActivity != null)
                                agreementActivity.onScuess(agreementBean);

                        } catch (Exception e) {
                            // A parse or read failure reaches the activity as a failure too.
                            e.printStackTrace();
                            if (agreementActivity != null)
                                agreementActivity.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("error", e.getMessage()+"nnn==========");
                        if (agreementActivity != null)
                            agreementActivity.onFaile(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



}
