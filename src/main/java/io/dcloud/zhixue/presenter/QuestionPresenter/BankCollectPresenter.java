/*
 * Sends a collect request to the topic/c_add endpoint and reports the parsed RegistBean to the
 * screen that built the presenter. addCollect hands the header and data maps to getData. The
 * observer notifies zxDoExActivity first, then chapterPracticeActivity, and skips whichever is
 * null. start is empty, and there is no stop method.
 */
package io.dcloud.zhixue.presenter.QuestionPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.ChapterPracticeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoExActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//题库收藏添加
public class BankCollectPresenter implements Contract.BasePresenter {


    private RxJavaDataImp rxJavaDataImp;
    private ChapterPracticeActivity chapterPracticeActivity;
    private ZXDoExActivity zxDoExActivity;
    /**
     * Same one-view-per-instance rule: either screen is set, never both.
     */
    public BankCollectPresenter(ChapterPracticeActivity chapterPracticeActivity) {
        this.chapterPracticeActivity = chapterPracticeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BankCollectPresenter(ZXDoExActivity zxDoExActivity) {
        this.zxDoExActivity = zxDoExActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    //添加收藏
    public void addCollect(Map<String, Object> data, Map<String, Object> header) {
        rxJavaDataImp.getData("https://student.api.learnapp.example/topic/c_add", header ,data, new Observer<ResponseBody>() {
            // The Disposable is dropped here, so nothing in this class can cancel a c_add request
            // once it has subscribed.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // If the body cannot be read or parsed, neither onScuess nor onFaile is called.
                // The exception is printed and BaseApp.netErrors is called instead.
                try {
                    String stringBody = responseBody.string();
                    RegistBean registBean = new Gson().fromJson(stringBody, RegistBean.class);
                    if (zxDoExActivity != null) {
                        zxDoExActivity.onScuess(registBean);
                    }
                    if (chapterPracticeActivity != null) {
                        chapterPracticeActivity.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // With a null message, the log line becomes "nulltopic/c_add==========" and
                // onFaile gets null.
                Log.i("errors", e.getMessage() + "topic/c_add==========");
                if (zxDoExActivity != null) {
                    zxDoExActivity.onFaile(e.getMessage());
                }
                if (chapterPracticeActivity != null) {
                    chapterPracticeActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
