/*
 * Sends the qr_login_scan and qr_login_cfmd requests through RxJavaDataImp and passes each reply,
 * mapped straight into a RegistBean with Gson, to a capture screen or a confirm screen. The
 * constructor decides which screen field is set. getScan reports to CaptureActivity when it is
 * present and otherwise to ScannerSureActivity, while getScanLogin reports only to
 * ScannerSureActivity. Unlike the other presenters, no error_code check runs, so any reply Gson
 * can parse goes to onScuess.
 */
package io.dcloud.zhixue.presenter.NewMinePresenter;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.newmy.NewFeedListActivity;
import io.dcloud.zhixue.activity.zxing.activity.CaptureActivity;
import io.dcloud.zhixue.activity.zxing.activity.ScannerSureActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class NewScanPresenter implements Contract.BasePresenter {
    private CaptureActivity captureActivity;
    private ScannerSureActivity scannerSureActivity;
    private NewFeedListActivity newFeedListActivity;

    private RxJavaDataImp rxJavaDataImp;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Built for the capture screen; getScan reaches it, but getScanLogin replies find
     * scannerSureActivity null and are dropped.
     */
    public NewScanPresenter(CaptureActivity captureActivity){
        this.captureActivity = captureActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    /**
     * Built for the confirm screen, which receives replies from both requests.
     */
    public NewScanPresenter(ScannerSureActivity scannerSureActivity){
        this.scannerSureActivity = scannerSureActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }
    //扫码后数据
    public void getScan(Map<String,Object> headMap,Map<String,Object> params){
        String url = "https://student.api.example/loginnew/qr_login_scan";
        rxJavaDataImp.getData(url, headMap,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+datas );
                    // Gson maps the raw text directly; a reply that is not valid JSON throws
                    // inside the try and is only printed, so neither screen hears about it.
                    Gson gson = new Gson();
                    RegistBean bean = gson.fromJson(datas,RegistBean.class);
                    // Checked in order, so only one screen gets the reply even if both fields were
                    // set, and captureActivity wins.
                    if(captureActivity !=null){
                        captureActivity.onScuess(bean);
                    }else if(scannerSureActivity !=null){
                        scannerSureActivity.onScuess(bean);
                    }


                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3434==========");
                // Transport errors follow the same screen order as successful replies.
                if(captureActivity !=null){
                    captureActivity.onFaile(e.getMessage());
                }else if(scannerSureActivity !=null){
                    scannerSureActivity.onFaile(e.getMessage());
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }


    //扫码登录后的数据
    public void getScanLogin(Map<String,Object> headMap,Map<String,Object> params){
        String url = "https://student.api.example/person/qr_login_cfmd";
        rxJavaDataImp.getData(url, headMap,params, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String datas = responseBody.string();
                    Log.e("tag","onNextnnnnnn: "+datas );
                    Gson gson = new Gson();
                    RegistBean bean = gson.fromJson(datas,RegistBean.class);
                    if(scannerSureActivity !=null){
                        scannerSureActivity.onScuess(bean);
                    }


                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error",e.getMessage()+"3535==========");
                if(scannerSureActivity !=null){
                    scannerSureActivity.onFaile(e.getMessage());
                }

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
