/*
 * Sends the question-related HTTP requests for the one screen that built the presenter and hands
 * each parsed reply back to that screen. Each constructor stores one view (the ask fragment, the
 * question list fragment, the mine fragment or a FloorView) and leaves the other three null. Every
 * callback therefore null-checks, and only the stored view is ever notified. Each request goes
 * through RxJavaDataImp with an Observer that reads the body as JSON text. Most handlers treat
 * error_code -5 as a call to the view's startLogin with the server's msg; otherwise Gson maps the
 * text onto a bean passed to onScuess. Transport errors go to onFaile, parse failures to
 * BaseApp.netErrors, and stop() clears the requests registered in onSubscribe.
 */
package io.dcloud.zhixue.presenter.my;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.QuestListBean;
import io.dcloud.zhixue.bean.RedStatusBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.bean.zxcourse.ZXPersonalBean;
import io.dcloud.zhixue.bean.zxmy.ProjectBean;
import io.dcloud.zhixue.fragment.question.ZXAskQuesFragment;
import io.dcloud.zhixue.fragment.question.ZXQuesListFragment;
import io.dcloud.zhixue.fragment.zxmy.ZXMineFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.view.FloorView;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

/**
 * @describe：申请提问
 */

public class ZXAskQuestionPresenter implements Contract.BasePresenter {
    /**
     * One data-access object serves every request of this presenter. Each constructor creates it,
     * so it is never null once the object exists.
     */
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Holds the Disposables of running requests. The first onSubscribe creates it, and stop() sets
     * it back to null, so a request started after stop() gets a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;
    private int count = 15;
    /**
     * Only one of these four view references is non-null per instance, chosen by the constructor.
     * A method aimed at another view still makes its network call but notifies nobody.
     */
    private ZXAskQuesFragment ZXAskQuesFragment;
    private ZXQuesListFragment ZXQuesListFragment;
    private ZXMineFragment ZXMineFragment;
    private FloorView floorView;
    private HashMap<String, Object> blist;

