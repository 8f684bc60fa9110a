/*
 * Runs the payment screen for one order: it shows the amount, lets the user pick WeChat or Alipay,
 * and asks OrderDetailPresenter for payment parameters when submit is tapped. Intent extras supply
 * the order id, bill number, price and a company id. The company id picks the WeChat app id
 * written to the shared Constants.APP_ID, and the IWXAPI is registered under that id. Responses
 * arrive in onScuess as one of four bean types. The Alipay types run PayTask on a worker thread
 * that posts its result to mHandler on the main thread, while the WeChat types build a PayReq and
 * send it through the IWXAPI.
 */
package io.dcloud.zhixue.adapter.zxmine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.NewPayBean;
import io.dcloud.zhixue.bean.NewWXPayBean;
import io.dcloud.zhixue.bean.PayBean;
import io.dcloud.zhixue.bean.PayResult;
import io.dcloud.zhixue.bean.WXPayBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.OrderDetailPresenter;
import io.dcloud.zhixue.util.Arith;
import io.dcloud.zhixue.util.Base64Utils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ZXPayActivity extends BaseActivity implements Contract.BaseView {

    @BindView(R.id.im_back)
    RelativeLayout imBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.toolbar_right_test)
    TextView toolbarRightTest;
    @BindView(R.id.lin_zhi)
    LinearLayout linZhi;
    @BindView(R.id.zhifubao)
    ImageView zhifubao;
    @BindView(R.id.lin_wx)
    LinearLayout linWx;
    @BindView(R.id.ch_zhifu)
    ImageView chZhifu;
    @BindView(R.id.index)
    TextView index;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.toolbar_titles)
    TextView toolbarTitles;
    /**
     * Order id from the intent; sent as order_id, and also as id on the newer endpoints.
     */
    private String orderid;
    /**
     * Selected method: 0 for WeChat, the default, and 1 for Alipay.
     */
    private int zhifu = 0;
    /**
     * Message.what that tags Alipay results posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 10;
    private IWXAPI api;
    /**
     * Read only in onResume, which Android runs before the screen accepts taps, so submit sees it
     * set; the intent must carry it because submit calls length() on it.
     */
    private String bill_no;

    @Override
    protected void initView() {
        toolbarTitle.setText("安全支付");
    }

    @Override
    protected void initData() {

        Intent agreement = getIntent();
        orderid = agreement.getStringExtra("orderid");
        int company_id = agreement.getIntExtra("company_id", 0);
        // A missing company_id defaults to 0 and so selects the second app id.
        if (company_id == 1) {
            Constants.APP_ID = "YOUR_WX_APP_ID_1";
        } else {
            Constants.APP_ID = "YOUR_WX_APP_ID_2";
        }
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        String price = agreement.getStringExtra("price");
        // Double.valueOf throws on a null or non-numeric price extra. The rounded double is
        // printed by plain concatenation, so trailing zeros drop: 12.50 shows as 12.5 and 3.00 as
        // 3.0, unlike the adapters' 0.00 format.
        double price1 = Arith.div(Double.valueOf(price), 100, 2);
        BigDecimal bigDecimal = new BigDecimal(price1);
        double price2 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        money.setText(price2+"");



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the extras again and re-registers the API on every resume, so Constants.APP_ID,
        // which onScuess may overwrite with a server-supplied id, is set back to the company's id.
        Intent agreement = getIntent();
        orderid = agreement.getStringExtra("orderid");
        bill_no = agreement.getStringExtra("bill_no");
        int company_id = agreement.getIntExtra("company_id", 0);
        if (company_id == 1) {
            Constants.APP_ID = "YOUR_WX_APP_ID_1";
        } else {
            Constants.APP_ID = "YOUR_WX_APP_ID_2";
        }
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);

    }

    @OnClick({R.id.im_back, R.id.lin_zhi, R.id.submit, R.id.lin_wx, R.id.zhifubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.lin_wx:
                // The WeChat row marks chZhifu as selected and clears the Alipay marker; the
                // Alipay row and its icon do the reverse.
                zhifu = 0;
                zhifubao.setBackgroundResource(R.drawable.moren);
                chZhifu.setBackgroundResource(R.mipmap.select);
                break;
            case R.id.lin_zhi:
            case R.id.zhifubao:
                zhifu = 1;
                zhifubao.setBackgroundResource(R.mipmap.select);
                chZhifu.setBackgroundResource(R.drawable.moren);
                break;
            case R.id.submit:
                // The token goes in the header map and the order id in the request map.
                String token = SharedPreferencesUtil.getInstance(ZXPayActivity.this).getSP("token");
                Map<String, Object> map = new HashMap<>();
                map.put("Authorization", token);

                Map<String, Object> map1 = new HashMap<>();
                map1.put("order_id", orderid);
                Log.e("tag", "onViewClicked: " + map1);

                OrderDetailPresenter mPresener = new OrderDetailPresenter(ZXPayActivity.this);
                // Bill numbers of 20 characters or more use the newer endpoints, which also take
                // the order id under id; a 19-character bill number goes to the older pay or WXpay
                // calls.
                if (bill_no.length()>=20){
                    map1.put("id", orderid);
                    if (zhifu ==1 ){
                        mPresener.newAlpay(map,map1);

                    }else{
                        mPresener.newWXpay(map,map1);
                    }
                }else{
                    if (zhifu ==1 ){
                        mPresener.pay(map,map1);

                    }else{
                        mPresener.WXpay(map,map1);
                    }

                }



                break;

            default:
                break;
        }
    }


    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_pay;
    }

    @Override
    public void onScuess(Object t) {
        if (t instanceof PayBean) {
            PayBean payBean = (PayBean) t;
            String msg1 = payBean.getMsg();
            int err = payBean.getErr();
            if (err == 0) {
                // A zero err means msg holds a Base64 Alipay order string; otherwise msg is error
                // text shown as a toast.
                String orderString = Base64Utils.decodeToString(msg1);
                // The refsh flag is stored before payment starts, whatever the Alipay outcome.
                SharedPreferencesUtil.getInstance(ZXPayActivity.this).putSP("refsh", "1");
                // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread
                // and hands its result map back to the main thread through mHandler.
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(ZXPayActivity.this);
                    Map<String, String> result = alipay.payV2(orderString, true);
                    Message msg = mHandler.obtainMessage();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                ToastUtil.showText(ZXPayActivity.this, msg1);
            }

        }else if (t instanceof NewPayBean){
            // Same flow as PayBean, but the order string is in data and success is a zero code; on
            // failure the data string itself is toasted.
            NewPayBean payBean = (NewPayBean) t;
            String msg1 = payBean.getData();
            int err = payBean.getCode();
            if (err == 0) {
                String orderString = Base64Utils.decodeToString(msg1);
                SharedPreferencesUtil.getInstance(ZXPayActivity.this).putSP("refsh", "1");
                Runnable payRunnable = () -> {
                    PayTask alipay = new PayTask(ZXPayActivity.this);
                    Map<String, String> result = alipay.payV2(orderString, true);
                    Message msg = mHandler.obtainMessage();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();
            } else {
                ToastUtil.showText(ZXPayActivity.this, msg1);
            }
        } else if (t instanceof WXPayBean) {
            WXPayBean weChatPayBeans = (WXPayBean) t;
            int errs = weChatPayBeans.getCode();
            WXPayBean.DataBean data = weChatPayBeans.getData();
            String msg = weChatPayBeans.getMsg();
            int err = weChatPayBeans.getErr();
            // With code 0, err 1 and a non-empty msg, the msg is shown and nothing is sent; err 1
            // with an empty msg still goes on to pay.
            if (errs == 0) {
                if (err == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showText(ZXPayActivity.this, msg);
                        return;
                    }

                }
                // Stops with a toast when WeChat is not installed, before any request is built.
                boolean wxAppInstalled = api.isWXAppInstalled();
                if (!wxAppInstalled) {
                    Toast.makeText(ZXPayActivity.this, "您还未安装微信，无法进行支付。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null data block sends nothing and shows no message.
                if (null != data) {
                    PayReq request = new PayReq();
                    request.appId = data.getAppId();
                    request.partnerId = data.getMchId();
                    request.prepayId = data.getPrepayId();
                    // packageValue is the fixed value the WeChat SDK expects for app payments;
                    // every other field comes from the server's signed data.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = data.getNonceStr();
                    request.timeStamp = data.getTimeStamp();
                    request.sign = data.getPaySign();
                    api.sendReq(request);
                }
            } else {
                ToastUtil.showText(ZXPayActivity.this, msg);
            }

        }else if (t instanceof NewWXPayBean) {
            NewWXPayBean weChatPayBeans = (NewWXPayBean) t;
            int errs = weChatPayBeans.getCode();
            NewWXPayBean.DataBean data = weChatPayBeans.getData();
            String msg = weChatPayBeans.getMsg();
            int err = weChatPayBeans.getCode();
            if (errs == 0) {
                if (err == 1) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.showText(ZXPayActivity.this, msg);
                        return;
                    }

                }
                // The API is re-registered under the app id the server returned before use; with no
                // data the id chosen in onResume stays.
                if (null != data) {
                    Constants.APP_ID = data.getAppid();
                }
                api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
                api.registerApp(Constants.APP_ID);
                boolean wxAppInstalled = api.isWXAppInstalled();
                if (!wxAppInstalled) {
                    Toast.makeText(ZXPayActivity.this, "您还未安装微信，无法进行支付。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != data) {
                    Log.e("tag", "onScuess: " + Constants.APP_ID);
                    PayReq request = new PayReq();
                    // The request uses the same server app id the API was just registered under.
                    request.appId = data.getAppid();
                    request.partnerId = data.getPartnerid();
                    request.prepayId = data.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = data.getNoncestr();
                    request.timeStamp = data.getTimestamp();
                    request.sign = data.getSign();
                    api.sendReq(request);
                }
            } else {
                ToastUtil.showText(ZXPayActivity.this, msg);
            }

        }
    }

    @Override
    public void onFaile(String error) {

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map payV2 returned on the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    @SuppressWarnings("unused")
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ZXPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Log.e("tag", "handleMessage: 成功");
                        getIntent().putExtra("type", 2);
                        // Result code 100 tells the launching screen the payment succeeded; other
                        // outcomes set no result and leave the screen open for another try.
                        ZXPayActivity.this.setResult(100);
                        finish();

                    } else {
                        // Status 6001 gets its own toast; any other non-success status is silent.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            Toast.makeText(ZXPayActivity.this, "您已取消支付", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
