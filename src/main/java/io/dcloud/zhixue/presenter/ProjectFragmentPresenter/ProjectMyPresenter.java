/*
 * Sends network requests through RxJavaDataImp and passes each reply, parsed into a bean by Gson,
 * to whichever single screen built this presenter. Every request method hands a URL and its maps
 * to RxJavaDataImp along with an anonymous Observer. That observer registers its Disposable in a
 * shared CompositeDisposable, reads the body once as a string, and parses it. It then calls the
 * screen's onScuess, or calls onFaile with the error message when the stream errors. stop()
 * cancels whatever requests are still registered at that moment.
 */
package io.dcloud.zhixue.presenter.ProjectFragmentPresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.bank.CollectionQuestionActivity;
import io.dcloud.zhixue.activity.course.ProjectDetailActivity;
import io.dcloud.zhixue.activity.course.ProjectItemActivity;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.base.CollQuesBean;
import io.dcloud.zhixue.bean.CourseBean;
import io.dcloud.zhixue.bean.CourseDetailBean;
import io.dcloud.zhixue.bean.CourseResoureBean;
import io.dcloud.zhixue.bean.CourseTimeBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.fragment.ProjectFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ProjectMyPresenter implements Contract.BasePresenter {
    /**
     * Each of these five view fields is set by only one constructor, so on any instance four of
     * them stay null. Callbacks null-check the view they target and silently drop results meant
     * for another screen type. For example, courseCid on a presenter built for
     * ProjectDetailActivity parses the reply but notifies nobody.
     */
    private ProjectFragment projectFragment;
    private ProjectDetailActivity projectDetailActivity;
    private ProjectItemActivity projectItemActivity;
    private RxJavaDataImp rxJavaDataImp;
    private CollectionQuestionActivity collectionQuestionActivity;
    private NewSpeedPlayActivity newSpeedPlayActivity;
    /**
     * The first onSubscribe creates this lazily and stop() resets it to null, so it holds only the
     * subscriptions started since the last stop().
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Every constructor also creates its own RxJavaDataImp; no request is made until one of the
     * request methods is called.
     */
    public ProjectMyPresenter(ProjectFragment projectFragment) {
        this.projectFragment = projectFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ProjectMyPresenter(ProjectDetailActivity projectDetailActivity) {
        this.projectDetailActivity = projectDetailActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ProjectMyPresenter(ProjectItemActivity projectItemActivity) {
        this.projectItemActivity = projectItemActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ProjectMyPresenter(CollectionQuestionActivity collectionQuestionActivity) {
        this.collectionQuestionActivity = collectionQuestionActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ProjectMyPresenter(NewSpeedPlayActivity newSpeedPlayActivity) {
        this.newSpeedPlayActivity = newSpeedPlayActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {
    }

    /**
     * Clearing disposes every request still in flight, so its callbacks no longer reach the view.
     * Dropping the reference means the next request builds a new composite. Calling this before
     * any request, or twice in a row, does nothing.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }

    }


    /**
     * Sends stringMap and headerMap through getData, which takes them in the opposite order to
     * this method's parameters, and reports a CourseBean to the fragment.
     */
    public void courseCid(Map<String, Object> headerMap, Map<String, Object> stringMap) {
        rxJavaDataImp.getData("https://student.api.example/course/s_list", stringMap, headerMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs before any result, so registering here lets stop() cancel the
                // request even if no response ever arrives. The composite is built on demand
                // because stop() may have set it to null.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                String json = null;
                try {
                    // ResponseBody.string() consumes the body, so it can be read only once per
                    // response.
                    json = value.string();
                    Gson gson =new Gson();
                    // Gson leaves fields missing from the JSON at their defaults and ignores extra
                    // ones, so a reply of another shape still yields a bean; only malformed JSON
                    // reaches the catch.
                    CourseBean courseBean=gson.fromJson(json,CourseBean.class);
                    if (projectFragment != null)
                        projectFragment.onScuess(courseBean);
                } catch (Exception e) {
                    // A body that cannot be read or parsed never reaches onFaile. The view is left
                    // unnotified and only BaseApp.netErrors() runs.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null, in which case the log line starts with "null" before
                // the suffix and the view receives null.
                Log.i("errors", e.getMessage()+"hgj6==========");
                if (projectFragment != null)
                    projectFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * Sends only the header map, through getDatas. The CourseTimeBean goes to the same onScuess
     * name that courseCid uses, so the fragment has to tell the two replies apart by their type.
     */
    public void getTime(Map<String, Object> headerMap) {
        rxJavaDataImp.getDatas("https://student.api.example/class/rs_count", headerMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                String json = null;
                try {
                    json = value.string();
                    Gson gson =new Gson();
                    CourseTimeBean courseTimeBean =gson.fromJson(json,CourseTimeBean.class);
                    if (projectFragment != null)
                        projectFragment.onScuess(courseTimeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"xxxr==========");
                if (projectFragment != null)
                    projectFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * Follows the same flow as courseCid, but the CourseDetailBean result and any failure go only
     * to ProjectDetailActivity.
     */
    public void course(Map<String, Object> headerMap, Map<String, Object> stringMap) {
        rxJavaDataImp.getData("https://student.api.example/class/c_course", stringMap, headerMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                String json = null;
                try {
                    json = value.string();
                    Gson gson =new Gson();
                    CourseDetailBean courseDetailBean =gson.fromJson(json,CourseDetailBean.class);
                    if (projectDetailActivity != null)
                        projectDetailActivity.onScuess(courseDetailBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"r43f==========");
                if (projectDetailActivity != null)
                    projectDetailActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Uses postData rather than getData. Unlike the other requests, it checks the JSON before
     * mapping it to a CourseResoureBean for ProjectItemActivity.
     */
    public void courseGet(Map<String, Object> headerMap, Map<String, Object> stringMap) {
        rxJavaDataImp.postData("https://student.api.example/class/c_get", stringMap, headerMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                String json = null;
                try {
                    json = value.string();
                    // An empty or null body skips every callback, so the view gets neither
                    // onScuess nor onFaile.
                    if (!TextUtils.isEmpty(json)){
                        // parseObject throws if the trimmed text is not a JSON object, and that
                        // lands in the catch below. fastjson's get returns null both when the key
                        // is absent and when its value is JSON null, so both cases take the
                        // failure branch.
                        JSONObject jsonobject=JSONObject.parseObject(json.trim());
                        // a response without "date" is reported as a failure
                        if (jsonobject.get("date")==null){
                            if (projectItemActivity != null)
                                projectItemActivity.onFaile("失败");
                        }else {
                            // Gson parses the untrimmed string again; the fastjson object serves
                            // only for the key check.
                            Gson gson = new Gson();
                            CourseResoureBean courseResoureBean = gson.fromJson(json, CourseResoureBean.class);
                            if (projectItemActivity != null)
                                projectItemActivity.onScuess(courseResoureBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"u68u7==========");
                if (projectItemActivity != null)
                    projectItemActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Posts the header map only and reports a CollQuesBean to CollectionQuestionActivity. The raw
     * body is also logged at error level before parsing.
     */
    public void collList (Map<String, Object> headerMap) {
        rxJavaDataImp.postDatas("https://student.api.example/topic/c_list", headerMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                String json = null;
                try {
                    json = value.string();
                    Log.e("tag", "onNext: " + json);
                    Gson gson = new Gson();
                    CollQuesBean collQuesBean = gson.fromJson(json, CollQuesBean.class);
                    if (collectionQuestionActivity != null)
                        collectionQuestionActivity.onScuess(collQuesBean);

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "nhj6==========");
                if (collectionQuestionActivity != null)
                    collectionQuestionActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Takes stringMap first and headerMap second. The RegistBean goes to the same onScuess that
     * collList uses, so the activity receives both bean types through one method name.
     */
    public void colldelete(Map<String, Object> stringMap, Map<String, Object> headerMap){
        rxJavaDataImp.getData("https://student.api.example/topic/c_del", stringMap, headerMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                String json = null;
                try {
                    json = value.string();
                    Log.e("tag", "onNext: " + json);
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(json, RegistBean.class);
                    if (collectionQuestionActivity != null)
                        collectionQuestionActivity.onScuess(registBean);

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "yu6==========");
                if (collectionQuestionActivity != null)
                    collectionQuestionActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Serves two screens: the RegistBean result and any failure go to ProjectItemActivity or
     * NewSpeedPlayActivity, whichever one built this presenter.
     */
    public void collsubject(Map<String, Object> headerMap, Map<String, Object> stringMap) {
        rxJavaDataImp.getData("https://student.api.example/class/co_add", stringMap, headerMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }

            }

            @Override
            public void onNext(ResponseBody value) {
                String json = null;
                try {
                    json = value.string();
                    Log.e("tag", "onNext: " + json);
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(json, RegistBean.class);
                    if (projectItemActivity != null)
                        projectItemActivity.onScuess(registBean);
                    // Both checks run, but each constructor sets only one view field, so at most
                    // one of these two calls happens.
                    if (newSpeedPlayActivity != null)
                        newSpeedPlayActivity.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"nu67==========");
                // As in onNext, both views are checked in turn, and a presenter built for any
                // other screen reports the failure only to the log.
                if (projectItemActivity != null)
                    projectItemActivity.onFaile(e.getMessage());
                if (newSpeedPlayActivity != null)
                    newSpeedPlayActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
