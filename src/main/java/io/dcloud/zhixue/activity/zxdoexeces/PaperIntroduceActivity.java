/*
 * Shows a paper's name and, once the server answers, one line per question type with its count.
 * The start button then opens ZXDoExActivity for that paper. The paper id and name arrive as the
 * extras n_id and n_name.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxmy.IntroduceBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankIntrucesPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** 出题说明 of paper "n_id": its questions per type; the paper is then done in ZXDoExActivity. */
public class PaperIntroduceActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.intro_name)
    TextView introName;
    @BindView(R.id.intro_types)
    TextView introTypes;
    private ZXBankIntrucesPresenter presenter;
    private int nId;
    private String name;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_paper_introduce;
    }

    @Override
    protected void initView() {
        // A missing n_id becomes 0 and is sent as it is.
        nId = getIntent().getIntExtra("n_id", 0);
        name = getIntent().getStringExtra("n_name");
        introName.setText(name);
    }

    @Override
    protected void initData() {
        presenter = new ZXBankIntrucesPresenter(this);
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> map = new HashMap<>();
        map.put("n_id", nId);
        // Here the token map goes first and the query second.
        presenter.getData(tokenHead, map);
    }

    @OnClick(R.id.intro_start)
    public void onViewClicked() {
        // ZXDoExActivity reads tq_id as the paper id and name as the title. No countinue extra is
        // added, so it starts at the first question whatever is_do holds.
        JSONObject content = new JSONObject();
        content.put("tq_id", nId);
        content.put("is_do", 0);
        content.put("name", name);
        Intent intent = new Intent(this, ZXDoExActivity.class);
        intent.putExtra("content", content.toJSONString());
        startActivity(intent);
    }

    @Override
    public void onScuess(Object data) {
        StringBuilder types = new StringBuilder();
        for (IntroduceBean.DataBean type : ((IntroduceBean) data).getData()) {
            // Each type gives one line; for example, name 单选题 with num 20 gives "单选题：20题".
            types.append(type.getName()).append("：").append(type.getNum()).append("题\n");
        }
        introTypes.setText(types);
    }

    @Override
    public void onFaile(String errorMag) {
        netError(errorMag);
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
