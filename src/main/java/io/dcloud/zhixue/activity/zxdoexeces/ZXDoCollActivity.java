/*
 * Shows the student's favourite questions of one subject in a RecyclerView whose ZXDoCollAdapter
 * is built with that subject. The activity requests page 1 itself, using the adapter's static
 * helpers for the token header and the page query. It sets the empty label, then hands the reply
 * to the adapter.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.zxtopic.ZXDoCollAdapter;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxtopic.ZXCollBankBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankCollPresenter;

/** 我的收藏: the favourite questions of subject "sid"; the adapter pages on. ZXWrongActivity shows its list the same way. */
public class ZXDoCollActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.bank_title)
    TextView bankTitle;
    @BindView(R.id.bank_empty)
    TextView bankEmpty;
    @BindView(R.id.bank_questions)
    RecyclerView bankQuestions;
    ZXBankCollPresenter presenter;
    String sid;
    private ZXDoCollAdapter adapter;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_questions;
    }

    @Override
    protected void initView() {
        sid = getIntent().getStringExtra("sid");
        adapter = new ZXDoCollAdapter(this, sid);
        // The title, layout manager and adapter are all set before initData sends the first
        // request.
        showQuestions("我的收藏", adapter);
    }

    void showQuestions(String title, RecyclerView.Adapter<?> adapter) {
        bankTitle.setText(title);
        bankQuestions.setLayoutManager(new LinearLayoutManager(this));
        bankQuestions.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new ZXBankCollPresenter(this);
        showLoading();
        presenter.getData(ZXDoCollAdapter.tokenHead(this), ZXDoCollAdapter.pageQuery(sid, 1));
    }

    @Override
    public void onScuess(Object data) {
        // The empty label reflects only this first reply: an empty page shows it, and any item
        // hides it.
        showFirstPage(((ZXCollBankBean) data).getData().isEmpty());
        adapter.onScuess(data);
    }

    /**
     * This also ends the loading started in initData, so it must run for the first reply.
     */
    void showFirstPage(boolean empty) {
        dismissLoading();
        bankEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFaile(String errorMag) {
        dismissLoading();
        netError(errorMag);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
