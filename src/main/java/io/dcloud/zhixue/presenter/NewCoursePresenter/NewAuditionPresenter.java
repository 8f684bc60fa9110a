/*
 * Fetches course data for the new-course screens over HTTP and hands each parsed result to
 * whichever screen created the presenter. Each constructor stores one view in its own field and
 * leaves the others null, so every callback picks its target by testing those fields for null in a
 * fixed order. Every request method follows the same path. It reads the body as text and checks it
 * with fastjson for an error_code of -5; on that code it asks the view to log in again and stops.
 * Otherwise it parses the same text with Gson into a bean and passes it to onScuess, while most
 * methods pass transport errors to onFaile.
 */
package io.dcloud.zhixue.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.newcourse.NewCourseRecordActivity;
import io.dcloud.zhixue.activity.newcourse.NewStuHaveBuyActivity;
import io.dcloud.zhixue.activity.newcourse.NewStudentAllProjectActivity;
import io.dcloud.zhixue.activity.newmy.NewInformationListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.newcourse.EstAddBean;
import io.dcloud.zhixue.bean.newcourse.NewAuditionBean;
import io.dcloud.zhixue.bean.newcourse.NewClassBean;
import io.dcloud.zhixue.bean.newcourse.NewCourseDurationBean;
import io.dcloud.zhixue.bean.newcourse.NewCourseProlistBean;
import io.dcloud.zhixue.bean.newcourse.NewguidanceBean;
import io.dcloud.zhixue.fragment.newcourse.NewCourseFragment;
import io.dcloud.zhixue.fragment.newcourse.NewCourseTabFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Holds one RxJavaDataImp and one view reference. The contract's start method does nothing, so
 * callers go straight to the request methods, and each method delivers its result asynchronously
 * through its Observer.
 */
public class NewAuditionPresenter implements Contract.BasePresenter {
    /**
     * Each constructor creates a new one. Requests with one parameter map go through getDatas;
     * requests with a parameter map plus a second map go through getData.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Only the field matching the constructor used is set and the rest stay null. The callbacks
     * below rely on this when they test the view fields for null to decide where results and
     * failures go.
     */
    private NewCourseFragment newCourseFragment;
    private NewCourseTabFragment newCourseTabFragment;
    private NewStudentAllProjectActivity studentAllProjectActivity;
    private NewStuHaveBuyActivity newStuHaveBuyActivity;
    private NewInformationListActivity newInformationListActivity;
    private NewCourseRecordActivity newCourseRecordActivity;

