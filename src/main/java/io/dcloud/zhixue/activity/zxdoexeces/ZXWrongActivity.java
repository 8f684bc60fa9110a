/*
 * Reuses the inherited question-list screen for wrong answers. initView builds the adapter for the
 * subject id stored under "new_sid", and initData asks the presenter for page 1 of the error list.
 * onScuess then shows that first page and hands the data to the adapter.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import io.dcloud.zhixue.adapter.zxtopic.ZXDoCollAdapter;
import io.dcloud.zhixue.adapter.zxtopic.ZXWrongAdapter;
import io.dcloud.zhixue.bean.zxtopic.ZXWrongBankBean;
import io.dcloud.zhixue.presenter.question.ZXBankCollPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** 我的错题: the current subject's questions last answered wrong, in ZXDoCollActivity's list; the adapter pages on. */
public class ZXWrongActivity extends ZXDoCollActivity {
    private ZXWrongAdapter adapter;

    @Override
    protected void initView() {
        // The adapter here and the page-1 query in initData both take this id.
        sid = SharedPreferencesUtil.getInstance(this).getSP("new_sid");
        adapter = new ZXWrongAdapter(this, sid);
        showQuestions("我的错题", adapter);
    }

    @Override
    protected void initData() {
        presenter = new ZXBankCollPresenter(this);
        showLoading();
        presenter.getErrList(ZXDoCollAdapter.tokenHead(this), ZXDoCollAdapter.pageQuery(sid, 1));
    }

    @Override
    public void onScuess(Object data) {
        // The cast assumes every success on this screen is a ZXWrongBankBean, the only request
        // initData sends; showFirstPage learns whether page 1 is empty before the adapter takes
        // the data.
        showFirstPage(((ZXWrongBankBean) data).getData().isEmpty());
        adapter.onScuess(data);
    }
}
