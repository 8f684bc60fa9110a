/*
 * Sends QR-login requests and reports each reply to the screen that created the presenter. Both
 * getScan and getScanLogin pass the caller's header and query maps to RxJavaDataImp.getData with a
 * fixed endpoint. Each reads the raw body as a string, parses it with Gson into a RegistBean and
 * calls onScuess; if the read, the parse or the request fails, it calls onFaile with the exception
 * message. The target screen depends on which constructor was used: getScan serves either
 * CaptureActivity or ScannerSureActivity, while getScanLogin serves only ScannerSureActivity.
 */
package io.dcloud.zhixue.presenter.my;

import android.util.Log;

import com.google.gson.Gson;

import io.dcloud.zhixue.activity.zxing.activity.CaptureActivity;
import io.dcloud.zhixue.activity.zxing.activity.ScannerSureActivity;
import io.dcloud.zhixue.activity.zxmy.ZXFeedListActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.model.RxJavaDataImp;
import io.dcloud.zhixue.presenter.Contract;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.ResponseBody;

public class ZXScanPresenter implements Contract.BasePresenter {
    private RxJavaDataImp rxJavaDataImp;
    /**
     * Each constructor sets only one of these two screen fields and leaves the other null. Every
     * callback below picks its target by testing these fields in turn.
     */
    private CaptureActivity captureActivity;
    private ScannerSureActivity scannerSureActivity;
    private ZXFeedListActivity ZXFeedListActivity;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void start() {
    }

    public ZXScanPresenter(CaptureActivity captureActivity) {
        this.captureActivity = captureActivity;
        // Each presenter builds its own RxJavaDataImp here, so a request can be made as soon as
        // the constructor returns.
        rxJavaDataImp = new RxJavaDataImp();
    }

    public ZXScanPresenter(ScannerSureActivity scannerSureActivity) {
        this.scannerSureActivity = scannerSureActivity;
        rxJavaDataImp = new RxJavaDataImp();
    }


    public void getScan(Map<String, Object> header, Map<String, Object> query) {
        // The same header and query maps go to the scan endpoint. The observer receives the raw
        // body and does its own parsing.
        rxJavaDataImp.getData("https://api.learning-app.example/loginnew/qr_login_scan", header, query,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() reads the whole body into memory, and OkHttp allows a response body
                    // to be read this way only once.
                    String str = responseBody.string();
                    // The login response may carry session data, so only its size is logged
                    Log.e("tag", "onNextnnnnnn: " + str.length());
                    Gson gson = new Gson();
                    RegistBean Bean = gson.fromJson(str, RegistBean.class);
                    // captureActivity is tested first, but only one field is ever set, so this
                    // chain hands the bean to whichever screen built the presenter.
                    if (captureActivity != null) {
                        captureActivity.onScuess(Bean);
                    }else if (scannerSureActivity != null) {
                        scannerSureActivity.onScuess(Bean);
                    }
                } catch (Exception e) {
                    // A read or parse failure reaches the screen like a network error.
                    e.printStackTrace();
                    if (captureActivity != null) {
                        captureActivity.onFaile(e.getMessage());
                    } else if (scannerSureActivity != null) {
                        scannerSureActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // getMessage() can be null. In that case the log shows the text null and onFaile
                // receives null.
                Log.i("error", e.getMessage() + "3434==========");
                if (captureActivity != null) {
                    captureActivity.onFaile(e.getMessage());
                } else if (scannerSureActivity != null) {
                    scannerSureActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getScanLogin(Map<String, Object> header, Map<String, Object> query) {
        // Unlike getScan, every callback here reaches only ScannerSureActivity. A presenter built
        // with CaptureActivity gets neither a result nor an error from this call.
        rxJavaDataImp.getData("https://api.learning-app.example/person/qr_login_cfmd", header, query,new Observer<ResponseBody>() {


            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    String str = responseBody.string();
                    // The login response may carry session data, so only its size is logged
                    Log.e("tag", "onNextnnnnnn: " + str.length());
                    Gson gson = new Gson();
                    RegistBean Bean = gson.fromJson(str, RegistBean.class);
                    if (scannerSureActivity != null) {
                        scannerSureActivity.onScuess(Bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (scannerSureActivity != null) {
                        scannerSureActivity.onFaile(e.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("error", e.getMessage() + "3535==========");
                if (scannerSureActivity != null) {
                    scannerSureActivity.onFaile(e.getMessage());

                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
