/*
 * Lists every project open for trial lessons. It asks ZXLoginPresenter.intest for them and, when
 * the answer arrives through onScuess as a ZXInterestBean, puts its data into a
 * ZXAllDetailAdapter. A failure reported by the presenter goes through onFaile to the shared
 * netError handling.
 */
package io.dcloud.zhixue.activity.zxcourse;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.zxcourse.ZXAllDetailAdapter;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxbean.ZXInterestBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.ToastUtil;

/** All projects open for trial lessons; choosing one makes it the student's project. */
public class ZXAuditionAllProjectActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.all_project_rv)
    RecyclerView allProjectRv;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_audition_all_project;
    }

    @Override
    protected void initView() {
        allProjectRv.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        // The activity passes itself as the view, so the presenter's result comes back through
        // onScuess or onFaile below.
        new ZXLoginPresenter(this).intest();
    }

    @Override
    public void onScuess(Object object) {
        if (object instanceof ZXInterestBean) {
            ZXInterestBean bean = (ZXInterestBean) object;
            // Only err 0 with data present fills the list; any other answer leaves the list empty
            // and shows the server's msg.
            if (bean.getErr() == 0 && bean.getData() != null) {
                allProjectRv.setAdapter(new ZXAllDetailAdapter(this, bean.getData()));
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        netError(msg);
    }
}
