/*
 * Fetches one agreement's sign information and hands the Gson-mapped NewAgreementBean to
 * AgreementActivity. An empty body produces no callback. Read and parse failures are only printed,
 * so the screen learns only of transport errors, through onFaile.
 */
package io.dcloud.zhixue.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.AgreementActivity;
import io.dcloud.zhixue.bean.newcourse.NewAgreementBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewAgreementPresenter implements Contract.BasePresenter {
    private final AgreementActivity agreementActivity;
    private RxJavaDataImp rxJavaDataImp;
    public NewAgreementPresenter(AgreementActivity agreementActivity) {
        this.agreementActivity = agreementActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Each call sends a new request; start() is left empty, so the screen must call this with its
     * own parameters and headers.
     */
    public void starts(Map<String, Object> parameter, Map<String, Object> head) {
        rxJavaDataImp.getData("https://student.api.eduapp.example/agreement/agree_sign_info", parameter, head, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: "+string );
                    if (!TextUtils.isEmpty(string)){
                        // The parsed result is discarded, so this line serves as a validity check:
                        // malformed JSON throws here and skips both the Gson mapping and the
                        // callback.
                        JSONObject.parseObject(string);
                        Gson gson = new Gson();
                        NewAgreementBean newAgreementBean = gson.fromJson(string, NewAgreementBean.class);
                        if (agreementActivity != null) {
                            agreementActivity.onScuess(newAgreementBean);
                        }
                    }
                } catch (Exception e) {
                    // Failures here are only printed, so the activity receives neither onScuess
                    // nor onFaile.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"nnn==========");
                if (agreementActivity != null) {
                    agreementActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void start() {
    }
}
