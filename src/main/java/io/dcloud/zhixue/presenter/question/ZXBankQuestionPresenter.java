/*
 * Runs the network requests behind the question-bank screens and routes each parsed response to
 * whichever view this presenter was built for. Each constructor stores one of TopicFragment,
 * ZXAllProjectActivity or ZXHaveBuyActivity and leaves the other two null, so callbacks check the
 * view they target before calling it. Each request method passes an endpoint and its maps to
 * RxJavaDataImp with an anonymous Observer. That Observer's onNext reads the body, treats a
 * negative error_code as a login prompt, and otherwise maps the JSON to a bean with Gson. Most
 * observers record their subscription in a shared CompositeDisposable that stop() clears; postCode
 * and postComment do not, so stop() does not cancel those two requests.
 */
package io.dcloud.zhixue.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.ZXAllProjectActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXHaveBuyActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.FrameBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.StatisticsBean;
import io.dcloud.zhixue.bean.UpdateBean;
import io.dcloud.zhixue.bean.zxcourse.ZXTeacherBean;
import io.dcloud.zhixue.bean.zxtopic.CountinueBean;
import io.dcloud.zhixue.bean.zxtopic.ZXProjectBean;
import io.dcloud.zhixue.bean.zxtopic.ZXTopicBean;
import io.dcloud.zhixue.fragment.zxbank.TopicFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class ZXBankQuestionPresenter implements Contract.BasePresenter {
    /**
     * Only getFirst and getcontinue also notify the two activity fields; every other request
     * reports to topicFragment alone, so under the activity constructors those results are not
     * delivered to any view.
     */
    private TopicFragment topicFragment;
    private ZXAllProjectActivity ZXAllProjectActivity;
    private RxJavaDataImp rxJavaDataImp;
    private ZXHaveBuyActivity ZXHaveBuyActivity;
    /**
     * Shared by all tracking requests; it is created lazily in onSubscribe and reset to null by
     * stop(), so a later request can recreate it.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void start() {

    }

    /**
     * 取消注册的rxJava订阅
     */
    public void stop() {
        // clear() disposes every tracked request at once; setting the field to null lets the next
        // onSubscribe build a new container.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Loads the topic list for TopicFragment; map and query pass through to RxJavaDataImp.getData
     * unchanged, and a success arrives as a ZXTopicBean.
     */
    public void getData(Map<String, Object> map, Map<String,Object> query) {
        rxJavaDataImp.getData("https://student.api.learnhub.example/newtopic/t_list", map,query,new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Every subscription is added here, so a single stop() cancels all outstanding
                // tracked requests together.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);
            }
            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    // The body is trimmed before fastjson parses it, but Gson below receives the
                    // untrimmed string.
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // Any negative error_code, such as -5 or -1, counts as needing login; a
                    // missing key, zero or a positive code continues to parsing. getIntValue is
                    // reached only when the key exists.
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){
                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                      // Returning here means a login response never reaches onScuess.
                      return;

                    }
                    ZXTopicBean bean = new Gson().fromJson(string, ZXTopicBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(bean);
                    }

                } catch (Exception e) {
                    // Parse failures are not forwarded to the fragment's onFaile;
                    // BaseApp.netErrors() is called instead, while transport failures arrive
                    // through onError below.
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() may be null; the concatenation still logs, printing the word
                // null.
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Each constructor creates its own RxJavaDataImp; the two view fields not passed in stay null
     * for the presenter's lifetime.
     */
    public ZXBankQuestionPresenter(TopicFragment topicFragment) {
        this.topicFragment = topicFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXBankQuestionPresenter(ZXAllProjectActivity ZXAllProjectActivity) {
        this.ZXAllProjectActivity = ZXAllProjectActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXBankQuestionPresenter(ZXHaveBuyActivity ZXHaveBuyActivity) {
        this.ZXHaveBuyActivity = ZXHaveBuyActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * Fetches project data through getDatas, which takes one map only, and delivers the same
     * ZXProjectBean, login prompt or error to each of the three views that is set.
     */
    public void getFirst(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.learnhub.example/newtopic/t_first", map, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);

            }
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){
                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        if (ZXAllProjectActivity!=null){
                            ZXAllProjectActivity.startLogin(BaseApp.activity,msg);
                        }
                        if (ZXHaveBuyActivity!=null){
                            ZXHaveBuyActivity.startLogin(BaseApp.activity,msg);
                        }
                         return;

                    }
                    ZXProjectBean bean = new Gson().fromJson(string, ZXProjectBean.class);
                    if (topicFragment != null) {
                        topicFragment.onScuess(bean);
                    }
                    if (ZXAllProjectActivity!=null){
                        ZXAllProjectActivity.onScuess(bean);
                    }

                    if (ZXHaveBuyActivity!=null){
                        ZXHaveBuyActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                // A transport error reaches every view that is set, each receiving the same
                // message.
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }
                if (ZXAllProjectActivity!=null){
                    ZXAllProjectActivity.onFaile(e.getMessage());
                }
                if (ZXHaveBuyActivity!=null){
                    ZXHaveBuyActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void update() {
        // Checks the app version endpoint using the getData overload that takes no maps.
        rxJavaDataImp.getData("https://dept.api.studyport.example/ver/android", new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){
                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;

                    }
                    // A response without info, or whose info equals the empty string, ends here
                    // with no callback at all; only a present, non-empty info value leads to an
                    // UpdateBean for the fragment.
                    Object data = jsonObject.get("info");
                    if (data==null){
                        return;
                    }
                    if (data.equals("")){
                        return;
                    }
                    UpdateBean bean = new Gson().fromJson(string, UpdateBean.class);

                    if (topicFragment != null) {
                        topicFragment.onScuess(bean);
                    }

                } catch (Exception e) {
                    // Unlike getData, failures here only print the stack trace, with no netErrors
                    // call and no onFaile.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.e("tag", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Queries the frame endpoint with one map through getDatas and passes the resulting FrameBean
     * to the fragment.
     */
    public void getCheckPop(Map<String, Object> map) {
        rxJavaDataImp.getDatas("https://student.api.learnhub.example/course/if_frame", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){

                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;

                    }
                    FrameBean  frameBean = new Gson().fromJson(string, FrameBean.class);

                    if (topicFragment != null) {
                        topicFragment.onScuess(frameBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts map through postDatas; onSubscribe is empty, so this request is never added to
     * mCompositeDisposable and stop() cannot cancel it.
     */
    public void postCode(Map<String, Object> map) {
        rxJavaDataImp.postDatas("https://student.api.learnhub.example/blem/t_list", map, new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: " + string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){

                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;

                    }
                    ZXTeacherBean bean = new Gson().fromJson(string, ZXTeacherBean.class);

                    topicFragment.onScuess(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                topicFragment.onFaile(e.getMessage());


            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the login endpoint without parameters and hands the raw response string, not a
     * bean, to the fragment.
     */
    public void getPhone() {
        rxJavaDataImp.getData("https://student.api.learnhub.example/login/get", new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    // Nested form of the check used elsewhere: login is triggered only when
                    // error_code is present and negative.
                    if (jsonObject.containsKey("error_code")){
                        if (jsonObject.getIntValue("error_code")<0){
                            String msg = jsonObject.getString("msg");
                            if (topicFragment!=null){
                                topicFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    if (topicFragment != null) {
                        topicFragment.onScuess(string);
                    }
                } catch (Exception e) {
                    // Exceptions here are only printed; the fragment receives no callback for
                    // them.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * contener goes to getData in the same position as query in getData above; a successful body
     * becomes a StatisticsBean.
     */
    public void getStatistics(Map<String, Object> map,Map<String, Object> contener) {
        rxJavaDataImp.getData("https://student.api.learnhub.example/newtopic/h_study", map,contener,new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){
                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;

                    }
                    StatisticsBean bean = new Gson().fromJson(string, StatisticsBean.class);

                    if (topicFragment != null) {
                        topicFragment.onScuess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts a comment through postDatanns with map and contener; like postCode it does not track
     * its subscription, and a success is delivered as a RegistBean.
     */
    public void postComment(Map<String, Object> map,HashMap<String, Object> contener) {
        rxJavaDataImp.postDatanns("https://student.api.learnhub.example/course/comment", map,contener,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    Log.e("tag", "onNext: "+string);
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){
                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        return;
                    }
                    RegistBean bean = new Gson().fromJson(string, RegistBean.class);
                    topicFragment.onScuess(bean);

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                topicFragment.onFaile(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Fetches continue-practice state; like getFirst it notifies all three views that are set, but
     * parse failures only print the stack trace.
     */
    public void getcontinue(Map<String, Object> map,Map<String,Object> query) {
        rxJavaDataImp.getData("https://student.api.learnhub.example/newtopic/t_do_continue", map,query,new Observer<ResponseBody>() {

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);

            }

            @Override
            public void onNext(ResponseBody responseBody) {

                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string.trim());
                    if (jsonObject.containsKey("error_code")&&jsonObject.getIntValue("error_code")<0){
                        String msg = jsonObject.getString("msg");
                        if (topicFragment!=null){
                            topicFragment.startLogin(BaseApp.activity, msg);
                        }
                        if (ZXAllProjectActivity!=null){
                            ZXAllProjectActivity.startLogin(BaseApp.activity,msg);
                        }
                        if (ZXHaveBuyActivity!=null){
                            ZXHaveBuyActivity.startLogin(BaseApp.activity,msg);
                        }

                        return;

                    }
                    // Logged only after the login check, so login responses are never written to
                    // the log.
                    Log.e("tag", "onNext: "+string);
                    CountinueBean bean = new Gson().fromJson(string, CountinueBean.class);

                    if (topicFragment != null) {
                        topicFragment.onScuess(bean);
                    }
                    if (ZXAllProjectActivity!=null){
                        ZXAllProjectActivity.onScuess(bean);
                    }
                    if (ZXHaveBuyActivity!=null){
                        ZXHaveBuyActivity.onScuess(bean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "==========");
                if (topicFragment != null) {
                    topicFragment.onFaile(e.getMessage());
                }

                // Both activities receive the same failure message as the fragment, matching the
                // fan-out used in onNext.
                if (ZXAllProjectActivity!=null){
                    ZXAllProjectActivity.onFaile(e.getMessage());
                }
                if (ZXHaveBuyActivity!=null){
                    ZXHaveBuyActivity.onFaile(e.getMessage());
                }


            }

            @Override
            public void onComplete() {

            }
        });
    }
}
