package io.dcloud.zhixue.activity.zxdoexeces;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.zxtopic.ZXDoCollAdapter;
import io.dcloud.zhixue.adapter.zxtopic.ZXWrongAdapter;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxtopic.ZXWrongBankBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankCollPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** 我的错题: the current subject's questions last answered wrong; the adapter pages on. */
public class ZXWrongActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.bank_title)
    TextView bankTitle;
    @BindView(R.id.bank_empty)
    TextView bankEmpty;
    @BindView(R.id.bank_questions)
    RecyclerView bankQuestions;
    private ZXBankCollPresenter presenter;
    private ZXWrongAdapter adapter;
    private String sid;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_questions;
    }

    @Override
    protected void initView() {
        sid = SharedPreferencesUtil.getInstance(this).getSP("new_sid");
        bankTitle.setText("我的错题");
        adapter = new ZXWrongAdapter(this, sid);
        bankQuestions.setLayoutManager(new LinearLayoutManager(this));
        bankQuestions.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new ZXBankCollPresenter(this);
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> map = new HashMap<>();
        map.put("sid", sid);
        map.put("page", 1);
        map.put("pnum", ZXDoCollAdapter.PNUM);
        showLoading();
        presenter.getErrList(tokenHead, map);
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        bankEmpty.setVisibility(((ZXWrongBankBean) data).getData().isEmpty() ? View.VISIBLE : View.GONE);
        adapter.onScuess(data);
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
