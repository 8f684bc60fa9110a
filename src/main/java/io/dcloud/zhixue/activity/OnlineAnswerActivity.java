package io.dcloud.zhixue.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.TabFrameActivity;
import io.dcloud.zhixue.fragment.question.ZXAskQuesFragment;
import io.dcloud.zhixue.fragment.question.ZXQuesListFragment;

/**
 * "在线答疑": asking the teachers a question, and the student's questions with their answers.
 * Extra "news": answers not yet seen, marked by a red dot on "我的提问".
 */
public class OnlineAnswerActivity extends TabFrameActivity {
    @BindView(R.id.ask_tab)
    TextView askTab;
    @BindView(R.id.list_tab)
    TextView listTab;
    @BindView(R.id.red_img)
    ImageView redImg;
    /**
     * The order must match the tab views passed to setTabs: index 0 is asking, index 1 is the
     * question list, as show(0) and show(1) assume.
     */
    private final Fragment[] pages = {new ZXAskQuesFragment(), new ZXQuesListFragment()};

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_online_answer;
    }

    @Override
    protected void initView() {
        setTabs("在线答疑", R.id.answer_frame, pages, askTab, listTab);
    }

    @Override
    protected void initData() {
        // A missing "news" extra counts as 0, so the dot stays hidden.
        setRed(getIntent().getIntExtra("news", 0));
        super.initData();
    }

    /** The red dot on "我的提问" while answers are unseen. */
    public void setRed(int news) {
        redImg.setVisibility(news > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ask_tab, R.id.list_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ask_tab:
                show(0);
                break;
            case R.id.list_tab:
                // Opening the list tab clears the dot. The ask tab leaves it as it is.
                setRed(0);
                show(1);
                break;
        }
    }
}
