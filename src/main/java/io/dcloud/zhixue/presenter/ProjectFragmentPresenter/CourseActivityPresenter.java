/*
 * Loads and deletes the user's course entries for MyCourseActivity. listenerCourse posts to the
 * list endpoint and deletelisten calls the delete endpoint; each maps the reply with Gson and
 * calls the activity's onScuess, with a ListenerCourseBean or a RegistBean. The activity must
 * therefore tell the two results apart by type. Parse failures also call BaseApp.netErrors(). One
 * lazily created CompositeDisposable holds the subscriptions until stop().
 */
package io.dcloud.zhixue.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.course.MyCourseActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.ListenerCourseBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class CourseActivityPresenter implements Contract.BasePresenter {
    /**
     * Screen that receives every result and error; it may be null, and every call is guarded.
     */
    private MyCourseActivity myCourseActivity;
    //创建RxJavaDataImp
    private RxJavaDataImp rxJavaDataImp;
    //订阅管理
    private CompositeDisposable mCompositeDisposable;
    public CourseActivityPresenter(MyCourseActivity myCourseActivity){
        this.myCourseActivity = myCourseActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Setting the field to null lets the next onSubscribe build a new container through its null
     * check.
     */
    public void stop() {
        //解除订阅
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void start() {

    }

    /**
     * Arguments come as (param, header) but are passed on as (header, param); callers must keep
     * that order.
     */
    public void listenerCourse(Map<String, Object> param, Map<String, Object> header) {
        // Listing uses postData, while deletion below uses getData.
        rxJavaDataImp.postData("https://student.api.edu-service.example/class/r_list", header, param, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Both calls share one container, so if listing and deletion overlap, stop()
                // cancels both.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
            @Override
            public void onNext(ResponseBody body) {
                try {
                    // Reads the whole body once; a second string() call on the same body would
                    // fail.
                    String s = body.string();
                    ListenerCourseBean listenerCourseBean = new Gson().fromJson(s, ListenerCourseBean.class);
                    if (myCourseActivity != null) {
                        myCourseActivity.onScuess(listenerCourseBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides printing, a bad body triggers the app-wide network error handler,
                    // but the activity gets no onFaile.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The message may be null and is passed to onFaile unchanged.
                Log.i("errors", e.getMessage() + "fsdf4==========");
                if (myCourseActivity != null) {
                    myCourseActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Same (param, header) argument order as listenerCourse; which entry to delete is carried in
     * param.
     */
    public void deletelisten(Map<String, Object> param, Map<String, Object> header) {
        rxJavaDataImp.getData("https://student.api.edu-service.example/class/r_del", header, param, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }
            @Override
            public void onNext(ResponseBody body) {
                try {
                    String s = body.string();
                    Log.i("zhucebbbbnnn", s + "-----------------");
                    // The delete reply is mapped to RegistBean.
                    RegistBean registBean = new Gson().fromJson(s, RegistBean.class);

                    if (myCourseActivity != null) {
                        // The same onScuess name as listing, but with a RegistBean, so the
                        // activity can tell a delete reply apart by its type.
                        myCourseActivity.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same handling as the listing call: printed, then the global network error
                    // handler.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The "n67z" suffix marks delete failures in the log.
                Log.i("error", e.getMessage() + "n67z==========");
                if (myCourseActivity != null) {
                    myCourseActivity.onFaile(e.getMessage());
                }
            }

            // No completion work; results are delivered only in onNext.
            @Override
            public void onComplete() {

            }
        });
    }

}
