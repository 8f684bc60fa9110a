/*
 * Feedback form with an optional screenshot. Picking a picture goes through the system content
 * chooser; onActivityResult reads it into a multipart part and uploads it at once, and the
 * returned path is kept in img. Submitting sends the trimmed text with img and the token, and a
 * successful reply clears the form. The upload and the submit answer with different types, which
 * is how onScuess tells them apart.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXFeedPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Writes feedback with an optional screenshot (uploaded first, its path sent with the text). */
public class ZXFeedActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Request code that onActivityResult matches to this screen's picker.
     */
    private static final int PICK = 1;
    @BindView(R.id.feed_content)
    EditText feedContent;
    @BindView(R.id.feed_pic)
    TextView feedPic;
    private ZXFeedPresenter zxFeedPresenter;
    /**
     * Empty string, not null, until an upload succeeds, and reset to empty after a sent feedback,
     * so the "img" field always has a value.
     */
    private String img = "";

    /** The picked picture as the multipart part of the upload, or null when it can't be read. */
    public static MultipartBody.Part imagePart(Context context, Uri uri) {
        // try-with-resources closes the stream on every path; a null stream makes in.read throw a
        // NullPointerException, which the RuntimeException branch catches.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at end of stream, so the whole picture
            // is held in memory.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return MultipartBody.Part.createFormData("file", "image.jpg", RequestBody.create(MediaType.parse("image/*"), out.toByteArray()));
        } catch (IOException | RuntimeException e) {
            // The failure is reported here, so callers only need to skip the upload on null.
            ToastUtil.showText(context, "图片读取失败");
            return null;
        }
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_feed;
    }

    @Override
    protected void initView() {
        zxFeedPresenter = new ZXFeedPresenter(this);
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.feed_pic, R.id.feed_submit, R.id.feed_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feed_pic:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
                break;
            case R.id.feed_submit:
                String content = feedContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showText(this, "请输入反馈内容");
                    return;
                }
                HashMap<String, Object> head = new HashMap<>();
                head.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
                HashMap<String, Object> map = new HashMap<>();
                map.put("content", content);
                // Empty when no screenshot was uploaded, or when submit is tapped before the
                // upload reply arrives.
                map.put("img", img);
                zxFeedPresenter.addfeed(head, map);
                break;
            case R.id.feed_list:
                goTo(ZXFeedListActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results are ignored; data.getData() is the picked picture's
        // Uri.
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            MultipartBody.Part part = imagePart(this, data.getData());
            if (part != null) {
                zxFeedPresenter.UploadFile(part);
            }
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof UploadFileBean) {
            UploadFileBean bean = (UploadFileBean) o;
            if (bean.getErr() == 0) {
                // Only the path returned by the server is kept; the picture bytes are not
                // retained.
                img = bean.getData();
                feedPic.setText("已添加截图");
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        } else if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            ToastUtil.showText(this, bean.getMsg());
            // On success the text, path and picture label are reset for the next feedback; on
            // failure everything stays for a retry.
            if (bean.getErr() == 0) {
                feedContent.setText("");
                img = "";
                feedPic.setText("添加截图");
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
