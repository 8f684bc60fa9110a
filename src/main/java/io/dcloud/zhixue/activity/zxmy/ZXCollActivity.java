package io.dcloud.zhixue.activity.zxmy;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.fragment.zxmy.ZXCollClassFragment;
import io.dcloud.zhixue.fragment.zxmy.ZXTopicCollFragment;

/** "我的收藏": the collected questions by subject and the collected course videos by project. */
public class ZXCollActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.topic_tab)
    TextView topicTab;
    @BindView(R.id.class_tab)
    TextView classTab;
    private final Fragment[] pages = {new ZXTopicCollFragment(), new ZXCollClassFragment()};

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_zx_coll;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText("我的收藏");
    }

    @Override
    protected void initData() {
        show(0);
    }

    @OnClick({R.id.im_back, R.id.topic_tab, R.id.class_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.topic_tab:
                show(0);
                break;
            case R.id.class_tab:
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
                    t.add(R.id.coll_frame, pages[i]);
                }
            } else if (pages[i].isAdded()) {
                t.hide(pages[i]);
            }
        }
        t.commitNow();
        topicTab.setTextColor(ContextCompat.getColor(this, page == 0 ? R.color.dataApp : R.color.mine2_tab));
        classTab.setTextColor(ContextCompat.getColor(this, page == 1 ? R.color.dataApp : R.color.mine2_tab));
    }
}
