/*
 * Sends course requests through RxJavaDataImp: sign-up, card check, audition info, course
 * duration, bought projects, course list and closing the guide. Each parsed reply goes to
 * whichever screen built the presenter. Each constructor stores its view in one field and leaves
 * the other view fields null, so at most one branch of each if/else chain can run. Every onNext
 * reads the body as text and looks for error_code with fastjson. An error_code of -5 goes to that
 * view's startLogin with the server's msg; any other reply is mapped by Gson to a bean and handed
 * to onScuess. Which views hear of failures through onFaile differs from one method to the next.
 */
package io.dcloud.zhixue.presenter.course;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxcourse.ZXCourseRecordActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXStuHaveBuyActivity;
import io.dcloud.zhixue.activity.zxcourse.ZXStudentAllProjectActivity;
import io.dcloud.zhixue.activity.zxmy.ZXInformationListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxcourse.EstAddBean;
import io.dcloud.zhixue.bean.zxcourse.ZXAuditionBean;
import io.dcloud.zhixue.bean.zxcourse.ZXClassBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseDurationBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.bean.zxcourse.ZXguidanceBean;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseTabFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 课程试听
 */
public class ZXAuditionPresenter implements Contract.BasePresenter{

    /**
     * View fields. Only the one set by the constructor used is non-null, and none is reassigned
     * afterwards.
     */
    private ZXStuHaveBuyActivity ZXStuHaveBuyActivity ;
    private ZXCourseFragment ZXCourseFragment ;
    private ZXInformationListActivity ZXInformationListActivity ;
    private ZXCourseRecordActivity ZXCourseRecordActivity;
    /**
     * Assigned in each constructor, so every request method can use it without a null check.
     */
    private RxJavaDataImp rxJavaDataImp;
    private ZXStudentAllProjectActivity studentAllProjectActivity;
    private ZXCourseTabFragment ZXCourseTabFragment;

