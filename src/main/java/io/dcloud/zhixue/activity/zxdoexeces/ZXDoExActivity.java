package io.dcloud.zhixue.activity.zxdoexeces;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.zhixue.presenter.QuestionPresenter.BankAddPresenter;
import io.dcloud.zhixue.presenter.QuestionPresenter.BankCollectPresenter;
import io.dcloud.zhixue.presenter.QuestionPresenter.BankListPresenter;

/**
 * Doing a paper: "content" is {tq_id: the paper, is_do: questions done, name}; with "countinue" 1
 * the student goes on from question is_do, else starts at the first.
 */
public class ZXDoExActivity extends ChapterPracticeActivity {

    @Override
    protected void initView() {
        JSONObject content = JSONObject.parseObject(getIntent().getStringExtra("content"));
        nId = content.getIntValue("tq_id");
        name = content.getString("name");
        // Without "countinue" 1 the saved progress is ignored. is_do is used as a 0-based index,
        // so is_do 5 opens the sixth question; the parent clamps it to the list.
        position = getIntent().getIntExtra("countinue", 0) == 1 ? content.getIntValue("is_do") : 0;
    }

    @Override
    protected void initPresenters() {
        bankListPresenter = new BankListPresenter(this);
        bankAddPresenter = new BankAddPresenter(this);
        bankCollectPresenter = new BankCollectPresenter(this);
    }
}
