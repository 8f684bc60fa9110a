/*
 * Fetches one IntroduceBean for PaperIntroduceActivity from a fixed endpoint, using the caller's
 * header and query maps. A -5 error_code in the reply starts login and stops. Any other reply is
 * parsed by Gson and passed to onScuess, while request failures reach onFaile. Each subscription
 * is kept in a CompositeDisposable so that stop() can cancel requests that are still running.
 */
package io.dcloud.zhixue.presenter.question;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.PaperIntroduceActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.zxmy.IntroduceBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXBankIntrucesPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;
    private PaperIntroduceActivity paperIntroduceActivity;
    /**
     * Clears every tracked request and nulls the container, so the next getData subscribes into a
     * new one.
     */
    public void stop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void start() {
    }

    public ZXBankIntrucesPresenter(PaperIntroduceActivity paperIntroduceActivity) {
        this.paperIntroduceActivity = paperIntroduceActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }

    /**
     * 出题说明
     */
    public void getData(Map<String, Object> header, Map<String, Object> query) {
        rxJavaDataImp.getData("https://api.learning-app.example/newtopic/t_type_num", header, query,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {
                // The container is kept across subscribes, so stop() cancels repeated getData
                // calls too.
                if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
                if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    // The body is not logged here. fastjson parses it only to look for error_code
                    // before Gson builds the bean.
                    JSONObject jsonObject = JSONObject.parseObject(str);
                    if (jsonObject.containsKey("error_code")) {
                        int error_code = (Integer) jsonObject.get("error_code");
                        String msg = jsonObject.getString("msg");
                        // -5: login required
                        if (error_code == -5) {
                            if (paperIntroduceActivity != null) {
                                paperIntroduceActivity.startLogin(BaseApp.activity, msg);
                            }
                            // Any error_code other than -5 falls through, so those replies are
                            // parsed as an IntroduceBean too.
                            return;
                        }
                    }
                    Gson gson = new Gson();
                    IntroduceBean Bean = gson.fromJson(str, IntroduceBean.class);
                    if (paperIntroduceActivity != null) {
                        paperIntroduceActivity.onScuess(Bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read and parse failures go to BaseApp.netErrors(). The activity's onFaile is
                    // reached only from onError.
                    BaseApp.netErrors();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "====ffffea======");
                if (paperIntroduceActivity != null) {
                    paperIntroduceActivity.onFaile(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


}
