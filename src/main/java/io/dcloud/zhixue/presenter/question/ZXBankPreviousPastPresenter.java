/*
 * Fetches topic-list data for PreviousPastActivity and reports the outcome back to that screen.
 * getData hands the list endpoint and two maps to RxJavaDataImp, together with an anonymous
 * Observer. The Observer stores each subscription in a lazily created CompositeDisposable, so
 * stop() can cancel pending requests. A body carrying error_code -5 sends the user to login with
 * the server message. Any other body is parsed with Gson into PreviousPastBean and passed to
 * onScuess, while read, parse or transport failures go to onFaile.
 */
package io.dcloud.zhixue.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.PreviousPastActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.zxtopic.PreviousPastBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXBankPreviousPastPresenter  implements Contract.BasePresenter{
    /**
     * View that receives every callback; it is final and set only by the constructor, yet each
     * callback still checks it for null before use.
     */
    private final PreviousPastActivity previousPastActivity;
    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void start() {

    }

    /**
     * 取消注册的rxJava订阅
     */
    public void stop() {
        // After clear() the field is set to null, so the next onSubscribe builds a fresh container
        // instead of reusing this one.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }
    /**
     * map and query are passed unchanged to RxJavaDataImp.getData along with the list endpoint;
     * how each map is placed in the request is decided there.
     */
    public void getData( Map<String, Object> map, Map<String, Object>query){
        rxJavaDataImp.getData("https://student.api.learnhub.example/newtopic/t_list", map,query,new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The container is created on first subscription, so a request started after
                // stop() is still tracked and can be cancelled by a later stop().
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
                    mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String string = responseBody.string();
                    JSONObject jsonObject = JSONObject.parseObject(string);
                    // Only error_code -5 is handled here; a body with any other code, such as -1,
                    // falls through and is parsed as an ordinary PreviousPastBean.
                    if (jsonObject.containsKey("error_code")){
                        int error_code = (Integer) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        if (error_code==-5){
                            if (previousPastActivity!=null){
                                previousPastActivity.startLogin(BaseApp.activity,msg);
                            }
                            // Returning keeps the login case from also reaching onScuess.
                            return;
                        }

                    }
                    Gson gson = new Gson();
                    PreviousPastBean  bean = gson.fromJson(string, PreviousPastBean.class);
                    if (previousPastActivity!=null){
                        previousPastActivity.onScuess(bean);
                    }
                } catch (Exception e) {
                    // Reading the body, parsing the JSON or mapping it to the bean can throw; each
                    // such failure is reported through onFaile with the exception message, which
                    // may be null.
                    e.printStackTrace();
                    if (previousPastActivity!=null){
                        previousPastActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"====dfaz======");
                if (previousPastActivity!=null){
                    previousPastActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }
    public ZXBankPreviousPastPresenter(PreviousPastActivity previousPastActivity){
        this.previousPastActivity=previousPastActivity;
        rxJavaDataImp=new RxJavaDataImp();
    }
}