    public ZXAskQuestionPresenter(ZXAskQuesFragment ZXAskQuesFragment) {
        this.ZXAskQuesFragment = ZXAskQuesFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXAskQuestionPresenter(ZXQuesListFragment ZXQuesListFragment) {
        this.ZXQuesListFragment = ZXQuesListFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXAskQuestionPresenter(ZXMineFragment ZXMineFragment) {
        this.ZXMineFragment = ZXMineFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXAskQuestionPresenter(FloorView floorView) {
        this.floorView = floorView;
        rxJavaDataImp = new RxJavaDataImp();
    }
    @Override
    public void start() {
        // GETs the project list and delivers a ProjectBean to the ask fragment only. This handler
        // has no error_code check, so an error reply is still mapped by Gson and passed to
        // onScuess.
        rxJavaDataImp.getData("https://student.api.school.example/login/p_list", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The container is created lazily here. The isDisposed check matters because
                // adding to a disposed CompositeDisposable would dispose d at once and cancel the
                // request.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // ResponseBody.string() consumes the body, so it can be read only once. An
                    // IOException here or a Gson mapping failure lands in the catch and becomes
                    // BaseApp.netErrors.
                    String json = value.string();
                    ProjectBean projectBean = new Gson().fromJson(json, ProjectBean.class);
                    if (ZXAskQuesFragment != null) ZXAskQuesFragment.onScuess(projectBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "ffff==========");
                // Only the ask fragment hears about a failed project-list request. A presenter
                // built for another view logs the error and stops there.
                if (ZXAskQuesFragment != null) ZXAskQuesFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Cancels every request whose Disposable was added in onSubscribe, then drops the container.
     * Calling it twice, or before any request, does nothing because of the null check.
     */
    public void stop() {
        if (null != mCompositeDisposable) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * GETs qstatus with the given header map and passes a RedStatusBean to the ask fragment or, if
     * that is null, to the mine fragment.
     */
    public void getRed(Map<String, Object> header) {
        rxJavaDataImp.getDatas("https://student.api.school.example/blem/qstatus", header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    Log.e("tag", "onNext:red " + json);
                    // TextUtils.isEmpty is true only for null or zero length. An empty body
                    // therefore skips every callback, and the view is told nothing.
                    if (!TextUtils.isEmpty(json)) {
                        final JSONObject jsonObject = JSONObject.parseObject(json.trim());
                        if (jsonObject.containsKey("error_code")) {
                            // The cast expects fastjson to have parsed error_code as an Integer.
                            // {"error_code":-5,"msg":"x"} takes the login branch with "x". A
                            // quoted "-5" throws ClassCastException and ends in netErrors. Any
                            // other code falls through to normal mapping.
                            int errCode = (int) jsonObject.get("error_code");
                            String error_content = jsonObject.getString("msg");
                            if (errCode == -5) {
                                if (ZXAskQuesFragment != null)
                                    ZXAskQuesFragment.startLogin(BaseApp.activity, error_content);
                                else if (ZXMineFragment != null)
                                    ZXMineFragment.startLogin(BaseApp.activity, error_content);
                                // Returning here skips bean mapping, so after startLogin the view
                                // never receives onScuess for this reply.
                                return;
                            }
                        }
                        // A reply whose data field is missing or null is dropped without telling
                        // the view. This happens even when error_code carries a value other than
                        // -5.
                        if (jsonObject.get("data") == null) return;
                        RedStatusBean redStatusBean = new Gson().fromJson(json, RedStatusBean.class);
                        // The else-if picks at most one view. Since only one reference is set per
                        // instance, a presenter built for the list fragment or FloorView discards
                        // the result.
                        if (ZXAskQuesFragment != null) ZXAskQuesFragment.onScuess(redStatusBean);
                        else if (ZXMineFragment != null) ZXMineFragment.onScuess(redStatusBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "ggg==========");
                if (ZXAskQuesFragment != null) ZXAskQuesFragment.onFaile(e.getMessage());
                else if (ZXMineFragment != null) ZXMineFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * POSTs the header map to u_list and maps the reply to ZXPersonalBean. The result is meant for
     * either the question list fragment or the mine fragment.
     */
    public void postCode(Map<String, Object> header) {
        rxJavaDataImp.postDatas("https://student.api.school.example/blem/u_list", header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errCode = (int) jsonObject.get("error_code");
                        String error_content = jsonObject.getString("msg");
                        if (errCode == -5) {
                            // The login redirect goes to the list fragment first and falls back to
                            // the mine fragment. The ask fragment is never redirected from this
                            // request.
                            if (ZXQuesListFragment != null)
                                ZXQuesListFragment.startLogin(BaseApp.activity, error_content);
                            else if (ZXMineFragment != null)
                                ZXMineFragment.startLogin(BaseApp.activity, error_content);
                            return;
                        }
                    }
                    ZXPersonalBean zxPersonalBean = new Gson().fromJson(json, ZXPersonalBean.class);
                    // These are two independent ifs rather than else-if. Because only one
                    // reference is set, exactly one of them fires, or neither for the ask fragment
                    // or FloorView.
                    if (ZXQuesListFragment != null) ZXQuesListFragment.onScuess(zxPersonalBean);
                    if (ZXMineFragment != null) ZXMineFragment.onScuess(zxPersonalBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "hhh==========");
                if (ZXQuesListFragment != null) ZXQuesListFragment.onFaile(e.getMessage());
                if (ZXMineFragment != null) ZXMineFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * GETs qlist, passing the header map and the second map to RxJavaDataImp.getData. A
     * QuestListBean goes to the list fragment, which is also the only view offered the -5 login
     * redirect.
     */
    public void getquesList(Map<String, Object> headParams, Map<String, Object> bodyParams) {
        rxJavaDataImp.getData("https://student.api.school.example/blem/qlist", headParams, bodyParams, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errCode = (int) jsonObject.get("error_code");
                        String error_content = jsonObject.getString("msg");
                        if (errCode == -5) {
                            if (ZXQuesListFragment != null)
                                ZXQuesListFragment.startLogin(BaseApp.activity, error_content);
                            // With no list fragment set, a -5 reply ends here silently.
                            return;
                        }
                    }

                    QuestListBean questListBean = new Gson().fromJson(json, QuestListBean.class);
                    if (ZXQuesListFragment != null) ZXQuesListFragment.onScuess(questListBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "jjj==========");
                if (ZXQuesListFragment != null) ZXQuesListFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Submits a question by passing both maps to postDatanns, then delivers the reply, parsed as
     * RegistBean, to the ask fragment. The blist that is sent is the parameter, not the field of
     * the same name, which this method leaves untouched.
     */
    public void submitquesList(Map<String, Object> map, HashMap<String, Object> blist) {
        rxJavaDataImp.postDatanns("https://student.api.school.example/blem/qsubmit", map, blist, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errCode = (int) jsonObject.get("error_code");
                        String error_content = jsonObject.getString("msg");
                        if (errCode == -5) {
                            if (ZXAskQuesFragment != null)
                                ZXAskQuesFragment.startLogin(BaseApp.activity, error_content);
                            return;
                        }
                    }

                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);
                    // The ask fragment receives a RegistBean here. It also receives ProjectBean,
                    // RedStatusBean and UploadFileBean through onScuess, so it must tell the
                    // results apart by type.
                    if (ZXAskQuesFragment != null) ZXAskQuesFragment.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "kkkk==========");
                if (ZXAskQuesFragment != null) ZXAskQuesFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Uploads a single multipart part through uploadFile with the fixed first argument "1". It
     * hands an UploadFileBean to the ask fragment.
     */
    public void UploadFile(MultipartBody.Part file) {
        rxJavaDataImp.uploadFile("1", file, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    JSONObject jsonObject = JSONObject.parseObject(json.trim());
                    if (jsonObject.containsKey("error_code")) {
                        int errCode = (int) jsonObject.get("error_code");
                        String error_content = jsonObject.getString("msg");
                        if (errCode == -5) {
                            if (ZXAskQuesFragment != null)
                                ZXAskQuesFragment.startLogin(BaseApp.activity, error_content);
                            return;
                        }
                    }
                    Log.e("tag", "onNext: " + json);
                    UploadFileBean uploadFileBean = new Gson().fromJson(json, UploadFileBean.class);
                    if (ZXAskQuesFragment != null) ZXAskQuesFragment.onScuess(uploadFileBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "lll==========");
                if (ZXAskQuesFragment != null) ZXAskQuesFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Posts a follow-up to qagain for the FloorView. This handler has no error_code check, so a -5
     * reply is still parsed as RegistBean and passed to onScuess rather than triggering
     * startLogin.
     */
    public void quest_again(Map<String, Object> map, HashMap<String, Object> blist) {
        rxJavaDataImp.postDatanns("https://student.api.school.example/blem/qagain", map, blist, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (null != mCompositeDisposable && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    String json = value.string();
                    RegistBean registBean = new Gson().fromJson(json, RegistBean.class);
                    if (floorView != null) floorView.onScuess(registBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "zzzz==========");
                if (floorView != null) floorView.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
