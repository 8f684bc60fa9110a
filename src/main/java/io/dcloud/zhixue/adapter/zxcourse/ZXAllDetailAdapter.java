/*
 * Lists interest projects by name. Tapping a row's choose button sends that project's id as
 * like_pid, with the saved token, to ZXLoginPresenter.up_like_pid. The id is kept in chosen. When
 * onScuess receives a RegistBean with err 0, it saves that id under both "inte_pid" and
 * Constants.trialPid and closes the hosting activity. Any other reply only shows its message.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.bean.zxbean.ZXInterestBean;
import io.dcloud.zhixue.presenter.my.ZXLoginPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/** The projects of ZXAuditionAllProjectActivity; "试听" saves the project through /person/up_like_pid. */
public class ZXAllDetailAdapter extends RecyclerView.Adapter<ZXAllDetailAdapter.Holder> {
    private final Activity activity;
    private final List<ZXInterestBean.DataBean> list;
    /**
     * A single presenter, built with this adapter, is shared by all rows.
     */
    private final ZXLoginPresenter presenter = new ZXLoginPresenter(this);
    /**
     * Holds the id of the most recent tap; that is the id a successful reply saves.
     */
    private String chosen;

    public ZXAllDetailAdapter(Activity activity, List<ZXInterestBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_all_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ZXInterestBean.DataBean project = list.get(position);
        holder.name.setText(project.getName());
        holder.choose.setOnClickListener(v -> {
            // Concatenating with "" turns the numeric id into a String, for example 12 becomes
            // "12".
            chosen = project.getId() + "";
            Map<String, Object> head = new HashMap<>();
            head.put("Authorization", SharedPreferencesUtil.getInstance(activity).getSP("token"));
            Map<String, Object> params = new HashMap<>();
            params.put("like_pid", chosen);
            presenter.up_like_pid(head, params);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void onScuess(Object object) {
        if (object instanceof RegistBean) {
            RegistBean bean = (RegistBean) object;
            ToastUtil.showText(activity, bean.getMsg());
            if (bean.getErr() == 0) {
                SharedPreferencesUtil.getInstance(activity).putSP("inte_pid", chosen);
                SharedPreferencesUtil.getInstance(activity).putSP(Constants.trialPid, chosen);
                // This closes the whole activity hosting the list, not just one row.
                activity.finish();
            }
        }
    }

    public void onFaile(String msg) {
        ToastUtil.showText(activity, msg);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView choose;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.all_detail_name);
            choose = view.findViewById(R.id.all_detail_btn);
        }
    }
}
