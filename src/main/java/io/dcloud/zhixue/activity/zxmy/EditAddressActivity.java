/*
 * Add and edit screen for one address. initData reads the extras; a nonzero "id" fills the fields
 * and shows the delete button. A tap builds the token header and a map holding the id when there
 * is one, then either deletes at once or checks the three fields and adds or updates. op records
 * which of the three was sent, so the shared RegistBean reply can pick its success text from DONE.
 */
package io.dcloud.zhixue.activity.zxmy;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXAddressPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/**
 * Adds an address, or (extra "id" with name, phone, address) changes or deletes one. The three calls
 * all answer a RegistBean, so the screen remembers which one it sent.
 */
public class EditAddressActivity extends BaseActivity implements Contract.BaseView {
    /**
     * These values index DONE, so the two must stay in the same order.
     */
    private static final int ADD = 0, UPDATE = 1, DELETE = 2;
    private static final String[] DONE = {"添加成功", "修改成功", "删除成功"};
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.edit_delete)
    TextView editDelete;
    private ZXAddressPresenter zxAddressPresenter;
    /**
     * 0 means a new address; any other value is the server id being edited.
     */
    private int id;
    /**
     * Set just before each request; a reply is read against the last request sent.
     */
    private int op;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        zxAddressPresenter = new ZXAddressPresenter(this);
    }

    @Override
    protected void initData() {
        // A missing extra gives 0, so the screen opens in add mode.
        id = getIntent().getIntExtra("id", 0);
        if (id != 0) {
            editName.setText(getIntent().getStringExtra("name"));
            editPhone.setText(getIntent().getStringExtra("phone"));
            editAddress.setText(getIntent().getStringExtra("address"));
            editDelete.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.edit_save, R.id.edit_delete})
    public void onViewClicked(View view) {
        HashMap<String, Object> head = new HashMap<>();
        head.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        HashMap<String, Object> map = new HashMap<>();
        if (id != 0) {
            map.put("id", id);
        }
        // Delete sends only the id and skips the field checks; the delete button is shown only
        // when id is nonzero.
        if (view.getId() == R.id.edit_delete) {
            op = DELETE;
            zxAddressPresenter.deleteAddress(head, map);
            return;
        }
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String address = editAddress.getText().toString().trim();
        // The fields are trimmed first, so input made only of spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
            ToastUtil.showText(this, "请填写完整信息");
            return;
        }
        map.put("name", name);
        map.put("phone", phone);
        map.put("address", address);
        op = id == 0 ? ADD : UPDATE;
        if (op == ADD) {
            zxAddressPresenter.addAddress(head, map);
        } else {
            zxAddressPresenter.updateAddress(head, map);
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            if (bean.getErr() == 0) {
                // For example, an update (op 1) with err 0 shows DONE[1] and then closes the
                // screen.
                ToastUtil.showText(this, DONE[op]);
                finish();
            } else {
                // On any nonzero err the screen stays open so the input can be corrected.
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }
}
