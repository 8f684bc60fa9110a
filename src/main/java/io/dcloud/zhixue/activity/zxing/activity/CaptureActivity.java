/*
 * Scans QR codes from the camera preview. onResume starts the loop by asking CameraManager for one
 * frame, and onPreviewFrame decodes it off the main thread and posts the text, or null, to the
 * main-thread handler. decoded then either asks for another frame half a second later, or stops
 * scanning and sends the code to ZXScanPresenter.getScan. The scanning flag is shared between the
 * lifecycle and the loop; onPause clears it and drops pending posts. The server's answer either
 * opens ScannerSureActivity with the code or shows its message, and the screen closes in both
 * cases.
 */
package io.dcloud.zhixue.activity.zxing.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxing.camera.CameraManager;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXScanPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.HashMap;

/**
 * "扫一扫": decodes the camera's preview frames until one holds a QR code, reports the code
 * (web login) and, once the server accepts it, opens ScannerSureActivity to confirm.
 */
public class CaptureActivity extends BaseActivity implements Contract.BaseView, CameraManager.PreviewCallback {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    private final CameraManager cameraManager = new CameraManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True only while the activity is resumed and no code has been accepted; decoded ignores
     * results while it is false.
     */
    private boolean scanning;
    /**
     * The decoded text, kept until the server answers and then passed on as the "code" extra.
     */
    private String code;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("扫一扫");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanning = true;
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        // Drops queued decode results and delayed frame requests, so a paused screen stops pulling
        // frames; onResume restarts the loop.
        handler.removeCallbacksAndMessages(null);
    }

    /** On the camera's thread. */
    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        String text = null;
        try {
            // Decodes the whole frame (crop from 0,0 at full width and height, not mirrored) as
            // YUV luminance; a frame without a readable code throws ReaderException and leaves
            // text null.
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)))).getText();
        } catch (ReaderException e) {
            // no QR code in this frame
        }
        // Copied into an effectively final local so the lambda can capture it.
        String result = text;
        handler.post(() -> decoded(result));
    }

    private void decoded(String text) {
        // A result posted just before onPause, or after a code was already taken, is dropped here.
        if (!scanning) {
            return;
        }
        if (text == null) {
            // No code in this frame: wait 500 ms before requesting the next frame, so decoding
            // does not run back to back.
            handler.postDelayed(() -> cameraManager.requestPreviewFrame(this), 500);
            return;
        }
        // Stops the loop before the network call, so no second code is sent while this one is
        // pending.
        scanning = false;
        code = text;
        HashMap<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        HashMap<String, Object> query = new HashMap<>();
        query.put("code", code);
        new ZXScanPresenter(this).getScan(header, query);
    }

    @OnClick(R.id.im_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            if (bean.getErr() == 0) {
                startActivity(new Intent(this, ScannerSureActivity.class).putExtra("code", code));
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
            // Closes the scanner after either outcome; another scan needs the screen opened again.
            finish();
        }
    }

    @Override
    public void onFaile(String error) {
        netError(error);
        finish();
    }
}
