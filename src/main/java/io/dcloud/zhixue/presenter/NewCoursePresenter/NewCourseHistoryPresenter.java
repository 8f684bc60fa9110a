/*
 * Loads study history, study track and an enable check for new-course fragments and adapters,
 * delivering each parsed bean to the object that built the presenter. Each constructor sets one
 * target field and leaves the others null, and every callback checks for null before delivering.
 * history and track POST both maps and read the body as text. They stop with a re-login request
 * when error_code is -5, and otherwise parse the text with Gson. forbidden GETs with both maps,
 * skips the -5 check, and parses any non-empty body straight into a ForbiddenBean.
 */
package io.dcloud.zhixue.presenter.NewCoursePresenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.adapter.newcourse.NewCourseCollQuesAdapter;
import io.dcloud.zhixue.adapter.newcourse.NewCourseHistoryTwoAdapter;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.newcourse.ForbiddenBean;
import io.dcloud.zhixue.bean.newcourse.NewCourseHistoryBean;
import io.dcloud.zhixue.bean.newcourse.NewCourseTrackBean;
import io.dcloud.zhixue.fragment.newcourse.NewCourseHistoryFragment;
import io.dcloud.zhixue.fragment.newcourse.NewCourseTrackFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * start from the contract does nothing, so callers invoke history, track or forbidden directly.
 * The two fragments receive the first two results, and the two adapters receive the third.
 */
public class NewCourseHistoryPresenter implements Contract.BasePresenter {
    /**
     * Every constructor creates its own instance, so presenters never share request state.
     */
    private RxJavaDataImp rxJavaDataImp;
    private NewCourseTrackFragment newCourseTrackFragment;
    private NewCourseHistoryFragment newCourseHistoryFragment;
    private NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter;
    private NewCourseCollQuesAdapter newCourseCollQuesAdapter;
    public NewCourseHistoryPresenter(NewCourseCollQuesAdapter newCourseCollQuesAdapter) {
        this.newCourseCollQuesAdapter = newCourseCollQuesAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseHistoryPresenter(NewCourseHistoryTwoAdapter newCourseHistoryTwoAdapter) {
        this.newCourseHistoryTwoAdapter = newCourseHistoryTwoAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseHistoryPresenter(NewCourseHistoryFragment newCourseHistoryFragment) {
        this.newCourseHistoryFragment = newCourseHistoryFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewCourseHistoryPresenter(NewCourseTrackFragment newCourseTrackFragment) {
        this.newCourseTrackFragment = newCourseTrackFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    /**
     * Posts map and publicmap to record_list and gives a NewCourseHistoryBean to the history
     * fragment. Only a presenter built with that fragment receives anything.
     */
    public void history(Map<String, Object> map, Map<String, Object> publicmap) {
        rxJavaDataImp.postData("https://student.api.example/newclass/record_list", map, publicmap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: "+"历史" +stringline);
                    JSONObject json = JSONObject.parseObject(stringline);
                    // 如果服务器端返回-5代表需要重新登录
                    if (json.containsKey("error_code")) {
                        int error_code = (int) json.get("error_code");
                        String msg = json.getString("msg");
                        if (error_code == -5) {
                            // The method returns before parsing, so on -5 the fragment gets
                            // neither onScuess nor onFaile, only the login request.
                            if (newCourseHistoryFragment != null) {
                                // 需要重新登录
                                newCourseHistoryFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    NewCourseHistoryBean newCourseHistoryBean = gson.fromJson(stringline, NewCourseHistoryBean.class);
                    if(newCourseHistoryFragment != null){
                        newCourseHistoryFragment.onScuess(newCourseHistoryBean);
                    }
                } catch (Exception e) {
                    // A failure while reading or parsing is also reported through onFaile, so the
                    // history fragment hears about it. In track below, such failures are only
                    // printed.
                    e.printStackTrace();
                    if(newCourseHistoryFragment != null){
                        newCourseHistoryFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"7777==========");
                if(newCourseHistoryFragment != null){
                    newCourseHistoryFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Posts to record_orbit and gives a NewCourseTrackBean to the track fragment. Only transport
     * errors reach onFaile.
     */
    public void track(Map<String, Object> map, Map<String, Object> publicmap) {

        rxJavaDataImp.postData("https://student.api.example/newclass/record_orbit", map, publicmap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    Log.e("tag", "onNextnnnnnn: "+"轨迹" +stringline);
                    JSONObject json = JSONObject.parseObject(stringline);
                    // 如果服务器端返回-5代表需要重新登录
                    if (json.containsKey("error_code")) {
                        int error_code = (int) json.get("error_code");
                        String msg = json.getString("msg");
                        if (error_code == -5) {
                            if (newCourseTrackFragment != null) {
                                // 需要重新登录
                                newCourseTrackFragment.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    NewCourseTrackBean newCourseTrackBean = gson.fromJson(stringline, NewCourseTrackBean.class);
                    if(newCourseTrackFragment != null){
                        newCourseTrackFragment.onScuess(newCourseTrackBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"8888==========");
                if(newCourseTrackFragment != null){
                    newCourseTrackFragment.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {



            }
        });
    }

    /**
     * GETs the enable endpoint with both maps and passes the ForbiddenBean to one adapter.
     * NewCourseHistoryTwoAdapter is chosen first, otherwise NewCourseCollQuesAdapter.
     */
    public void forbidden(Map<String, Object> map, Map<String, Object> mPublicParams) {
        rxJavaDataImp.getData("https://student.api.example/newclass/enable", map, mPublicParams, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringline = responseBody.string();
                    Log.e("tag", "onNext: live"+ stringline);
                    // No error_code check runs here. Any non-empty body is parsed as a
                    // ForbiddenBean and delivered through onScuess, while an empty body produces
                    // no callback at all.
                    if (!TextUtils.isEmpty(stringline)) {
                        Gson gson = new Gson();
                        ForbiddenBean forbiddenBean = gson.fromJson(stringline, ForbiddenBean.class);

                        if(newCourseHistoryTwoAdapter != null){
                            newCourseHistoryTwoAdapter.onScuess(forbiddenBean);
                        } else if(newCourseCollQuesAdapter != null){
                            newCourseCollQuesAdapter.onScuess(forbiddenBean);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"9999==========");
                // Failures go to the adapter the success path would pick, in the same order,
                // carrying the exception's message.
                if(newCourseHistoryTwoAdapter != null){
                    newCourseHistoryTwoAdapter.onFaile(e.getMessage());
                }else if(newCourseCollQuesAdapter != null){
                    newCourseCollQuesAdapter.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
