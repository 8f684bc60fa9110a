/*
 * Loads one page of course handouts and passes the parsed HandOutBean to the handout activity.
 * handouts() builds the request body and calls postData. Its observer adds the subscription to
 * mCompositeDisposable, which is created lazily and then shared by later calls. stop() disposes
 * that container and sets it to null. onNext delivers data only while the field is non-null, which
 * ties delivery to stop().
 */
package io.dcloud.zhixue.presenter.ProjectFragmentPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.jiangyi.NewJiangYiActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.HandOutBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

public class JiangYiPresenter implements Contract.BasePresenter {
    private NewJiangYiActivity newJiangYiActivity;
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Shared by every pending handouts() call; created on the first subscription and reset to null
     * by stop().
     */
    private CompositeDisposable mCompositeDisposable;

    public JiangYiPresenter(NewJiangYiActivity newJiangYiActivity) {
        this.newJiangYiActivity = newJiangYiActivity;
        this.rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            Log.e("tag", "stop: ");
        }
    }

    public void handouts(final int id, final String sid, final Map<String, Object> header) {
        Map<String, Object> body = new HashMap<>();
        // The page size is sent as the string "15", while the id parameter is sent as the page
        // number.
        body.put("count", "15");
        body.put("page", id);
        body.put("sid", sid);

        rxJavaDataImp.postData("https://student.api.courses-b.example/newclass/new_handout", header, body, new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {
                // The container is reused rather than replaced, so a single stop() disposes all
                // pending handout requests.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null) {
                    if (!mCompositeDisposable.isDisposed()) {
                        mCompositeDisposable.add(d);
                    }
                }

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try{
                    // Once stop() has nulled the field, the body is not read and the activity
                    // receives nothing.
                    if(mCompositeDisposable!=null){
                        String json_one = responseBody.string();
                        Log.e("tag", "onNext: " + json_one);
                        Gson gson = new Gson();
                        HandOutBean handOutBean = gson.fromJson(json_one, HandOutBean.class);
                        if(newJiangYiActivity!=null){
                            newJiangYiActivity.onScuess(handOutBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "325f==========");
                if(newJiangYiActivity!=null){
                    newJiangYiActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
