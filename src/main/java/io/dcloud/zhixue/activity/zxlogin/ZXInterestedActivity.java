/*
 * Loads the project list with ZXLoginPresenter.intest and shows the names in a multiple-choice
 * ListView. The button turns the checked rows into a comma-joined id string. With type 2 that
 * string goes to ZXRegisterActivity as "like_pid"; otherwise it is saved through up_like_pid, and
 * the RegistBean reply stores it locally and opens HomeActivity. projects and the list rows share
 * positions, which is how checked positions map back to ids.
 */
package io.dcloud.zhixue.activity.zxlogin;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxbean.ZXInterestBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/**
 * The projects a student is interested in. "type" 1: a logged-in student saves the choice and goes
 * home; "type" 2: a new user takes the choice on to registration.
 */
public class ZXInterestedActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.interest_list)
    ListView interestList;
    private ZXLoginPresenter presenter;
    /**
     * Same order as the adapter's names, so list position i is projects.get(i).
     */
    private final List<ZXInterestBean.DataBean> projects = new ArrayList<>();
    /**
     * Kept from the click to the up_like_pid reply, where it is written to preferences.
     */
    private String likePid;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_interested;
    }

    @Override
    protected void initView() {
        interestList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    protected void initData() {
        presenter = new ZXLoginPresenter(this);
        presenter.intest();
    }

    @OnClick(R.id.interest_btn)
    public void onViewClicked() {
        List<String> ids = new ArrayList<>();
        SparseBooleanArray checked = interestList.getCheckedItemPositions();
        // Walks projects rather than the checked array, so only loaded positions count; for
        // example, rows 0 and 2 checked with ids 5 and 9 give "5,9".
        for (int i = 0; i < projects.size(); i++) {
            // SparseBooleanArray.get returns false for positions never checked.
            if (checked.get(i)) {
                ids.add(projects.get(i).getId() + "");
            }
        }
        if (ids.isEmpty()) {
            ToastUtil.showText(this, "请选择感兴趣的项目");
            return;
        }
        likePid = String.join(",", ids);
        // Any type other than 2, including a missing extra (default 1), takes the logged-in path.
        if (getIntent().getIntExtra("type", 1) == 2) {
            startActivity(new Intent(this, ZXRegisterActivity.class).putExtra("like_pid", likePid));
            finish();
            return;
        }
        Map<String, Object> head = new HashMap<>();
        head.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> params = new HashMap<>();
        params.put("like_pid", likePid);
        presenter.up_like_pid(head, params);
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof ZXInterestBean) {
            ZXInterestBean bean = (ZXInterestBean) object;
            // A failed or empty reply leaves the previous list in place.
            if (bean.getErr() != 0 || bean.getData() == null) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            // Replaced as a whole so repeated loads don't duplicate rows.
            projects.clear();
            projects.addAll(bean.getData());
            List<String> names = new ArrayList<>();
            for (ZXInterestBean.DataBean p : projects) {
                names.add(p.getName());
            }
            // simple_list_item_multiple_choice draws the check boxes whose state
            // CHOICE_MODE_MULTIPLE keeps.
            interestList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        } else if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
                return;
            }
            SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
            sp.putSP("inte_pid", likePid);
            // The trial project is the last id of the joined string: "5,9" gives "9", and a single
            // id "5" gives "5" because lastIndexOf returns -1 and the substring starts at 0.
            sp.putSP(Constants.trialPid, likePid.substring(likePid.lastIndexOf(',') + 1));
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }
}
