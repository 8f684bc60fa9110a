/*
 * Steps through the questions of one chapter from the index passed in, and keeps the server in
 * step with each action. Picking an option uploads it and reveals the answer and analysis; the
 * favourite button flips and uploads the mark; the hand-in button submits the chapter and closes
 * once the server replies. initView reads the extras, initData builds the presenters and loads the
 * list, and onScuess stores the list and calls show. show rebuilds the option buttons for the
 * question at position. Subclasses fill nId, name and position their own way and may replace the
 * presenters through initPresenters.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.ChaperBean;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.QuestionPresenter.BankAddPresenter;
import io.dcloud.zhixue.presenter.QuestionPresenter.BankCollectPresenter;
import io.dcloud.zhixue.presenter.QuestionPresenter.BankListPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/**
 * 章节练习: the questions of chapter "n_id" one by one, from question "is_do" on. Each answer, each
 * favourite and the hand-in go to the server.
 */
public class ChapterPracticeActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.practice_title)
    TextView practiceTitle;
    @BindView(R.id.practice_index)
    TextView practiceIndex;
    @BindView(R.id.practice_stem)
    TextView practiceStem;
    @BindView(R.id.practice_options)
    RadioGroup practiceOptions;
    @BindView(R.id.practice_analysis)
    TextView practiceAnalysis;
    @BindView(R.id.practice_coll)
    TextView practiceColl;
    /**
     * position is the index into questions of the question on screen. It may arrive beyond the
     * list's end and is clamped once the list is loaded.
     */
    protected int nId, position;
    protected String name;
    protected BankListPresenter bankListPresenter;
    protected BankAddPresenter bankAddPresenter;
    protected BankCollectPresenter bankCollectPresenter;
    /**
     * Empty until the list arrives, so the buttons do nothing before then.
     */
    private List<ChaperBean.DataBean> questions = new ArrayList<>();
    /**
     * Set by the hand-in button and cleared by any failure. While it is set, a RegistBean reply
     * closes the screen.
     */
    private boolean handIn;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_chapter_practice;
    }

    @Override
    protected void initView() {
        nId = getIntent().getIntExtra("n_id", 0);
        name = getIntent().getStringExtra("n_name");
        position = getIntent().getIntExtra("is_do", 0);
    }

    /**
     * Runs from initData before any request, so every presenter exists before a click can reach
     * onViewClicked.
     */
    protected void initPresenters() {
        bankListPresenter = new BankListPresenter(this);
        bankAddPresenter = new BankAddPresenter(this);
        bankCollectPresenter = new BankCollectPresenter(this);
    }

    @Override
    protected void initData() {
        initPresenters();
        practiceTitle.setText(name);
        showLoading();
        // the Bank* presenters send their second map as the headers
        bankListPresenter.chapter(params(), tokenHead());
    }

    private Map<String, Object> tokenHead() {
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return tokenHead;
    }

    private Map<String, Object> params() {
        Map<String, Object> map = new HashMap<>();
        map.put("n_id", nId);
        return map;
    }

    private void show() {
        ChaperBean.DataBean question = questions.get(position);
        practiceIndex.setText((position + 1) + "/" + questions.size());
        practiceStem.setText(question.getTitle());
        practiceColl.setText(question.getIs_coll() == 1 ? "已收藏" : "收藏");
        // The listener is detached first. Otherwise clearing, rebuilding and re-checking the
        // stored answer below would count as a new answer and upload it again.
        practiceOptions.setOnCheckedChangeListener(null);
        practiceOptions.clearCheck();
        practiceOptions.removeAllViews();
        for (int i = 0; i < question.getOption().size(); i++) {
            RadioButton button = new RadioButton(this);
            // Button ids start at 1 and follow option order, so id 1 is A and id 2 is B. The same
            // arithmetic maps letters to ids below and ids to letters in the listener.
            button.setId(i + 1);
            button.setText((char) ('A' + i) + ". " + question.getOption().get(i));
            practiceOptions.addView(button);
        }
        if (!TextUtils.isEmpty(question.getMy_answer())) {
            // An earlier answer "C" gives 'C' - 'A' + 1 = 3, which checks the third button.
            practiceOptions.check(question.getMy_answer().charAt(0) - 'A' + 1);
        }
        showAnalysis(question);
        practiceOptions.setOnCheckedChangeListener((group, checkedId) -> {
            // checkedId 3 turns back into 'A' + 2 = "C". The answer is kept on the question, so it
            // is still there after moving away and back.
            question.setMy_answer(String.valueOf((char) ('A' + checkedId - 1)));
            showAnalysis(question);
            Map<String, Object> map = params();
            map.put("tq_id", question.getTq_id());
            map.put("answer", question.getMy_answer());
            bankAddPresenter.addCourse(map, tokenHead());
        });
    }

    private void showAnalysis(ChaperBean.DataBean question) {
        // The analysis stays hidden until the question has an answer.
        practiceAnalysis.setVisibility(TextUtils.isEmpty(question.getMy_answer()) ? View.GONE : View.VISIBLE);
        practiceAnalysis.setText("正确答案：" + question.getAnswer() + "\n解析：" + question.getAnalysis());
    }

    @OnClick({R.id.practice_prev, R.id.practice_next, R.id.practice_coll, R.id.practice_submit})
    public void onViewClicked(View view) {
        if (questions.isEmpty()) {
            return;
        }
        switch (view.getId()) {
            case R.id.practice_prev:
                if (position > 0) {
                    position--;
                    show();
                }
                break;
            case R.id.practice_next:
                if (position < questions.size() - 1) {
                    position++;
                    show();
                }
                break;
            case R.id.practice_coll:
                ChaperBean.DataBean question = questions.get(position);
                // is_coll flips between 0 and 1 on screen before the request goes out. The request
                // carries only tq_id.
                question.setIs_coll(1 - question.getIs_coll());
                practiceColl.setText(question.getIs_coll() == 1 ? "已收藏" : "收藏");
                Map<String, Object> map = new HashMap<>();
                map.put("tq_id", question.getTq_id());
                bankCollectPresenter.addCollect(map, tokenHead());
                break;
            case R.id.practice_submit:
                // The hand-in sends only the chapter id, because each answer was uploaded when it
                // was picked.
                handIn = true;
                showLoading();
                bankListPresenter.examAdd(params(), tokenHead());
                break;
        }
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        if (data instanceof ChaperBean) {
            ChaperBean bean = (ChaperBean) data;
            if (bean.getData() == null) {
                netError(bean.getMsg());
                return;
            }
            questions = bean.getData();
            if (questions.isEmpty()) {
                practiceStem.setText("暂无题目");
                return;
            }
            // For example, is_do 12 on a 10-question chapter opens index 9, the last question.
            position = Math.min(position, questions.size() - 1);
            show();
        } else if (data instanceof RegistBean) {
            ToastUtil.showText(this, ((RegistBean) data).getMsg());
            // Any RegistBean reply shows its message, but the screen closes only if handIn was set
            // by the hand-in button.
            if (handIn) {
                finish();
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        dismissLoading();
        // With the flag cleared, a later reply does not close the screen unless the student hands
        // in again.
        handIn = false;
        netError(errorMag);
    }

    @Override
    protected void onDestroy() {
        bankListPresenter.stop();
        super.onDestroy();
    }
}
