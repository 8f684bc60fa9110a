/*
 * Runs two question-bank requests for the practice screens. chapter posts to topic/to_list and
 * parses a ChaperBean; examAdd calls getData on topic/exam_add and parses a RegistBean. Both
 * observers follow one pattern: onSubscribe stores the subscription in mCompositeDisposable,
 * onNext reads and logs the body then calls onScuess on the non-null screen, and onError calls
 * onFaile. Because both methods write the same field, stop cancels only the subscription recorded
 * last, whichever method started it.
 */
package io.dcloud.zhixue.presenter.QuestionPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.ChapterPracticeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoExActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.ChaperBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//问题列表
public class BankListPresenter implements Contract.BasePresenter {

    /**
     * Shared by chapter and examAdd. It is null before the first subscription and after stop.
     */
    private CompositeDisposable mCompositeDisposable;
    private RxJavaDataImp rxJavaDataImp;
    private ChapterPracticeActivity chapterPracticeActivity;
    private ZXDoExActivity zxDoExActivity;
    /**
     * Two constructors, one per screen. Each method below notifies only the screens it lists, so
     * a presenter built for a screen not listed in a method gets no callback from it.
     */
    public BankListPresenter(ChapterPracticeActivity chapterPracticeActivity) {
        this.chapterPracticeActivity = chapterPracticeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BankListPresenter(ZXDoExActivity zxDoExActivity) {
        this.zxDoExActivity = zxDoExActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Empty, so neither request method depends on start having been called.
     */
    @Override
    public void start() {

    }

    //问题章节
    public void chapter(Map<String, Object> map, Map<String, Object> header) {

        // Posted, not fetched. Results go to ChapterPracticeActivity or ZXDoExActivity.
        rxJavaDataImp.postData("https://student.api.learnapp.example/topic/to_list", header,map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Replaces any container left by an earlier chapter or examAdd call, so only the
                // newest request stays reachable from stop.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // An unreadable body, or JSON that Gson cannot map to ChaperBean, is printed and
                // sent to BaseApp.netErrors. In that case the screen gets neither onScuess nor
                // onFaile.
                try {
                    String stringBody = responseBody.string();
                    // The raw body is logged under the tag zhuces before parsing, so it appears in
                    // the log even when parsing then fails.
                    Log.i("zhuces",stringBody+"-----------------");
                    ChaperBean chaperBean = new Gson().fromJson(stringBody, ChaperBean.class);
                    if (chapterPracticeActivity != null){
                        chapterPracticeActivity.onScuess(chaperBean);
                    }

                    if (zxDoExActivity != null){
                        zxDoExActivity.onScuess(chaperBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                // A null message logs as "nulltopic/to_list==========" and is passed to onFaile as
                // null.
                Log.i("error", e.getMessage() + "topic/to_list==========");
                if (chapterPracticeActivity != null){
                    chapterPracticeActivity.onFaile(e.getMessage());
                }

                if (zxDoExActivity != null){
                    zxDoExActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Can be called at any time. With no subscription recorded it returns at once; otherwise it
     * clears the container and nulls the field, so a repeated call does nothing.
     */
    public void stop() {
        //取消网络引用
        if (this.mCompositeDisposable != null) {
            mCompositeDisposable.clear();// 取消所有订阅
            mCompositeDisposable = null;
        }


    }


    //记录
    public void examAdd(Map<String, Object> map, Map<String, Object> header) {

        // Goes through getData. Two screens can receive the result, and whichever one built this
        // presenter is the one that gets the RegistBean.
        rxJavaDataImp.getData("https://student.api.learnapp.example/topic/exam_add", header,map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Example: if a to_list request is still in flight when examAdd subscribes, this
                // line swaps the container, and stop then cancels the exam_add request, not the
                // to_list one.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringBody = responseBody.string();
                    // A separate tag, zhucev, keeps exam_add bodies distinguishable from to_list
                    // bodies in the log.
                    Log.i("zhucev",stringBody+"-----------------");
                    // Parse failures are routed to netErrors; neither screen gets
                    // onFaile for them.
                    RegistBean registBean = new Gson().fromJson(stringBody, RegistBean.class);
                    if (chapterPracticeActivity != null){
                        chapterPracticeActivity.onScuess(registBean);
                    }

                    if (zxDoExActivity != null){
                        zxDoExActivity.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                // Transport failures, unlike parse failures, reach the screen through onFaile with
                // the throwable's message. A null message logs as "nulltopic/exam_add==========".
                Log.i("error", e.getMessage() + "topic/exam_add==========");
                if (chapterPracticeActivity != null){
                    chapterPracticeActivity.onFaile(e.getMessage());
                }
                if (zxDoExActivity != null){
                    zxDoExActivity.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }



}
