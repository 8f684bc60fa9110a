/*
 * Sends requests for RecodeActivity through RxJavaDataImp: one posts a single map and yields a
 * RecodeCourseBean, the other sends parameters plus headers and yields a RegistBean. Each observer
 * registers its Disposable in a shared, lazily created CompositeDisposable that stop() clears. It
 * then passes the parsed bean to the activity's onScuess, or the error message to onFaile.
 */
package io.dcloud.zhixue.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.course.RecodeActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RecodeCourseBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class RecodeCoursePresenter implements Contract.BasePresenter {

    private RxJavaDataImp rxJavaDataImp;
    private RecodeActivity recodeActivity;
    /**
     * The first onSubscribe builds this and stop() sets it back to null, so the next stop()
     * cancels only the requests started after the previous one.
     */
    private CompositeDisposable mCompositeDisposable;

    public RecodeCoursePresenter(RecodeActivity recodeActivity){
        this.recodeActivity=recodeActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * Disposes pending requests so their callbacks no longer reach the activity. It does nothing
     * when no request has been made since the last call.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }

    }


    /**
     * Passes one map to postDatas, with no separate header map as cancelCourse has. A body that
     * fails to read or parse triggers BaseApp.netErrors() and no view callback.
     */
    public void recodeCourse(Map<String,Object> stringStringMap){
        rxJavaDataImp.postDatas("https://student.api.example/class/co_list", stringStringMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering before any result arrives lets stop() cancel a request that never
                // answers.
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
                    RecodeCourseBean courseBean =gson.fromJson(json,RecodeCourseBean.class);
                    if (recodeActivity != null)
                        recodeActivity.onScuess(courseBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // getMessage() may be null, which gives a log line starting with "null" and a null
                // argument to onFaile.
                Log.i("errors", e.getMessage()+"b76==========");
                if (recodeActivity != null)
                    recodeActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Takes stringMap before headerMap. The RegistBean result goes to the same onScuess as the
     * RecodeCourseBean from recodeCourse, so the activity must tell the replies apart by type.
     */
    public void cancelCourse(Map<String, Object> stringMap, Map<String, Object> headerMap) {
        rxJavaDataImp.getData("https://student.api.example/class/co_del", stringMap, headerMap, new Observer<ResponseBody>() {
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
                    RegistBean regBean =gson.fromJson(json,RegistBean.class);
                    if (recodeActivity != null)
                        recodeActivity.onScuess(regBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage()+"h5h==========");
                if (recodeActivity != null)
                    recodeActivity.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
