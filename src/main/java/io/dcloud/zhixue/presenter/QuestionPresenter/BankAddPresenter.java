package io.dcloud.zhixue.presenter.QuestionPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.bank.WrongQuestionActivity;
import io.dcloud.zhixue.activity.course.ExerciseRecodeActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.ExamListBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.fragment.bank.GoOnQuestionFragment;
import io.dcloud.zhixue.fragment.bank.QuestionItemFragment;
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
    private QuestionItemFragment questionItemFragment;//题库页面

    private ExerciseRecodeActivity exerciseRecodeActivity;
    private WrongQuestionActivity wrongQuestionActivity;
    private GoOnQuestionFragment goOnQuestionFragment;
    /**
     * Each constructor fills exactly one view field and leaves the others null, so the callbacks
     * below reach only the screen that built this presenter.
     */
    public BankAddPresenter(QuestionItemFragment questionItemFragment) {
        this.questionItemFragment = questionItemFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public BankAddPresenter(ExerciseRecodeActivity exerciseRecodeActivity) {
        this.exerciseRecodeActivity = exerciseRecodeActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public BankAddPresenter(WrongQuestionActivity wrongQuestionActivity) {
        this.wrongQuestionActivity = wrongQuestionActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public BankAddPresenter(GoOnQuestionFragment goOnQuestionFragment) {
        this.goOnQuestionFragment = goOnQuestionFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Clears whatever the last onSubscribe stored and drops the container; a later request creates
     * a fresh one, so calling stop more than once is harmless.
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
     * Sends the request through getData with the body map before the header map. This presenter's
     * own parameter order is header first, so callers must not swap them.
     */
    public void addCourse(Map<String, Object> header, Map<String, Object> map) {

        rxJavaDataImp.getData("https://student.api.learnapp.example/topic/t_add",map,header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // A new container is made on every subscribe and replaces the previous one, so
                // stop cancels only the most recent request started by this presenter.
                mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body can be read only once; string() consumes it, and a read failure
                    // falls into the catch below.
                    String stringBody = responseBody.string();
                    // Malformed JSON throws here and is reported through netErrors, not through
                    // onFaile, so the screen gets no failure callback for it.
                    RegistBean registBean = new Gson().fromJson(stringBody, RegistBean.class);
                    // Only the screens built through the QuestionItemFragment or
                    // GoOnQuestionFragment constructor hear about this call; the two activity
                    // constructors get nothing.
                    if (questionItemFragment != null) {
                        questionItemFragment.onScuess(registBean);
                    }
                    if (goOnQuestionFragment != null) {
                        goOnQuestionFragment.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                // getMessage may be null, which is then logged as the text "null" followed by the
                // endpoint tag.
                Log.i("errors", e.getMessage() + "topic/t_add==========");
                if (questionItemFragment != null) {
                    questionItemFragment.onFaile(e.getMessage());
                }
                if (goOnQuestionFragment != null) {
                    goOnQuestionFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses postData, unlike addCourse; results go only to ExerciseRecodeActivity or
     * WrongQuestionActivity.
     */
    public void examlist(Map<String, Object> header, Map<String, Object> map) {

        rxJavaDataImp.postData("https://student.api.learnapp.example/topic/exam_list",map,header, new Observer<ResponseBody>() {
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
                    // A parse error here goes to netErrors, and neither activity is told.
                    ExamListBean examListBean = new Gson().fromJson(stringBody, ExamListBean.class);
                    if (exerciseRecodeActivity != null) {
                        exerciseRecodeActivity.onScuess(examListBean);
                    }
                    if (wrongQuestionActivity != null) {
                        wrongQuestionActivity.onScuess(examListBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }


            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "topic/exam_list==========");
                if (exerciseRecodeActivity != null) {
                    exerciseRecodeActivity.onFaile(e.getMessage());
                }
                if (wrongQuestionActivity != null) {
                    wrongQuestionActivity.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }
}