    public NewAuditionPresenter(NewCourseFragment newCourseFragment) {
        this.newCourseFragment = newCourseFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewCourseTabFragment newCourseTabFragment) {
        this.newCourseTabFragment = newCourseTabFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewStudentAllProjectActivity studentAllProjectActivity) {
        this.studentAllProjectActivity = studentAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewStuHaveBuyActivity newStuHaveBuyActivity) {
        this.newStuHaveBuyActivity = newStuHaveBuyActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewAuditionPresenter(NewCourseRecordActivity newCourseRecordActivity) {
        this.newCourseRecordActivity=newCourseRecordActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    @Override
    public void start() {

    }

    /**
     * Sends map to the est_add endpoint and gives the resulting EstAddBean to newCourseFragment.
     * onError here only logs, so the fragment gets no failure callback for a transport error.
     */
    public void estAdd(Map<String, Object> map) {

        rxJavaDataImp.getDatas("https://student.api.example/newclass/est_add", map,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // The body is read once into a string. That one string serves both the
                    // fastjson error check and the Gson parse below, so the stream is not read
                    // twice.
                    String stringline = responseBody.string();
                    JSONObject json = JSONObject.parseObject(stringline);
                    // 如果服务器端返回-5代表需要重新登录
                    if (json.containsKey("error_code")) {
                        // The cast needs error_code to be a JSON integer; any other type throws
                        // and lands in the catch, which only prints the stack trace. A code other
                        // than -5 does not stop the flow, and the body still goes on to Gson.
                        int error_code = (int) json.get("error_code");
                        String msg = json.getString("msg");
                        if (error_code == -5) {
                            if (newCourseFragment != null) {
                                // 需要重新登录
                                newCourseFragment.startLogin(BaseApp.activity, msg);
                            }
                            // Returning here means no bean is built and onScuess is not called for
                            // a -5 reply. This holds even when newCourseFragment is null and
                            // nobody was asked to log in.
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    EstAddBean estAddBean = gson.fromJson(stringline, EstAddBean.class);
                    // Any exception from reading, parsing or this call ends in the catch below,
                    // which only prints it. The view is not told.
                    newCourseFragment.onScuess(estAddBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The text appended after the message marks which request failed in the log.
                // e.getMessage() may be null, which string concatenation prints as "null".
                Log.i("error",e.getMessage()+"mmmm==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Queries the check_card endpoint with both maps and delivers a RegistBean to
     * newCourseFragment. The same -5 rule applies, and transport errors are only logged.
     */
    public void checkCard(Map<String, Object> map,Map<String, Object> mapurl) {
        rxJavaDataImp.getData("https://student.api.example/agreement/check_card", map,mapurl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    JSONObject json = JSONObject.parseObject(stringline);
                    // 如果服务器端返回-5代表需要重新登录
                    if (json.containsKey("error_code")) {
                        int error_code = (int) json.get("error_code");
                        String msg = json.getString("msg");
                        if (error_code == -5) {
                            if (newCourseFragment != null) {
                                // 需要重新登录
                                newCourseFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    RegistBean registBean = gson.fromJson(stringline, RegistBean.class);
                    newCourseFragment.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"1111==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the audition_sid endpoint with both maps and delivers a NewAuditionBean. Targets
     * are tried as newInformationListActivity, then newCourseFragment, and only the first non-null
     * one is notified, both for login and for success.
     */
    public void starts(Map<String, Object> map,Map<String, Object> mapurl) {

        rxJavaDataImp.getData("https://student.api.example/newclass/audition_sid", map, mapurl,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    // An empty body is dropped here: no JSON parse takes place and neither
                    // onScuess nor onFaile is called.
                    if (!TextUtils.isEmpty(stringline)) {
                        JSONObject json = JSONObject.parseObject(stringline);
                        // 如果服务器端返回-5代表需要重新登录
                        if (json.containsKey("error_code")) {
                            int error_code = (int) json.get("error_code");
                            String msg = json.getString("msg");
                            if (error_code == -5) {
                                if(newInformationListActivity!=null){
                                    // 需要重新登录
                                    newInformationListActivity.startLogin(BaseApp.activity, msg);
                                }else if(newCourseFragment!=null){
                                    // 需要重新登录
                                    newCourseFragment.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        NewAuditionBean newAuditionBean = gson.fromJson(stringline, NewAuditionBean.class);
                        if(newInformationListActivity!=null){
                            newInformationListActivity.onScuess(newAuditionBean);
                        }else if(newCourseFragment!=null){
                            newCourseFragment.onScuess(newAuditionBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"2222==========");
                // Failures go to the target that the success path would choose, in the same order,
                // so a view gets onFaile only where it could also get onScuess.
                if(newInformationListActivity!=null){
                    newInformationListActivity.onFaile(e.getMessage());
                }else if(newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the analyse endpoint into a NewCourseDurationBean. There are three possible targets,
     * tried in the order information list activity, course fragment, then course record activity.
     * The first non-null one gets every callback.
     */
    public void analyse(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.example/newclass/analyse", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    Log.e("tag", "onNext: "+stringline);
                    if (!TextUtils.isEmpty(stringline)) {
                        JSONObject json = JSONObject.parseObject(stringline);
                        // 如果服务器端返回-5代表需要重新登录
                        if (json.containsKey("error_code")) {
                            int error_code = (int) json.get("error_code");
                            String msg = json.getString("msg");
                            if (error_code == -5) {
                                if(newInformationListActivity!=null){
                                    // 需要重新登录
                                    newInformationListActivity.startLogin(BaseApp.activity, msg);
                                }else if(newCourseFragment!=null){
                                    // 需要重新登录
                                    newCourseFragment.startLogin(BaseApp.activity, msg);
                                }else if(newCourseRecordActivity!=null){
                                    // The course record activity is last in the chain. It is asked
                                    // to log in only when both views before it are null.
                                    newCourseRecordActivity.startLogin(BaseApp.activity,msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        NewCourseDurationBean durationBean = gson.fromJson(stringline, NewCourseDurationBean.class);
                        if(newInformationListActivity!=null){
                            newInformationListActivity.onScuess(durationBean);
                        }else if(newCourseFragment!=null){
                            newCourseFragment.onScuess(durationBean);
                        }else if(newCourseRecordActivity!=null){
                            newCourseRecordActivity.onScuess(durationBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Here a failure while reading, parsing or delivering is passed into onError.
                    // The chosen view then gets onFaile with the exception's message instead of
                    // hearing nothing, unlike most methods in this class.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3333==========");
                if(newInformationListActivity!=null){
                    newInformationListActivity.onFaile(e.getMessage());
                }else if(newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if(newCourseRecordActivity!=null){
                    newCourseRecordActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the c_list endpoint with one map into a NewCourseProlistBean for the course fragment,
     * the all-projects activity or the bought-courses activity.
     */
    public void inprojList(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.example/person/c_list", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    if (!TextUtils.isEmpty(stringline)) {
                        JSONObject json = JSONObject.parseObject(stringline);
                        // 如果服务器端返回-5代表需要重新登录
                        if (json.containsKey("error_code")) {
                            int error_code = (int) json.get("error_code");
                            String msg = json.getString("msg");
                            if (error_code == -5) {
                                // The login order here is all-projects, fragment, then bought. The
                                // success and failure order below is fragment, all-projects, then
                                // bought. Because each constructor sets only one of these fields,
                                // both chains reach the same view.
                                if(studentAllProjectActivity!=null){
                                    // 需要重新登录
                                    studentAllProjectActivity.startLogin(BaseApp.activity, msg);
                                }else if(newCourseFragment!=null){
                                    // 需要重新登录
                                    newCourseFragment.startLogin(BaseApp.activity, msg);
                                }else if(newStuHaveBuyActivity!=null){
                                    // 需要重新登录
                                    newStuHaveBuyActivity.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        Gson gson = new Gson();
                        NewCourseProlistBean prolistBean = gson.fromJson(stringline, NewCourseProlistBean.class);
                        if(newCourseFragment!=null){
                            newCourseFragment.onScuess(prolistBean);
                        }else if(studentAllProjectActivity!=null){
                            studentAllProjectActivity.onScuess(prolistBean);
                        }else if(newStuHaveBuyActivity!=null){
                            newStuHaveBuyActivity.onScuess(prolistBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"4444==========");
                if(newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }else if(studentAllProjectActivity!=null){
                    studentAllProjectActivity.onFaile(e.getMessage());
                }else if(newStuHaveBuyActivity!=null){
                    newStuHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the c_course endpoint with both maps and delivers a NewClassBean to the course
     * fragment, the tab fragment or both.
     */
    public void getListClass(Map<String, Object> map,Map<String, Object> mapurl) {
        rxJavaDataImp.getData("https://student.api.example/newclass/c_course", map,mapurl, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    if (!TextUtils.isEmpty(stringline)) {
                        JSONObject json = JSONObject.parseObject(stringline);
                        // 如果服务器端返回-5代表需要重新登录
                        if (json.containsKey("error_code")) {
                            int error_code = (int) json.get("error_code");
                            String msg = json.getString("msg");
                            if (error_code == -5) {
                                // On a -5 reply the tab fragment is asked to log in first. The
                                // course fragment is asked only when the tab fragment is null, so
                                // at most one login prompt is started.
                                if(newCourseTabFragment!=null){
                                    newCourseTabFragment.startLogin(BaseApp.activity,msg);
                                }else if(newCourseFragment != null){
                                    // 需要重新登录
                                    newCourseFragment.startLogin(BaseApp.activity, msg);
                                }
                                return;
                            }
                        }
                        Log.e("tag", "onNext: "+ stringline);
                        Gson gson = new Gson();
                        NewClassBean classBean = gson.fromJson(stringline, NewClassBean.class);
                        // These are two separate checks, not an else-if chain, so every non-null
                        // fragment is notified. With the constructors shown, only one of them is
                        // ever set.
                        if(newCourseFragment!=null){
                            newCourseFragment.onScuess(classBean);
                        }
                        if (newCourseTabFragment != null){
                            newCourseTabFragment.onScuess(classBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"5555==========");
                if(newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }
                // Failures follow the same two independent checks as success, so each fragment
                // that could receive the class list also receives the error message.
                if(newCourseTabFragment != null){
                    newCourseTabFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Calls the no_help endpoint with one map and hands the NewguidanceBean to newCourseFragment
     * when it is set. There is no empty-body check before the fastjson parse, unlike starts and
     * analyse.
     */
    public void yindao(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.example/person/no_help", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    JSONObject json = JSONObject.parseObject(stringline);
                    // 如果服务器端返回-5代表需要重新登录
                    if (json.containsKey("error_code")) {
                        int error_code = (int) json.get("error_code");
                        String msg = json.getString("msg");
                        if (error_code == -5) {
                            if(newCourseFragment != null){
                                // 需要重新登录
                                newCourseFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Log.e("TAG", "onNext: string====-=-="+stringline);
                    Gson gson = new Gson();
                    final NewguidanceBean newguidanceBean = gson.fromJson(stringline, NewguidanceBean.class);
                    if(newCourseFragment!=null){
                        newCourseFragment.onScuess(newguidanceBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"6666==========");
                // Only the course fragment receives failures here. A presenter built for another
                // view logs the error and goes no further.
                if(newCourseFragment!=null){
                    newCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
