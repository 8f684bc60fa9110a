/*
 * Prefills the edit box with the current name from the "name" extra and sends the trimmed new name
 * as stu_name to MyPersonalPresenter.upload with the saved token. When the reply has err 0, it
 * returns RESULT_OK with the new name under "name" and then finishes.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.MyPersonalPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/** Changes the nickname (extra "name"); hands the new one back to the info screen. */
public class ZXUpdateNickActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.nick_edit)
    EditText nickEdit;
    /**
     * Kept from the save click so that onScuess can hand back the exact value that was sent.
     */
    private String nick;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_update_nick;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        nickEdit.setText(getIntent().getStringExtra("name"));
    }

    @OnClick(R.id.nick_save)
    public void onViewClicked() {
        nick = nickEdit.getText().toString().trim();
        // Trimming first means a name of only spaces counts as empty and is never sent.
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showText(this, "请输入昵称");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("stu_name", nick);
        new MyPersonalPresenter(this).upload(fields, map);
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            // The server message is shown on success and on failure alike. Only err 0 closes the
            // screen; otherwise the user can edit and try again.
            ToastUtil.showText(this, bean.getMsg());
            if (bean.getErr() == 0) {
                setResult(RESULT_OK, new Intent().putExtra("name", nick));
                finish();
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
