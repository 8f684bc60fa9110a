/*
 * Shows each replay with its courseware name, end time and instructor, and a status that reads
 * 点击观看 only when live_states is 3. Tapping a ready row keeps its name in title and asks
 * ZXCourseTabPresenter.startPlayBack for the replay, using the live id and the header from
 * ZXCopySowCatalogueActivity. If an OpenBackBean comes back with err 0 and a list, its entries are
 * turned into video infos and the first one is played under the kept title. Otherwise the reply's
 * message is shown.
 */
package io.dcloud.zhixue.adapter.zxlive;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.HuodeVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.zxcourse.ZXCopySowCatalogueActivity;
import io.dcloud.zhixue.bean.zxlive.OpenBackBean;
import io.dcloud.zhixue.bean.zxlive.ZXLiveStreamBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.util.ToastUtil;

/**
 * The replays of one period inside ZXOpenBackAdapter: a ready replay (live_states 3) is fetched
 * from newclass/review_s and played.
 */
public class ZXOpenBackTwoAdapter extends RecyclerView.Adapter<ZXOpenBackTwoAdapter.Holder> implements Contract.BaseView {
    private final List<ZXLiveStreamBean.DataBean.ListBean> list;
    private final Activity mContext;
    private EventT event;
    /**
     * Name of the last tapped replay, read when the reply arrives to title the player.
     */
    private String title;

    public ZXOpenBackTwoAdapter(List<ZXLiveStreamBean.DataBean.ListBean> list, Activity mContext, int position) {
        this.list = list;
        this.mContext = mContext;
    }

    public interface EventT {
        void joinClass(List livingBeans, int position);
    }

    public ZXOpenBackTwoAdapter setEvent(EventT event) {
        this.event = event;
        return this;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ZXLiveStreamBean.DataBean.ListBean bean = list.get(position);
        holder.name.setText(bean.getLive_courseware());
        holder.time.setText(DateUtil.getStringEnd(bean.getLive_lat()) + "  " + bean.getLive_instructor());
        holder.schedule.setText(bean.getLive_states() == 3 ? "点击观看" : "回放生成中");
        holder.itemView.setOnClickListener(v -> {
            // Rows whose replay is still being generated ignore taps, so no request is sent for
            // them.
            if (bean.getLive_states() != 3) {
                return;
            }
            title = bean.getLive_courseware();
            HashMap<String, Object> body = new HashMap<>();
            body.put("id", bean.getLive_id());
            new ZXCourseTabPresenter(this).startPlayBack(ZXCopySowCatalogueActivity.header(mContext), body);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onScuess(Object data) {
        if (data instanceof OpenBackBean) {
            OpenBackBean bean = (OpenBackBean) data;
            // Any of these cases means there is nothing to play, so the server message is shown
            // instead.
            if (bean.getErr() != 0 || bean.getData() == null || bean.getData().getList() == null) {
                ToastUtil.showText(mContext, bean.getMsg());
                return;
            }
            ArrayList<HuodeVideoInfo> videos = ZXCopySowCatalogueActivity.liveVideos(bean.getData().getList());
            // An empty video list plays nothing and shows no message.
            if (!videos.isEmpty()) {
                ZXCopySowCatalogueActivity.play(mContext, videos, 0, title, 2, 0);
            }
        }
    }

    @Override
    public void onFaile(String msg) {
        // A failed request only shows its message; the row's status and title stay as they were.
        ToastUtil.showText(mContext, msg);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, time, schedule;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.video_name);
            time = view.findViewById(R.id.video_time);
            schedule = view.findViewById(R.id.video_schedule);
        }
    }
}
