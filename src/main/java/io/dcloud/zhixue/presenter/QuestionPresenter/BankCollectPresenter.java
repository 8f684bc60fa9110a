package io.dcloud.zhixue.presenter.QuestionPresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxdoexeces.ChapterPracticeActivity;
import io.dcloud.zhixue.activity.zxdoexeces.ZXDoExActivity;
import io.dcloud.zhixue.base.BaseApp;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

//题库收藏添加
public class BankCollectPresenter implements Contract.BasePresenter {


    private RxJavaDataImp rxJavaDataImp;
    private ChapterPracticeActivity chaperAdapter;
    private ZXDoExActivity pastExamFragment;
    /**
     * Same one-view-per-instance rule: either screen is set, never both.
     */
    public BankCollectPresenter(ChapterPracticeActivity chaperAdapter) {
        this.chaperAdapter = chaperAdapter;
        rxJavaDataImp = new RxJavaDataImp();
    }

    public BankCollectPresenter(ZXDoExActivity pastExamFragment) {
        this.pastExamFragment = pastExamFragment;
        rxJavaDataImp = new RxJavaDataImp();
    }

    @Override
    public void start() {

    }

    //添加收藏
    public void addCollect(Map<String, Object> header, Map<String, Object> data) {
        // No disposable is kept here, so this request has no stop and cannot be cancelled from
        // this presenter.
        rxJavaDataImp.getData("https://student.api.learnapp.example/topic/c_add", data ,header, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String stringBody = responseBody.string();
                    // Both possible receivers are checked, but only the one passed to the
                    // constructor is non-null.
                    RegistBean registBean = new Gson().fromJson(stringBody, RegistBean.class);
                    if (pastExamFragment != null) {
                        pastExamFragment.onScuess(registBean);
                    }
                    if (chaperAdapter != null) {
                        chaperAdapter.onScuess(registBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseApp.netErrors();
                }

            }

            @Override
            public void onError(Throwable e) {
                Log.i("errors", e.getMessage() + "topic/c_add==========");
                if (pastExamFragment != null) {
                    pastExamFragment.onFaile(e.getMessage());
                }
                if (chaperAdapter != null) {
                    chaperAdapter.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }


}
