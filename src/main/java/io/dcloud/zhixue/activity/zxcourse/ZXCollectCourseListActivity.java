/*
 * Shows the collected videos of one class and plays one of them. onResume asks
 * ZXTopicCollPresenter.co_list for the videos of the s_id and typ extras; that answer reaches
 * onScuess as a ZXCollListBean and fills data and the adapter. A tap stores the item in playing
 * and asks ZXCourseTabPresenter for the whole class, through starts for typ 1 and startsLive
 * otherwise. That answer comes back to the same onScuess, which builds the playlist, finds the
 * tapped video in it and opens NewSpeedPlayActivity. playing and years carry state from the tap to
 * that later answer.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bokecc.vod.data.HuodeVideoInfo;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.adapter.zxcourse.ZXCollectCourseListAdapter;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.zxbean.ZXCollListBean;
import io.dcloud.zhixue.bean.zxbean.ZXCollProBean;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseTabBean;
import io.dcloud.zhixue.bean.zxlive.LiveCourseBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.course.ZXCourseTabPresenter;
import io.dcloud.zhixue.presenter.my.ZXTopicCollPresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The collected videos of one class (extras "s_id", "typ" 1 recorded / 2 live, "s_name"). A tap
 * loads the class's playlist and plays the video in it.
 */
public class ZXCollectCourseListActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Both the adapter rows and the click positions index this list, so onScuess replaces it and
     * hands it to the adapter in the same step.
     */
    private List<ZXCollListBean.DataBean.ListBean> data = new ArrayList<>();
    private ZXCollectCourseListAdapter adapter;
    /**
     * Set by play before the class request goes out; the class answer in onScuess compares each
     * row's id against its play_id, so it has to be set by then.
     */
    private ZXCollListBean.DataBean.ListBean playing;
    /**
     * Taken from the matching row of the class answer and passed to the player as the years extra.
     */
    private int years;

    /** Opens the videos of a class of the collections lists. */
    public static Intent intent(Context context, ZXCollProBean.DataBean.ListBean cls) {
        // s_id and typ are put as the class's values; onResume reads them back with getIntExtra,
        // defaulting to 0 and 1.
        return new Intent(context, ZXCollectCourseListActivity.class).putExtra("s_id", cls.getS_id())
                .putExtra("typ", cls.getTyp()).putExtra("s_name", cls.getS_name());
    }

    /** The collections lists' row texts. */
    public static List<String> names(List<ZXCollProBean.DataBean.ListBean> classes) {
        List<String> names = new ArrayList<>();
        for (ZXCollProBean.DataBean.ListBean c : classes) {
            // Example: a class with typ 1, s_name A and count 3 becomes 录播 · A（3个视频）; any typ
            // other than 1 gets the 直播回放 prefix instead.
            names.add((c.getTyp() == 1 ? "录播 · " : "直播回放 · ") + c.getS_name() + "（" + c.getCount() + "个视频）");
        }
        return names;
    }

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_collect_course_list;
    }

    @Override
    protected void initView() {
        toolbarTitle.setText(getIntent().getStringExtra("s_name"));
        adapter = new ZXCollectCourseListAdapter(this, data);
        adapter.setOnItemClickListener((view, position) -> play(data.get(position)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked again on every resume; a missing extra falls back to s_id 0 or typ 1.
        HashMap<String, Object> query = new HashMap<>();
        query.put("s_id", getIntent().getIntExtra("s_id", 0));
        query.put("typ", getIntent().getIntExtra("typ", 1));
        new ZXTopicCollPresenter(this).co_list(header(), query);
    }

    private HashMap<String, Object> header() {
        HashMap<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return header;
    }

    private void play(ZXCollListBean.DataBean.ListBean item) {
        playing = item;
        HashMap<String, Object> params = new HashMap<>();
        // The class is looked up by the item's play_sid, not by the s_id extra of this screen,
        // with rule 1 as the catalogue screen also sends.
        params.put("s_id", item.getPlay_sid());
        params.put("typ", item.getTyp());
        params.put("rule", "1");
        // onScuess handles either a ZXCourseTabBean or a LiveCourseBean as the answer to these two
        // requests.
        if (item.getTyp() == 1) {
            new ZXCourseTabPresenter(this).starts(header(), params);
        } else {
            new ZXCourseTabPresenter(this).startsLive(header(), params);
        }
    }

    @OnClick(R.id.im_back)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    public void onScuess(Object o) {
        // The collection list answer is handled on its own and returns, so the code below runs
        // only for the class answer that follows a tap.
        if (o instanceof ZXCollListBean) {
            ZXCollListBean bean = (ZXCollListBean) o;
            if (bean.getErr() == 0) {
                data = bean.getData().getList();
                adapter.setData(data);
            } else {
                ToastUtil.showText(this, bean.getMsg());
            }
            return;
        }
        // videoId stays null unless a row of a successful answer has the tapped id; an err answer
        // or an unknown type also ends in the toast below.
        ArrayList<HuodeVideoInfo> videoDatas = new ArrayList<>();
        String videoId = null;
        if (o instanceof ZXCourseTabBean && ((ZXCourseTabBean) o).getErr() == 0) {
            for (ZXCourseTabBean.DataBean.ListBean l : ((ZXCourseTabBean) o).getData().getList()) {
                videoDatas.add(video(l.getPlay_name(), l.getPlay_replay_id(), l.getPlay_duration(), l.getIs_coll(), l.getPlay_id(), l.getPlay_sid()));
                // Every row goes into the playlist; only the row whose play_id equals the tapped
                // item's supplies the replay id to start with and the year.
                if (l.getPlay_id() == playing.getPlay_id()) {
                    videoId = l.getPlay_replay_id();
                    years = l.getS_year();
                }
            }
        } else if (o instanceof LiveCourseBean && ((LiveCourseBean) o).getErr() == 0) {
            for (LiveCourseBean.DataBean.ListBean l : ((LiveCourseBean) o).getData().getList()) {
                // Only lessons in state 3 enter the playlist, so a collected live video whose
                // lesson is in another state is never matched and ends in the toast.
                if (l.getLive_states() == 3) {
                    videoDatas.add(video(l.getLive_courseware(), l.getLive_revideo_id(), l.getLive_duration(), l.getIs_coll(), l.getLive_id(), l.getLive_s_id()));
                    if (l.getLive_id() == playing.getPlay_id()) {
                        videoId = l.getLive_revideo_id();
                        years = l.getYears();
                    }
                }
            }
        }
        if (videoId == null) {
            ToastUtil.showText(this, "该视频暂时无法播放");
            return;
        }
        Intent intent = new Intent(this, NewSpeedPlayActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoTitle", playing.getPlay_name());
        // The player is told to start at 0 here, while ZXCopySowCatalogueActivity.play passes the
        // entry's saved position.
        intent.putExtra("tag", "1");
        intent.putExtra("title", playing.getS_name());
        intent.putExtra("cid", playing.getPlay_id() + "");
        intent.putExtra("sid", playing.getPlay_sid() + "");
        intent.putParcelableArrayListExtra("videoDatas", videoDatas);
        intent.putExtra("time", 0);
        intent.putExtra("type", playing.getTyp());
        intent.putExtra("years", years);
        startActivity(intent);
    }

    private static HuodeVideoInfo video(String name, String replayId, int duration, int isColl, int id, int sid) {
        // Every entry gets strTimes "0" and strTime 0, so these playlists carry no watched
        // position; colId and cid both hold the same id.
        HuodeVideoInfo info = new HuodeVideoInfo(name, replayId, duration + "", "", "");
        info.setVideoTitle(name);
        info.setVideoId(replayId);
        info.setIs_coll(isColl);
        info.setColId(id + "");
        info.setSid(sid + "");
        info.setCid(id + "");
        info.setStrTimes("0");
        info.setStrTime(0);
        info.setVideoTime(duration + "");
        return info;
    }

    @Override
    public void onFaile(String error) {
        netError(error);
    }
}
