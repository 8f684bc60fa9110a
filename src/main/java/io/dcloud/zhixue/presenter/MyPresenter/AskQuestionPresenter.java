/*
 * Runs the question screens' network calls (add a question, upload a file, list all questions,
 * list the user's questions) and routes each result to whichever view the presenter was built
 * with. Each constructor stores one view and leaves the other three null, so every callback
 * null-checks its target and silently drops results meant for a screen this instance was not built
 * for. Every request's Disposable is collected into one lazily created CompositeDisposable that
 * stop clears. A failure to read or parse a body goes to BaseApp.netErrors, while transport errors
 * go to the view's onFaile.
 */
package io.dcloud.zhixue.presenter.MyPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.my.MyQuestionsActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.AllQuestionBean;
import io.dcloud.zhixue.bean.QuestionBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.fragment.question.AllQuestionFragment;
import io.dcloud.zhixue.fragment.question.AskQuestionFragment;
import io.dcloud.zhixue.fragment.question.QuestionFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class AskQuestionPresenter implements Contract.BasePresenter {

    /**
     * Paging parameters for the current list request; allQuestion and Question replace this map
     * with a new one on each call.
     */
    private HashMap<String, Object> blist;
    /**
     * Null until the first subscription arrives; stop sets it back to null.
     */
    private CompositeDisposable mCompositeDisposable;
    private MyQuestionsActivity myQuestionsActivity;
    private AskQuestionFragment askQuestionFragment;
    private AllQuestionFragment allQuestionFragment;
    private QuestionFragment questionFragment;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Sent as "count" with every paged request.
     */
    private int count = 15;

    /**
     * Each constructor sets exactly one view reference, and that choice decides which callbacks
     * below can reach a screen.
     */
    public AskQuestionPresenter(MyQuestionsActivity myQuestionsActivity) {
        this.myQuestionsActivity = myQuestionsActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public AskQuestionPresenter(AllQuestionFragment allQuestionFragment) {
        this.allQuestionFragment = allQuestionFragment;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public AskQuestionPresenter(AskQuestionFragment askQuestionFragment) {
        this.askQuestionFragment = askQuestionFragment;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    public AskQuestionPresenter(QuestionFragment questionFragment) {
        this.questionFragment = questionFragment;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * clear disposes every tracked subscription. Nulling the field makes the next onSubscribe
     * build a fresh composite, so the presenter can be reused after stop.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();//取消所有正在执行的订阅
            mCompositeDisposable = null;
        }
    }


    /*添加问题*/
    public void AddQuestion(Map<String, Object> map, Map<String, Object> parms) {
        // The result is parsed as a RegistBean and only an instance built with an
        // AskQuestionFragment receives it.
        rxJavaDataImp.postData("https://api.example/blem/b_add", map, parms, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The composite is created here on first use. The isDisposed check keeps d out of
                // a composite that has already been disposed, since adding to one would dispose d
                // at once.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    RegistBean bean = new Gson().fromJson(data, RegistBean.class);
                    if (askQuestionFragment != null)
                        askQuestionFragment.onScuess(bean);
                } catch (Exception e) {
                    // Read or parse failures take this path to BaseApp.netErrors instead of the
                    // fragment's onFaile, so the fragment gets no callback for them.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "dd==========");
                if (askQuestionFragment != null)
                    askQuestionFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*上传文件*/
    public void UploadFile(MultipartBody.Part fileName) {
        // The first argument is always "1". The UploadFileBean result goes to the same fragment's
        // onScuess as AddQuestion's RegistBean, so the fragment must tell the two results apart by
        // type.
        rxJavaDataImp.uploadFile("1", fileName, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    UploadFileBean bean = new Gson().fromJson(data, UploadFileBean.class);
                    if (askQuestionFragment != null)
                        askQuestionFragment.onScuess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "bb==========");
                if (askQuestionFragment != null)
                    askQuestionFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*所有问题*/
    public void allQuestion(int page, Map<String, Object> param) {
        // For example, page 2 produces {count=15, page=2}, which is sent alongside the caller's
        // param map.
        blist = new HashMap<>();
        blist.put("count", this.count);
        blist.put("page", page);
        // Uses the four-argument getData, while the user's own list below goes through postData.
        rxJavaDataImp.getData("https://api.example/blem/b_mlistall", param, blist, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    AllQuestionBean bean = new Gson().fromJson(data, AllQuestionBean.class);
                    // Only an instance built with an AllQuestionFragment receives the page; the
                    // others drop it.
                    if (allQuestionFragment != null)
                        allQuestionFragment.onScuess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The short tag in each log message ("qq", "ww", and so on) tells the requests
                // apart in the log.
                Log.i("error", e.getMessage() + "qq==========");
                if (allQuestionFragment != null)
                    allQuestionFragment.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*我的问题*/
    public void Question(int page, Map<String, Object> map) {
        blist = new HashMap<>();
        blist.put("count", this.count);
        blist.put("page", page);
        // The same count/page map as allQuestion, sent with the caller's map to a different list
        // endpoint.
        rxJavaDataImp.postData("https://api.example/blem/b_mlist", map, blist, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String data = responseBody.string();
                    QuestionBean bean = new Gson().fromJson(data, QuestionBean.class);
                    // Two receivers are checked, but each constructor sets at most one of them, so
                    // at most one screen gets the page.
                    if (questionFragment != null)
                        questionFragment.onScuess(bean);
                    if (myQuestionsActivity != null)
                        myQuestionsActivity.onScuess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "ww==========");
                if (questionFragment != null)
                    questionFragment.onFaile(e.getMessage());
                if (myQuestionsActivity != null)
                    myQuestionsActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Left empty; each request starts only when its own method is called.
     */
    @Override
    public void start() {

    }
}
