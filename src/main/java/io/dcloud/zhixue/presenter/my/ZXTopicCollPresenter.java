/*
 * Loads three favourite lists from the server and passes the typed result to the fragment or
 * activity that built the presenter. Each method hands a fixed endpoint and the caller's header
 * map to RxJavaDataImp; co_list also sends a query. The reply is parsed twice. First, fastjson
 * looks for an error_code of -5, which calls startLogin on the screen with BaseApp.activity and
 * stops. Otherwise Gson turns the same string into that request's bean, which goes to onScuess.
 * colltopic serves ZXTopicCollFragment, collPro serves ZXCollClassFragment or
 * ZXCollectCourseActiity, and co_list serves ZXCollectCourseListActivity.
 */
package io.dcloud.zhixue.presenter.my;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxcourse.ZXCollectCourseActiity;
import io.dcloud.zhixue.activity.zxcourse.ZXCollectCourseListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.zxbean.ZXCollListBean;
import io.dcloud.zhixue.bean.zxbean.ZXCollProBean;
import io.dcloud.zhixue.bean.zxbean.ZXTopicColl;
import io.dcloud.zhixue.fragment.zxmy.ZXCollClassFragment;
import io.dcloud.zhixue.fragment.zxmy.ZXTopicCollFragment;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXTopicCollPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Each of the four constructors fills exactly one of these screen fields and leaves the rest
     * null. The callbacks send results only to the fields that their request serves.
     */
    private ZXTopicCollFragment ZXTopicCollFragment;
    private ZXCollClassFragment ZXCollClassFragment;
    private ZXCollectCourseActiity ZXCollectCourseActiity;
    private CompositeDisposable mCompositeDisposable;
    private ZXCollectCourseListActivity ZXCollectCourseListActivity;
    @Override
    public void start() {

    }

    public ZXTopicCollPresenter(ZXTopicCollFragment ZXTopicCollFragment) {
        this.ZXTopicCollFragment = ZXTopicCollFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }
    public ZXTopicCollPresenter(ZXCollClassFragment ZXCollClassFragment) {
        this.ZXCollClassFragment = ZXCollClassFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXTopicCollPresenter(ZXCollectCourseActiity ZXCollectCourseActiity) {
        this.ZXCollectCourseActiity = ZXCollectCourseActiity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXTopicCollPresenter(ZXCollectCourseListActivity ZXCollectCourseListActivity) {
        this.ZXCollectCourseListActivity= ZXCollectCourseListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public void colltopic(Map<String, Object> header) {
        // getDatas takes no query map, so only the header goes with this request.
        rxJavaDataImp.getDatas("https://api.learning-app.example/newtopic/t_subject_list", header,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str =responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+str);

                    // fastjson parses the body here only to look for an error_code. Gson builds
                    // the typed bean afterwards from the same string.
                    JSONObject jsonObject=JSONObject.parseObject(str);
                    if (jsonObject.containsKey("error_code")) {
                        // This cast expects error_code to be a JSON integer. A string or long
                        // value throws, and the outer catch then tells the fragment of the failure.
                        int error_code = (Integer) jsonObject.get("error_code");
                        // msg is read before the code is checked so that it can be passed to
                        // startLogin. fastjson's getString returns null when the key is absent.
                        String msg = jsonObject.getString("msg");
                        // -5: login required
                        if (error_code == -5) {
                            if (ZXTopicCollFragment != null) {
                                ZXTopicCollFragment.startLogin(BaseApp.activity, msg);
                            }
                            // Returning here skips the Gson parse, so a login-required reply never
                            // reaches onScuess. Any other error_code, such as 0 or -1, falls
                            // through and is parsed as a normal result.
                            return;
                        }
                    }
                    Gson gson=new Gson();
                    ZXTopicColl Bean=gson.fromJson(str,ZXTopicColl.class);
                    // Only ZXTopicCollFragment is served by this request. A presenter built with
                    // any other screen parses the body but delivers nothing.
                    if (ZXTopicCollFragment!=null){
                        ZXTopicCollFragment.onScuess(Bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (ZXTopicCollFragment!=null) {
                        ZXTopicCollFragment.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3636==========");
                if (ZXTopicCollFragment!=null) {
                    ZXTopicCollFragment.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void collPro(Map<String, Object> header) {
        // This request serves two screens, ZXCollClassFragment and ZXCollectCourseActiity. The
        // fragment is tested first in every branch.
        rxJavaDataImp.getDatas("https://api.learning-app.example/person/coll_class_list", header,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str =responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+str);
                    JSONObject jsonObject=JSONObject.parseObject(str);
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            if (ZXCollClassFragment != null) {
                                ZXCollClassFragment.startLogin(BaseApp.activity, msg);
                            }else if (ZXCollectCourseActiity != null) {
                                ZXCollectCourseActiity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson=new Gson();
                    // The parse path is the same as in colltopic, but the body becomes a
                    // ZXCollProBean.
                    ZXCollProBean Bean=gson.fromJson(str,ZXCollProBean.class);
                    if (ZXCollClassFragment!=null){
                        ZXCollClassFragment.onScuess(Bean);
                    }else if (ZXCollectCourseActiity!=null){
                        ZXCollectCourseActiity.onScuess(Bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // The catch calls this observer's own onError. Read and parse failures
                    // therefore get the same log line and the same onFaile routing as request
                    // errors.
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3534==========");
                if (ZXCollClassFragment!=null) {
                    ZXCollClassFragment.onFaile(e.getMessage());
                }else if (ZXCollectCourseActiity!=null){
                    ZXCollectCourseActiity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Loads the favourite course list, which is used only by ZXCollectCourseListActivity. Unlike
     * the two calls above, this one also sends a query.
     */
    public void co_list(Map<String, Object> header, Map<String, Object> query) {
        rxJavaDataImp.getData("https://api.learning-app.example/person/co_list", header,query,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str =responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+str);
                    JSONObject jsonObject=JSONObject.parseObject(str);
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code == -5) {
                            if (ZXCollectCourseListActivity!= null) {
                                ZXCollectCourseListActivity.startLogin(BaseApp.activity, msg);
                            }
                            return;
                        }
                    }
                    Gson gson=new Gson();
                    // The body becomes a ZXCollListBean. A presenter built for any screen other
                    // than ZXCollectCourseListActivity gets no callback from co_list.
                    ZXCollListBean Bean=gson.fromJson(str,ZXCollListBean.class);
                    if (ZXCollectCourseListActivity!=null){
                        ZXCollectCourseListActivity.onScuess(Bean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Unlike collPro, this catch calls onFaile directly, so the log line in
                    // onError is not written for parse failures.
                    if (ZXCollectCourseListActivity!=null) {
                        ZXCollectCourseListActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"4543==========");
                if (ZXCollectCourseListActivity!=null) {
                    ZXCollectCourseListActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
