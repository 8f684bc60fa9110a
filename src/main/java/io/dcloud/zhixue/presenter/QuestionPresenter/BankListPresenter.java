package io.dcloud.zhixue.presenter.QuestionPresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.bank.CheckErrorParsingActivity;
import io.dcloud.zhixue.activity.bank.CheckParsingActivity;
import io.dcloud.zhixue.activity.bank.DoExerciseActivity;
import io.dcloud.zhixue.activity.bank.GoOnExerciseActivity;
import io.dcloud.zhixue.activity.bank.ResultReportActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.ChaperBean;
import io.dcloud.zhixue.bean.CourseBean;
import io.dcloud.zhixue.bean.ExamWrongBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.TypeBean;
import io.dcloud.zhixue.fragment.BankQuestionFragment;
import io.dcloud.zhixue.fragment.bank.ChapterPracticeFragment;
import io.dcloud.zhixue.fragment.bank.PastExamFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//问题列表
public class BankListPresenter implements Contract.BasePresenter {

    private CompositeDisposable mCompositeDisposable;
    private RxJavaDataImp rxJavaDataImp;
    private BankQuestionFragment bankQuestionFragment;
    private ChapterPracticeFragment chapterPracticeFragment;
    private PastExamFragment pastExamFragment;
    private DoExerciseActivity doExerciseActivity;
    private CheckParsingActivity checkParsingActivity;
    private CheckErrorParsingActivity wrongQuestionActivity;
    private GoOnExerciseActivity goOnExerciseActivity;
    private ResultReportActivity resultReportActivity;
    /**
     * Eight constructors, one per screen. Each method below notifies only the screens it lists, so
     * a presenter built for a screen not listed in a method gets no callback from it.
     */
    public BankListPresenter(BankQuestionFragment bankQuestionFragment) {
        this.bankQuestionFragment = bankQuestionFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BankListPresenter(ResultReportActivity resultReportActivity) {
        this.resultReportActivity = resultReportActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public BankListPresenter(ChapterPracticeFragment chapterPracticeFragment) {
        this.chapterPracticeFragment = chapterPracticeFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BankListPresenter(PastExamFragment pastExamFragment) {
        this.pastExamFragment = pastExamFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BankListPresenter(DoExerciseActivity doExerciseActivity) {
        this.doExerciseActivity = doExerciseActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BankListPresenter(CheckParsingActivity checkParsingActivity) {
        this.checkParsingActivity = checkParsingActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public BankListPresenter(CheckErrorParsingActivity wrongQuestionActivity) {
        this.wrongQuestionActivity = wrongQuestionActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public BankListPresenter(GoOnExerciseActivity goOnExerciseActivity) {
        this.goOnExerciseActivity = goOnExerciseActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }


    //题库下科目列表
    public void questionCourse(Map<String, Object> data, Map<String, Object> header) {

        rxJavaDataImp.getData("https://student.api.learnapp.example/course/s_list", data,header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Replaces any earlier container, so stop only reaches the subscription made last
                // across all methods here.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringBody = responseBody.string();
                    // Only BankQuestionFragment is told of the result; a parse failure goes to
                    // netErrors instead.
                    CourseBean courseBean = new Gson().fromJson(stringBody, CourseBean.class);
                    if (bankQuestionFragment != null) {
                        bankQuestionFragment.onScuess(courseBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "course/s_list==========");
                if (bankQuestionFragment != null) {
                    bankQuestionFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //题库分类列表
    public void TypeClass(Map<String, Object> header, Map<String, Object> map) {

        rxJavaDataImp.getData("https://student.api.learnapp.example/course/lib_type", map,header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringBody = responseBody.string();
                    // A body without an "info" key counts as failure with the fixed message "失败"
                    // and skips Gson parsing. A body that is not a JSON object throws and lands in
                    // the catch.
                    if(JSONObject.parseObject(stringBody.trim()).get("info") == null){
                        if (pastExamFragment != null) {
                            pastExamFragment.onFaile("失败");
                        }
                        if (chapterPracticeFragment != null) {
                            chapterPracticeFragment.onFaile("失败");
                        }
                        // Return so that no success callback follows the failure callback.
                        return;
                    }
                    // The raw string is parsed again by Gson; the fastjson object above is used
                    // only for the key check.
                    TypeBean typeBean = new Gson().fromJson(stringBody, TypeBean.class);
                    if (pastExamFragment != null) {
                        pastExamFragment.onScuess(typeBean);
                    }
                    if (chapterPracticeFragment != null) {
                        chapterPracticeFragment.onScuess(typeBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "course/lib_type==========");

                if (pastExamFragment != null) {
                    pastExamFragment.onFaile(e.getMessage());
                }
                if (chapterPracticeFragment != null) {
                    chapterPracticeFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    //问题章节
    public void chapter(Map<String, Object> header, Map<String, Object> map) {

        // Posted, not fetched. Results go to CheckParsingActivity, DoExerciseActivity or
        // GoOnExerciseActivity; CheckErrorParsingActivity is not notified by this method.
        rxJavaDataImp.postData("https://student.api.learnapp.example/topic/to_list", map,header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringBody = responseBody.string();
                    // Logs the full response body under the tag "zhuces" before parsing.
                    Log.i("zhuces",stringBody+"-----------------");
                    ChaperBean chaperBean = new Gson().fromJson(stringBody, ChaperBean.class);
                    if (checkParsingActivity != null){
                        checkParsingActivity.onScuess(chaperBean);
                    }
                    if (doExerciseActivity != null){
                        doExerciseActivity.onScuess(chaperBean);
                    }

                    if (goOnExerciseActivity != null){
                        goOnExerciseActivity.onScuess(chaperBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "topic/to_list==========");
                if (checkParsingActivity != null){
                    checkParsingActivity.onFaile(e.getMessage());
                }
                if (doExerciseActivity != null){
                    doExerciseActivity.onFaile(e.getMessage());
                }

                if (goOnExerciseActivity != null){
                    goOnExerciseActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only the latest container is cleared; after this the field is null until the next request
     * subscribes.
     */
    public void stop() {
        //取消网络引用
        if (this.mCompositeDisposable != null) {
            mCompositeDisposable.clear();// 取消所有订阅
            mCompositeDisposable = null;
        }


    }


    //记录
    public void examAdd(Map<String, Object> header, Map<String, Object> map) {

        // Goes through getData. Four screens can receive the result, and whichever one built this
        // presenter is the one that gets the RegistBean.
        rxJavaDataImp.getData("https://student.api.learnapp.example/topic/exam_add", map,header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringBody = responseBody.string();
                    Log.i("zhucev",stringBody+"-----------------");
                    // Parse failures are routed to netErrors; none of the four screens gets
                    // onFaile for them.
                    RegistBean registBean = new Gson().fromJson(stringBody, RegistBean.class);
                    if (doExerciseActivity != null){
                        doExerciseActivity.onScuess(registBean);
                    }
                    if (resultReportActivity != null){
                        resultReportActivity.onScuess(registBean);
                    }

                    if (wrongQuestionActivity != null){
                        wrongQuestionActivity.onScuess(registBean);
                    }

                    if (goOnExerciseActivity != null){
                        goOnExerciseActivity.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "topic/exam_add==========");
                if (doExerciseActivity != null){
                    doExerciseActivity.onFaile(e.getMessage());
                }
                if (resultReportActivity != null){
                    resultReportActivity.onFaile(e.getMessage());
                }
                if (wrongQuestionActivity != null){
                    wrongQuestionActivity.onFaile(e.getMessage());
                }
                if (goOnExerciseActivity != null){
                    goOnExerciseActivity.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }

    //记录
    public void examWrong(Map<String, Object> header, Map<String, Object> map) {

        // Posted. Only CheckErrorParsingActivity, stored in wrongQuestionActivity, receives the
        // ExamWrongBean.
        rxJavaDataImp.postData("https://student.api.learnapp.example/topic/exam_wrong", map,header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringBody = responseBody.string();
                    // Logs the full body under the tag "zhucebbb" before parsing.
                    Log.i("zhucebbb",stringBody+"-----------------");
                    ExamWrongBean examWrongBean = new Gson().fromJson(stringBody, ExamWrongBean.class);
                    if (wrongQuestionActivity != null){
                        wrongQuestionActivity.onScuess(examWrongBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                // Only the screen stored in wrongQuestionActivity hears about this error;
                // presenters built for other screens just log it.
                Log.i("error", e.getMessage() + "topic/exam_wrong==========");
                if (wrongQuestionActivity != null){
                    wrongQuestionActivity.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }


}
