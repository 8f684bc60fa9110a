/*
 * Lists the first page of papers of one kind for the subject stored under new_sid, each row
 * showing how many questions were done out of the total. A tapped paper opens
 * PaperIntroduceActivity. The kind arrives as the extra type and is sent as type_id, so one screen
 * serves both lists.
 */
package io.dcloud.zhixue.activity.zxdoexeces;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxtopic.PreviousPastBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.question.ZXBankPreviousPastPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;

/** The current subject's past papers ("type" "1") or mock papers ("3"); a paper opens its introduction. */
public class PreviousPastActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.bank_title)
    TextView bankTitle;
    @BindView(R.id.bank_empty)
    TextView bankEmpty;
    @BindView(R.id.bank_list)
    ListView bankList;
    private ZXBankPreviousPastPresenter presenter;
    private String type;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initView() {
        type = getIntent().getStringExtra("type");
        // Only "1" gives the past-paper title; any other value, null included, is titled as mock
        // papers.
        bankTitle.setText("1".equals(type) ? "历年真题" : "模拟试题");
    }

    @Override
    protected void initData() {
        presenter = new ZXBankPreviousPastPresenter(this);
        Map<String, Object> tokenHead = new HashMap<>();
        tokenHead.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        Map<String, Object> map = new HashMap<>();
        // Only page 1, with 15 papers, is ever requested; order and orule are both sent as 0.
        map.put("pnum", "15");
        map.put("page", 1);
        map.put("order", 0);
        map.put("orule", 0);
        map.put("type_id", type);
        // new_sid is written by ZXAllProjectActivity.choose when a subject is picked.
        map.put("sid", SharedPreferencesUtil.getInstance(this).getSP("new_sid"));
        showLoading();
        presenter.getData(tokenHead, map);
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        PreviousPastBean bean = (PreviousPastBean) data;
        if (bean.getData() == null) {
            // A reply without data is shown as an error with its message, and the list stays as it
            // was.
            netError(bean.getMsg());
            return;
        }
        List<PreviousPastBean.DataBean.TpListBean> papers = bean.getData().getTp_list();
        bankEmpty.setVisibility(papers.isEmpty() ? View.VISIBLE : View.GONE);
        List<String> names = new ArrayList<>();
        for (PreviousPastBean.DataBean.TpListBean paper : papers) {
            // A paper with do_num 3 and num 20 shows as "name（3/20）".
            names.add(paper.getN_name() + "（" + paper.getDo_num() + "/" + paper.getNum() + "）");
        }
        bankList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Row positions match papers because names was built from it in the same order. The two
        // extras are the ones PaperIntroduceActivity reads.
        bankList.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PaperIntroduceActivity.class);
            intent.putExtra("n_id", papers.get(position).getN_id());
            intent.putExtra("n_name", papers.get(position).getN_name());
            startActivity(intent);
        });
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
