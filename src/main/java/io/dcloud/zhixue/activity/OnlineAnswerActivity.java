package io.dcloud.zhixue.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.fragment.question.ZXAskQuesFragment;
import io.dcloud.zhixue.fragment.question.ZXQuesListFragment;

/**
 * "在线答疑": asking the teachers a question, and the student's questions with their answers.
 * Extra "news": answers not yet seen, marked by a red dot on "我的提问".
 */
public class OnlineAnswerActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.ask_tab)
    TextView askTab;
    @BindView(R.id.list_tab)
    TextView listTab;
    @BindView(R.id.red_img)
    ImageView redImg;
    private final Fragment[] pages = {new ZXAskQuesFragment(), new ZXQuesListFragment()};

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_online_answer;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("在线答疑");
    }

    @Override
    protected void initData() {
        setRed(getIntent().getIntExtra("news", 0));
        show(0);
    }

    /** The red dot on "我的提问" while answers are unseen. */
    public void setRed(int news) {
        redImg.setVisibility(news > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.im_back, R.id.ask_tab, R.id.list_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.ask_tab:
                show(0);
                break;
            case R.id.list_tab:
                setRed(0);
                show(1);
                break;
        }
    }

    private void show(int page) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i == page) {
                if (pages[i].isAdded()) {
                    t.show(pages[i]);
                } else {
                    t.add(R.id.answer_frame, pages[i]);
                }
            } else if (pages[i].isAdded()) {
                t.hide(pages[i]);
            }
        }
        t.commitNow();
        askTab.setTextColor(ContextCompat.getColor(this, page == 0 ? R.color.dataApp : R.color.mine2_tab));
        listTab.setTextColor(ContextCompat.getColor(this, page == 1 ? R.color.dataApp : R.color.mine2_tab));
    }
}
