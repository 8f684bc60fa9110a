/*
 * Sends a question-add request to the topic/t_add endpoint and reports the parsed RegistBean to
 * whichever practice screen built the presenter. Each constructor stores one screen and a new
 * RxJavaDataImp. addCourse passes the caller's header and parameter maps to getData with an
 * anonymous observer. That observer keeps the subscription in mCompositeDisposable for stop, sends
 * parsed replies to onScuess and transport errors to onFaile on the non-null screen. start is
 * empty, so addCourse can be called straight after construction.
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
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//问题添加
public class BankAddPresenter implements Contract.BasePresenter {

    private CompositeDisposable mCompositeDisposable;
    private RxJavaDataImp rxJavaDataImp;
    private ChapterPracticeActivity chapterPracticeActivity;//题库页面

    private ZXDoExActivity zxDoExActivity;
    public BankAddPresenter(ChapterPracticeActivity chapterPracticeActivity) {
        this.chapterPracticeActivity = chapterPracticeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public BankAddPresenter(ZXDoExActivity zxDoExActivity) {
        this.zxDoExActivity = zxDoExActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Cancels the subscription held by the latest container. Before any request, or on a second
     * call, the field is null and nothing happens.
     */
    public void stop() {
        //取消网络引用
        if (this.mCompositeDisposable != null) {
            mCompositeDisposable.clear();// 取消所有订阅
            mCompositeDisposable = null;
        }


    }


    @Override
    public void start() {

    }

    /**
     * Sends the request through getData: the header map goes out as the headers, map as the query.
     */
    public void addCourse(Map<String, Object> map, Map<String, Object> header) {

        rxJavaDataImp.getData("https://student.api.learnapp.example/topic/t_add",header,map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each subscription gets a fresh container that replaces the field, so stop
                // reaches the request that subscribed last.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // Reading and parsing share one try block. An IOException from string(), a Gson
                // parse error, or an exception thrown inside onScuess is printed and handed to
                // BaseApp.netErrors rather than to onFaile.
                try {
                    String stringBody = responseBody.string();
                    RegistBean registBean = new Gson().fromJson(stringBody, RegistBean.class);
                    // Only the screen that built this presenter hears about this call.
                    if (chapterPracticeActivity != null) {
                        chapterPracticeActivity.onScuess(registBean);
                    }
                    if (zxDoExActivity != null) {
                        zxDoExActivity.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                // getMessage may return null. The log then reads "nulltopic/t_add==========" and
                // onFaile receives null.
                Log.i("errors", e.getMessage() + "topic/t_add==========");
                if (chapterPracticeActivity != null) {
                    chapterPracticeActivity.onFaile(e.getMessage());
                }
                if (zxDoExActivity != null) {
                    zxDoExActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