    /**
     * Only with this constructor can estAdd, checkCard and yindao deliver anything, since they
     * report to ZXCourseFragment alone. It is also one of the targets for starts, analyse,
     * inprojList and getListClass.
     */
    public ZXAuditionPresenter(ZXCourseFragment ZXCourseFragment){
        this.ZXCourseFragment = ZXCourseFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * Among the request methods, only getListClass reports to ZXCourseTabFragment, both for
     * results and for failures.
     */
    public ZXAuditionPresenter(ZXCourseTabFragment ZXCourseTabFragment){
        this.ZXCourseTabFragment = ZXCourseTabFragment;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * Only inprojList reports to this activity.
     */
    public ZXAuditionPresenter(ZXStudentAllProjectActivity studentAllProjectActivity){
        this.studentAllProjectActivity = studentAllProjectActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * Only inprojList reports to this activity. It is the last branch in that method's chains.
     */
    public ZXAuditionPresenter(ZXStuHaveBuyActivity ZXStuHaveBuyActivity){
        this.ZXStuHaveBuyActivity = ZXStuHaveBuyActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * Only analyse reports to this activity.
     */
    public ZXAuditionPresenter(ZXCourseRecordActivity ZXCourseRecordActivity){
        this.ZXCourseRecordActivity = ZXCourseRecordActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }

    /**
     * Does nothing. Requests start only when one of the methods below is called.
     */
    @Override
    public void start() {

    }
    /**
     *报名
     */
    public void estAdd(final Map<String, Object> headerMaps){
        // Called through getDatas with headers only, unlike getData, which also takes a parameter
        // map.
        rxJavaDataImp.getDatas("https://student.api.learnhub.example/newclass/est_add", headerMaps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    // Trace: a reply {"error_code":-5,"msg":"m"} has the key, yields -5 and calls
                    // startLogin(BaseApp.activity, "m"), then returns without building a bean. A
                    // reply with error_code 0, or with no such key, falls through to the Gson
                    // mapping.
                    if(jsonObject.containsKey("error_code")){
                        // The cast throws if the server sends a non-integer code; the catch below
                        // then tells the fragment of the failure.
                        int error_code = (Integer)jsonObject.get("error_code");
                        final String msg = jsonObject.getString("msg");
                        // On -5 the method returns even when ZXCourseFragment is null, so nothing
                        // at all is delivered in that case.
                        if(error_code == -5){
                            if(ZXCourseFragment != null){
                                ZXCourseFragment.startLogin( BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    // The same text that fastjson checked is mapped again, here by Gson, into the
                    // bean type the fragment expects.
                    EstAddBean estAddBean = new Gson().fromJson(string, EstAddBean.class);
                    // This is reached only when the object was built with a ZXCourseFragment; with
                    // any other constructor the call throws into the catch, with no view to tell.
                    ZXCourseFragment.onScuess(estAddBean);

                } catch (Exception e) {
                    // Read, parse and dispatch failures all end here; the fragment, if set, is told.
                    e.printStackTrace();
                    if (ZXCourseFragment != null) {
                        ZXCourseFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                // Transport errors for this request are only logged; no view is told.
                Log.i("error", e.getMessage()+"mmmm==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     *检测卡号
     */
    public void checkCard(final Map<String, Object> headerMaps,Map<String, Object> parems){
        // Sends headers and parems and maps an accepted reply to RegistBean. It shares the -5
        // handling of estAdd.
        rxJavaDataImp.getData("https://student.api.learnhub.example/agreement/check_card", headerMaps,parems, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    if(jsonObject.containsKey("error_code")){
                        int error_code = (Integer)jsonObject.get("error_code");
                        final String msg = jsonObject.getString("msg");
                        if(error_code == -5){
                            if(ZXCourseFragment != null){
                                ZXCourseFragment.startLogin( BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    RegistBean registBean = new Gson().fromJson(string, RegistBean.class);
                    // Like estAdd, this line reaches only ZXCourseFragment. With another
                    // constructor the exception falls into the catch below.
                    ZXCourseFragment.onScuess(registBean);

                } catch (Exception e) {
                    // Any exception here is printed only, and no view is told of it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                // Transport errors are logged only, as in estAdd.
                Log.i("error", e.getMessage()+"1111==========");
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     *待开课试听
     */
    public void starts(final Map<String, Object> headerMaps, Map<String, Object> parems){
        // Requests audition data with headers and parems and delivers a ZXAuditionBean.
        rxJavaDataImp.getData("https://student.api.learnhub.example/newclass/audition_sid", headerMaps, parems,
                new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            String string = value.string();
                            // An empty body ends the call without notifying any view.
                            if (TextUtils.isEmpty(string)) return;
                            JSONObject jsonObject = JSONObject.parseObject(string);
                            if(jsonObject.containsKey("error_code")){
                                int error_code = (Integer)jsonObject.get("error_code");
                                final String msg = jsonObject.getString("msg");
                                if(error_code == -5){
                                    // Views are tried in a fixed order. Because only one view
                                    // field is non-null, the order decides nothing in practice.
                                    if(ZXInformationListActivity != null){
                                        ZXInformationListActivity.startLogin( BaseApp.activity,msg);
                                    }else if(ZXCourseFragment != null){
                                        ZXCourseFragment.startLogin( BaseApp.activity,msg);
                                    }
                                    return;
                                }
                            }
                            // Reached for any reply without error_code, or with a code other than
                            // -5. Such codes are not inspected further here.
                            ZXAuditionBean auditionBean = new Gson().fromJson( string, ZXAuditionBean.class);

                            if (ZXInformationListActivity != null) {
                                ZXInformationListActivity.onScuess(auditionBean);
                            }else if (ZXCourseFragment != null) {
                                ZXCourseFragment.onScuess(auditionBean);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Calling the observer's own onError sends read, parse and cast
                            // failures down the same onFaile path as transport errors.
                            onError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null, in which case the log shows "null" before
                        // the suffix and onFaile receives null.
                        Log.i("error", e.getMessage()+"2222==========");
                        if (ZXInformationListActivity != null) {
                            ZXInformationListActivity.onFaile(e.getMessage());
                        }else if (ZXCourseFragment != null) {
                            ZXCourseFragment.onFaile(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * 课程时长
     */
    public void analyse(final Map<String, Object> headerMaps) {
        // Requests course duration with headers only and delivers a ZXCourseDurationBean to one of
        // three views.
        rxJavaDataImp.getDatas("https://student.api.learnhub.example/newclass/analyse", headerMaps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    // The raw reply is logged before the empty check, so an empty reply still
                    // appears in the log.
                    Log.e("tag", "onNext: " + string);
                    if (TextUtils.isEmpty(string)) return;
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        final String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            if (ZXInformationListActivity != null) {
                                ZXInformationListActivity.startLogin(BaseApp.activity, msg);
                            } else if (ZXCourseFragment != null) {
                                ZXCourseFragment.startLogin(BaseApp.activity, msg);
                            } else if (ZXCourseRecordActivity != null) {
                                // ZXCourseRecordActivity comes last in every chain of this method,
                                // matching the order used for success and failure.
                                ZXCourseRecordActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    // Built only after the -5 check has passed, so a login-required reply never
                    // becomes a duration bean.
                    ZXCourseDurationBean durationBean = new Gson().fromJson(string, ZXCourseDurationBean.class);

                    if (ZXInformationListActivity != null) {
                        ZXInformationListActivity.onScuess(durationBean);
                    } else if (ZXCourseFragment != null) {
                        ZXCourseFragment.onScuess(durationBean);
                    } else if (ZXCourseRecordActivity != null) {
                        ZXCourseRecordActivity.onScuess(durationBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Same routing as in starts: the exception becomes an onFaile call on
                    // whichever view is set.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "3333==========");
                if (ZXInformationListActivity != null) {
                    ZXInformationListActivity.onFaile(e.getMessage());
                } else if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                } else if (ZXCourseRecordActivity != null) {
                    // With no view set, the failure is only logged.
                    ZXCourseRecordActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取已购项目
     */
    public void inprojList(final Map<String, Object> headerMaps) {
        // Fetches the list of bought projects with headers only and delivers a
        // ZXCourseProlistBean.
        rxJavaDataImp.getDatas("https://student.api.learnhub.example/person/c_list", headerMaps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    if (TextUtils.isEmpty(string)) return;
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        final String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            // On -5, studentAllProjectActivity is tried before ZXCourseFragment,
                            // while on success and failure ZXCourseFragment comes first. With only
                            // one view field set, the order does not change which view is called.
                            if (studentAllProjectActivity != null) {
                                studentAllProjectActivity.startLogin(BaseApp.activity, msg);
                            } else if (ZXCourseFragment != null) {
                                ZXCourseFragment.startLogin(BaseApp.activity, msg);
                            } else if (ZXStuHaveBuyActivity != null) {
                                ZXStuHaveBuyActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    // One bean type serves all three views, so any of them must accept
                    // ZXCourseProlistBean through onScuess.
                    ZXCourseProlistBean prolistBean = new Gson().fromJson(string, ZXCourseProlistBean.class);
                    if (ZXCourseFragment != null) {
                        ZXCourseFragment.onScuess(prolistBean);
                    } else if (studentAllProjectActivity != null) {
                        studentAllProjectActivity.onScuess(prolistBean);
                    } else if (ZXStuHaveBuyActivity != null) {
                        ZXStuHaveBuyActivity.onScuess(prolistBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and dispatch errors are passed to onError below, which tells the same
                    // view that a result would have reached.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "4444==========");
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                } else if (studentAllProjectActivity != null) {
                    studentAllProjectActivity.onFaile(e.getMessage());
                } else if (ZXStuHaveBuyActivity != null) {
                    ZXStuHaveBuyActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 我的课程列表
     */
    public void getListClass(final Map<String, Object> headerMaps, Map<String, Object> params) {
        // Requests the user's course list with headers and params and delivers a ZXClassBean.
        rxJavaDataImp.getData("https://student.api.learnhub.example/newclass/c_course", headerMaps, params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    if (TextUtils.isEmpty(string)) return;
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        final String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            // ZXCourseTabFragment is tried first on -5, but it comes second in the
                            // success and failure blocks below.
                            if (ZXCourseTabFragment != null) {
                                ZXCourseTabFragment.startLogin(BaseApp.activity, msg);
                            } else if (ZXCourseFragment != null) {
                                ZXCourseFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    // Logged only after the -5 check, so replies that lead to login are not logged
                    // here.
                    Log.e("tag", "onNext: " + string);
                    ZXClassBean classBean = new Gson().fromJson(string, ZXClassBean.class);
                    // These are two separate ifs, not an else-if chain. With the constructors
                    // shown only one fragment is set, so one view gets the bean.
                    if (ZXCourseFragment != null) {
                        ZXCourseFragment.onScuess(classBean);
                    }
                    if (ZXCourseTabFragment != null) {
                        ZXCourseTabFragment.onScuess(classBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "5555==========");
                // Failures are likewise sent to each fragment that is set, with no else between
                // them.
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }
                if (ZXCourseTabFragment != null) {
                    ZXCourseTabFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     *关闭引导
     */
    public void yindao(final Map<String, Object> headerMaps){
        // Turns the help guide off on the server; the body is not checked for emptiness, so an
        // empty reply fails in parsing and reaches the fragment as a failure.
        rxJavaDataImp.getDatas("https://student.api.learnhub.example/person/no_help", headerMaps, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String string = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    if(jsonObject.containsKey("error_code")){
                        int error_code = (Integer)jsonObject.get("error_code");
                        final String msg = jsonObject.getString("msg");
                        if(error_code == -5){
                            // Only ZXCourseFragment can be sent to login here. With any other
                            // constructor a -5 reply returns silently.
                            if(ZXCourseFragment != null){
                                ZXCourseFragment.startLogin( BaseApp.activity,msg);
                            }
                            return;
                        }
                    }
                    // Logged after the -5 check, so only replies that go on to Gson mapping are
                    // printed.
                    Log.e("TAG", "onNext: string====-=-="+string );
                    ZXguidanceBean guidanceBean = new Gson().fromJson(string, ZXguidanceBean.class);
                    // Unlike estAdd and checkCard, this call is guarded, so with no fragment set
                    // the reply is dropped without an exception.
                    if (ZXCourseFragment != null) {
                        ZXCourseFragment.onScuess(guidanceBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reports the failure directly instead of through onError, which would tell
                    // the same fragment.
                    if (ZXCourseFragment != null) {
                        ZXCourseFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                // Transport errors are logged and then reported to the fragment, if there is one.
                Log.i("error", e.getMessage()+"6666==========");
                if (ZXCourseFragment != null) {
                    ZXCourseFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
