/*
 * Shows the profile passed in the intent and lets the student change the avatar and the nickname.
 * A new avatar takes two requests: the picked image is uploaded, then the returned path is saved
 * as stu_file on the profile. The new avatar is shown only after that save succeeds. The nickname
 * is edited in ZXUpdateNickActivity, and only the returned name is put on screen.
 */
package io.dcloud.zhixue.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxmy.ZXFeedActivity;
import io.dcloud.zhixue.activity.zxmy.ZXUpdateNickActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.UploadFileBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.MyPersonalPresenter;
import io.dcloud.zhixue.util.GlideUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import okhttp3.MultipartBody;

/** Personal info (extras email, name, file, phone from the mine tab): avatar upload and nickname. */
public class ZXUpdateInfoActivity extends BaseActivity implements Contract.BaseView {
    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    private static final int PICK = 1, NICK = 2;
    @BindView(R.id.info_head)
    ImageView infoHead;
    @BindView(R.id.info_name)
    TextView infoName;
    @BindView(R.id.info_phone)
    TextView infoPhone;
    @BindView(R.id.info_email)
    TextView infoEmail;
    private MyPersonalPresenter myPersonalPresenter;
    /**
     * The avatar path: taken from the intent at first, then replaced by the path an upload
     * returns.
     */
    private String file;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_update_info;
    }

    @Override
    protected void initView() {
        myPersonalPresenter = new MyPersonalPresenter(this);
    }

    @Override
    protected void initData() {
        infoName.setText(getIntent().getStringExtra("name"));
        infoPhone.setText(getIntent().getStringExtra("phone"));
        infoEmail.setText(getIntent().getStringExtra("email"));
        file = getIntent().getStringExtra("file");
        showHead();
    }

    private void showHead() {
        if (file != null) {
            GlideUtils.displayRoundImg(this, file.startsWith("http://") || file.startsWith("https://") ? file : "http://" + file, infoHead);
        }
    }

    @OnClick({R.id.info_head, R.id.info_name})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.info_head) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        } else {
            Intent intent = new Intent(this, ZXUpdateNickActivity.class);
            intent.putExtra("name", infoName.getText().toString());
            startActivityForResult(intent, NICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result Intent leaves everything unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == NICK) {
            infoName.setText(data.getStringExtra("name"));
        } else {
            // Any request code other than NICK is taken as the image pick; if imagePart returns
            // null, nothing is sent.
            MultipartBody.Part part = ZXFeedActivity.imagePart(this, data.getData());
            if (part != null) {
                myPersonalPresenter.UploadFile(part);
            }
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof UploadFileBean) {
            UploadFileBean bean = (UploadFileBean) o;
            if (bean.getErr() == 0) {
                // The field changes here, before the profile save is confirmed. showHead runs only
                // once the RegistBean reply reports success.
                file = bean.getData();
                HashMap<String, Object> map = new HashMap<>();
                map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
                HashMap<String, Object> fields = new HashMap<>();
                fields.put("stu_file", file);
                myPersonalPresenter.upload(fields, map);
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        } else if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                showHead();
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
