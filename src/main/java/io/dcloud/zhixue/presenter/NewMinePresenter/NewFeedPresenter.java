/*
 * Submits feedback, fetches the feedback history and uploads a file through RxJavaDataImp, passing
 * each parsed reply to one of two screens. Which screen hears back depends on the constructor:
 * addfeed and UploadFile report to NewFeedActivity, getFeed reports to NewFeedListActivity, and
 * the unset field stays null, so those callbacks are skipped. Each reply is read as text and
 * checked with fastjson for an error_code of -5, which calls startLogin and stops. Otherwise Gson
 * maps the text into a bean for onScuess. Only UploadFile keeps its Disposable, in a
 * CompositeDisposable the presenter creates on first use.
 */
package io.dcloud.zhixue.presenter.NewMinePresenter;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.newmy.NewFeedActivity;
import io.dcloud.zhixue.activity.newmy.NewFeedListActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.NewFeedListBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public class NewFeedPresenter implements Contract.BasePresenter {
    private NewFeedActivity newFeedActivity;
    private NewFeedListActivity newFeedListActivity;

    private RxJavaDataImp rxJavaDataImp;
    /**
     * Stays null until the first upload subscribes; addfeed and getFeed never add to it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * For the submit screen, which receives feedback replies as RegistBean and upload replies as
     * UploadFileBean, both through onScuess.
     */
    public NewFeedPresenter(NewFeedActivity newFeedActivity){
        this.newFeedActivity = newFeedActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public NewFeedPresenter(NewFeedListActivity newFeedListActivity){
        this.newFeedListActivity = newFeedListActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    //提交意见反馈
    public void addfeed(Map<String,Object> headMap,Map<String,Object> params){
        String url = "https://student.api.example/person/f_add";
        // Unlike the fetch calls, feedback is sent with postData, passing both headers and params.
        rxJavaDataImp.postData(url, headMap,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+datas );
                    // No empty check before parsing, unlike the address calls; an empty body makes
                    // parseObject return null, the containsKey call throws, and the exception is
                    // reported as a failure.
                    JSONObject jsonObject = JSONObject.parseObject(datas.trim());

                    if(jsonObject.containsKey("error_code")){
                        // error_code must arrive as an integer for this cast; otherwise the
                        // ClassCastException is caught and passed to onFaile.
                        int errorCode = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if(errorCode == -5){
                            if(newFeedActivity!=null)newFeedActivity.startLogin(BaseApp.activity,msg);
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    RegistBean bean = gson.fromJson(datas,RegistBean.class);
                    if(newFeedActivity !=null)newFeedActivity.onScuess(bean);
                }catch (Exception ex){
                    ex.printStackTrace();
                    if(newFeedActivity !=null)
                        newFeedActivity.onFaile(ex.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3131==========");
                if(newFeedActivity !=null)
                    newFeedActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //查看意见反馈记录
    public void getFeed(Map<String,Object> headMap){
        String url = "https://student.api.example/person/f_list";
        // The header map is getDatas' only map argument here, so no separate params are sent.
        rxJavaDataImp.getDatas(url, headMap, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+datas );
                    // There is no empty check, and the catch below only prints, so an empty or
                    // unparsable reply gives the list screen no callback.
                    JSONObject jsonObject = JSONObject.parseObject(datas.trim());

                    if(jsonObject.containsKey("error_code")){
                        int errorCode = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if(errorCode == -5){
                            if(newFeedListActivity!=null)newFeedListActivity.startLogin(BaseApp.activity,msg);
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    NewFeedListBean bean = gson.fromJson(datas,NewFeedListBean.class);
                    if(newFeedListActivity !=null)newFeedListActivity.onScuess(bean);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3232==========");
                if(newFeedListActivity !=null)
                    newFeedListActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //上传文件
    public void UploadFile(MultipartBody.Part file){
        // Passes the literal "1" ahead of the file part; the upload sends no header or param maps.
        rxJavaDataImp.uploadFile("1",file, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The container is made on the first upload and kept, so every upload's
                // Disposable is held by this presenter.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                // The container is never null here and never disposed, so this check always
                // passes.
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    // Disposables are only added and never cleared or disposed in this class, so
                    // the container grows by one for each upload.
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNext: "+datas );
                    JSONObject jsonObject = JSONObject.parseObject(datas.trim());

                    if(jsonObject.containsKey("error_code")){
                        int errorCode = (int) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if(errorCode == -5){
                            if(newFeedActivity!=null)newFeedActivity.startLogin(BaseApp.activity,msg);
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    // The upload reply reaches the same onScuess as addfeed, but as an
                    // UploadFileBean; a parse failure here is only printed.
                    UploadFileBean bean = gson.fromJson(datas,UploadFileBean.class);
                    if(newFeedActivity !=null)newFeedActivity.onScuess(bean);

                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3233==========");
                if(newFeedActivity !=null)newFeedActivity.onFaile(e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Empty hook required by Contract.BasePresenter.
     */
    @Override
    public void start() {

    }
}
