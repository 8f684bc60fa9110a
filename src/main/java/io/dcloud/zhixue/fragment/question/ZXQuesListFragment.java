/*
 * Shows the student's name and avatar above a list of their questions, each with its pictures, the
 * teacher's answer if there is one, and the follow-up floor. load sends two requests through a new
 * ZXAskQuestionPresenter, both on first data and each time the fragment is shown again. onScuess
 * tells the replies apart by bean type and either fills the header or replaces the adapter's whole
 * list.
 */
package io.dcloud.zhixue.fragment.question;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import butterknife.BindView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseFragment;
import io.dcloud.zhixue.bean.QuestListBean;
import io.dcloud.zhixue.bean.zxcourse.ZXPersonalBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.my.ZXAskQuestionPresenter;
import io.dcloud.zhixue.util.GlideUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;
import io.dcloud.zhixue.view.FloorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** "我的提问": the student (profile) and their questions with the teachers' answers and follow-ups. */
public class ZXQuesListFragment extends BaseFragment implements Contract.BaseView {
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * One adapter lives as long as the fragment; only its data list is swapped.
     */
    private final QuesAdapter adapter = new QuesAdapter();

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ques_list;
    }

    @Override
    protected void initView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        load();
    }

    /**
     * Hiding and showing do not recreate the fragment, so the data is reloaded each time it
     * becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            load();
        }
    }

    /**
     * Only page 1 is requested; no later page is loaded here.
     */
    private void load() {
        HashMap<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(getContext()).getSP("token"));
        HashMap<String, Object> query = new HashMap<>();
        query.put("page", 1);
        // A new presenter is made on each load, and its replies still come to this fragment's
        // onScuess.
        ZXAskQuestionPresenter presenter = new ZXAskQuestionPresenter(this);
        presenter.postCode(header);
        presenter.getquesList(header, query);
    }

    @Override
    public void onScuess(Object o) {
        // name is null once the view is unbound, so late replies are ignored.
        if (name == null) {
            return;
        }
        if (o instanceof ZXPersonalBean && ((ZXPersonalBean) o).getErr() == 0) {
            List<ZXPersonalBean.ListBean> list = ((ZXPersonalBean) o).getList();
            // The last entry of the list is taken as the student shown in the header.
            ZXPersonalBean.ListBean me = list.get(list.size() - 1);
            // Falls back to the phone number when no name is set.
            name.setText(TextUtils.isEmpty(me.getStu_name()) ? me.getStu_phone() : me.getStu_name());
            if (me.getStu_file() != null) {
                GlideUtils.displayRoundImg(getContext(), "http://" + me.getStu_file(), head);
            }
        } else if (o instanceof QuestListBean) {
            QuestListBean bean = (QuestListBean) o;
            if (bean.getErr() == 0) {
                // Replaces the whole list, so each reload shows exactly the returned page 1.
                adapter.data = bean.getData();
                adapter.notifyDataSetChanged();
            } else {
                // Any err other than 0 keeps the old list and shows the server's message.
                ToastUtil.showText(getContext(), bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String error) {
        ToastUtil.showText(getContext(), error);
    }

    static class QuesAdapter extends RecyclerView.Adapter<QuesAdapter.Holder> {
        List<QuestListBean.DataBean> data = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ques, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            QuestListBean.DataBean q = data.get(position);
            holder.pName.setText(q.getP_name() + "  " + q.getCreated_at());
            holder.content.setText(q.getContent());
            // Holders are reused, so the previous row's pictures are removed before this row's
            // pictures are added.
            holder.imgLin.removeAllViews();
            for (String img : q.getImgs()) {
                ImageView view = new ImageView(holder.itemView.getContext());
                holder.imgLin.addView(view, new LinearLayout.LayoutParams(160, 160));
                Glide.with(view).load("http://" + img).into(view);
            }
            // A null answer means no answer yet: the row shows the waiting text and hides the
            // floor.
            holder.answer.setText(q.getAnswer() == null ? "等待老师回复" : "老师回复：" + q.getAnswer());
            holder.floor.setVisibility(q.getAnswer() == null ? View.GONE : View.VISIBLE);
            // setData runs for every row, hidden floors included, so a reused FloorView never
            // keeps another question's follow-ups.
            holder.floor.setData(q.getQ_id(), q.getAgain());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView pName;
            final TextView content;
            final LinearLayout imgLin;
            final TextView answer;
            final FloorView floor;

            Holder(View view) {
                super(view);
                pName = view.findViewById(R.id.p_name);
                content = view.findViewById(R.id.content);
                imgLin = view.findViewById(R.id.img_lin);
                answer = view.findViewById(R.id.answer);
                floor = view.findViewById(R.id.floor);
            }
        }
    }
}
