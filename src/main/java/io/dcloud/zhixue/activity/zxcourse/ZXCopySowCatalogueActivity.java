/*
 * Loads one recorded class through ZXCourseTabPresenter.starts and lists its videos with how much
 * of each was watched. videos turns the rows of the answer into HuodeVideoInfo entries, and
 * progress fills each entry's progress fields from the last record of its row. VideoAdapter shows
 * the entries, and play opens NewSpeedPlayActivity on the tapped one with the whole list as the
 * playlist. The static helpers header, videos, liveVideos, play and VideoAdapter use no activity
 * state, so other course screens call them directly, as ZXCourseRecordActivity and
 * ZXStuHaveBuyActivity do with header.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.HuodeVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTabBean;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;
import io.dcloud.zhixue.util.OtherUtils;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.XMathUtil;

/**
 * The catalogue of a recorded class (extras stype, s_id, s_name, years): its videos with the
 * student's progress; a tap plays the class from that video. Also holds the playlist helpers the
 * other course screens share.
 */
public class ZXCopySowCatalogueActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.course_title)
    TextView title;
    @BindView(R.id.course_list)
    RecyclerView list;
    @BindView(R.id.course_empty)
    TextView empty;
    /**
     * Read from the extras once in initView and handed to each VideoAdapter, which passes them on
     * to the player as type and years; stype also goes into the request as typ.
     */
    private int stype, years;
    private String sName;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_course_catalogue;
    }

    @Override
    protected void initView() {
        // A missing extra falls back to stype 1 and years 0.
        stype = getIntent().getIntExtra("stype", 1);
        years = getIntent().getIntExtra("years", 0);
        sName = getIntent().getStringExtra("s_name");
        title.setText(sName);
        list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        HashMap<String, Object> body = new HashMap<>();
        // s_id comes as a string extra and must hold a number, as parseInt turns it into the int
        // the request carries.
        body.put("s_id", Integer.parseInt(getIntent().getStringExtra("s_id")));
        body.put("typ", stype);
        body.put("rule", "1");
        // The loading view shown here is dismissed in both onScuess and onFaile.
        showLoading();
        new ZXCourseTabPresenter(this).starts(header(this), body);
    }

    @OnClick(R.id.course_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onScuess(Object data) {
        dismissLoading();
        if (data instanceof ZXCourseTabBean) {
            ZXCourseTabBean bean = (ZXCourseTabBean) data;
            // Any err, or a missing data or list, shows the empty text and leaves the list without
            // an adapter.
            if (bean.getErr() != 0 || bean.getData() == null || bean.getData().getList() == null) {
                empty.setVisibility(View.VISIBLE);
                return;
            }
            ArrayList<HuodeVideoInfo> videos = videos(bean.getData().getList());
            // A successful answer with no rows also shows the empty text.
            empty.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            list.setAdapter(new VideoAdapter(videos, sName, stype, years));
        }
    }

    @Override
    public void onFaile(String msg) {
        dismissLoading();
        netError(msg);
    }

    /** The Authorization header every course request carries. */
    public static HashMap<String, Object> header(Context context) {
        HashMap<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(context).getSP("token"));
        return header;
    }

    /** A recorded class's videos as the player's playlist. */
    public static ArrayList<HuodeVideoInfo> videos(List<ZXCourseTabBean.DataBean.ListBean> rows) {
        ArrayList<HuodeVideoInfo> videos = new ArrayList<>();
        // The answer's order is kept, so a row's position in the adapter is its index in the
        // playlist handed to the player.
        for (ZXCourseTabBean.DataBean.ListBean row : rows) {
            HuodeVideoInfo info = new HuodeVideoInfo(row.getPlay_name(), row.getPlay_replay_id(), row.getPlay_duration() + "", "", "");
            info.setNickname(row.getPlay_instructor());
            info.setIs_coll(row.getIs_coll());
            info.setColId(row.getPlay_id() + "");
            info.setSid(row.getPlay_sid() + "");
            info.setCid(row.getPlay_id() + "");
            info.setYear(row.getS_year() + "");
            List<ZXCourseTabBean.DataBean.ListBean.RectBean> rect = row.getRect();
            // Only the last record of a row is used; with no records the entry's progress fields
            // stay as the constructor left them.
            if (rect != null && !rect.isEmpty()) {
                progress(info, rect.get(rect.size() - 1).getLecture_at(), rect.get(rect.size() - 1).getTotal_at());
            }
            videos.add(info);
        }
        return videos;
    }

    /** A live class's lessons whose replay is ready (live_states 3) as the player's playlist. */
    public static ArrayList<HuodeVideoInfo> liveVideos(List<LiveCourseBean.DataBean.ListBean> rows) {
        ArrayList<HuodeVideoInfo> videos = new ArrayList<>();
        for (LiveCourseBean.DataBean.ListBean row : rows) {
            // Lessons in any other state are dropped, so playlist positions need not match the row
            // indexes of the answer.
            if (row.getLive_states() != 3) {
                continue;
            }
            HuodeVideoInfo info = new HuodeVideoInfo(row.getLive_courseware(), row.getLive_revideo_id(), row.getLive_duration() + "", "", "");
            info.setNickname(row.getLive_instructor());
            info.setIs_coll(row.getIs_coll());
            info.setColId(row.getLive_id() + "");
            info.setSid(row.getLive_s_id() + "");
            info.setCid(row.getLive_id() + "");
            info.setYear(row.getYears() + "");
            List<LiveCourseBean.DataBean.ListBean.RectBean> rect = row.getRect();
            if (rect != null && !rect.isEmpty()) {
                progress(info, rect.get(rect.size() - 1).getLecture_at(), rect.get(rect.size() - 1).getTotal_at());
            }
            videos.add(info);
        }
        return videos;
    }

    /** As ZXCourseTabFragment does: under 1 % shows as 1 %, a finished video starts again from 0. */
    private static void progress(HuodeVideoInfo info, int lectureAt, String totalAt) {
        // A total that is not numeric leaves the entry untouched, its video time included.
        if (!OtherUtils.isNumeric(totalAt)) {
            return;
        }
        int total = Integer.parseInt(totalAt);
        info.setVideoTime(totalAt);
        // Example: lectureAt 30 of total 6000 gives 0.5, which shows as 1 rather than as
        // XMathUtil.pronum's text; at 0 or from 1 upward, pronum's text is used.
        double pro = (double) lectureAt / total * 100;
        String pronum = pro > 0 && pro < 1 ? "1" : XMathUtil.pronum(lectureAt, total);
        info.setStrTimes(pronum);
        // Only the exact text 100 counts as finished; a share such as 99 keeps lectureAt as the
        // point the player resumes from.
        info.setStrTime("100".equals(pronum) ? 0 : lectureAt);
    }

    /** Opens the player on video pos of the playlist. */
    public static void play(Context context, ArrayList<HuodeVideoInfo> videos, int pos, String title, int type, int years) {
        HuodeVideoInfo info = videos.get(pos);
        // The tapped entry's class is stored as courseId before the player opens.
        SharedPreferencesUtil.getInstance(context).putSP("courseId", info.getSid());
        Intent intent = new Intent(context, NewSpeedPlayActivity.class);
        intent.putExtra("videoId", info.getVideoId());
        intent.putExtra("videoTitle", info.getVideoTitle());
        intent.putExtra("tag", "1");
        intent.putExtra("title", title);
        intent.putExtra("cid", info.getCid());
        intent.putExtra("sid", info.getSid());
        intent.putParcelableArrayListExtra("videoDatas", videos);
        // The start point is the one progress set, 0 for a finished video, or whatever the entry
        // holds when it had no record.
        intent.putExtra("time", info.getStrTime());
        intent.putExtra("type", type);
        intent.putExtra("years", years);
        context.startActivity(intent);
    }

    /** Rows of a playlist: title, length and how much was watched; a tap plays it. */
    public static class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
        private final ArrayList<HuodeVideoInfo> videos;
        private final String title;
        private final int type, years;

        public VideoAdapter(ArrayList<HuodeVideoInfo> videos, String title, int type, int years) {
            this.videos = videos;
            this.title = title;
            this.type = type;
            this.years = years;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_video, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            HuodeVideoInfo info = videos.get(position);
            holder.name.setText(info.getVideoTitle());
            // The length is a seconds string; a non-numeric one shows as 0. Example: 1830 gives
            // 时长30分钟, as integer division drops the rest.
            int seconds = OtherUtils.isNumeric(info.getVideoTime()) ? Integer.parseInt(info.getVideoTime()) : 0;
            holder.time.setText("时长" + seconds / 60 + "分钟");
            String pro = info.getStrTimes();
            // An empty or 0 share shows 未学习; any other share shows as, for example, 已看45%.
            holder.schedule.setText(TextUtils.isEmpty(pro) || "0".equals(pro) ? "未学习" : "已看" + pro + "%");
            // The position is read at tap time from the holder, so it follows the row even if rows
            // move after binding.
            holder.itemView.setOnClickListener(v -> play(v.getContext(), videos, holder.getAdapterPosition(), title, type, years));
        }

        @Override
        public int getItemCount() {
            return videos.size();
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
}
