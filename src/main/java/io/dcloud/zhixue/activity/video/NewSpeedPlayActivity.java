/*
 * Plays lessons through VodPlayer in one of two modes, chosen by the isLocalPlay extra. Online
 * mode plays a list of lessons and has progress reports plus collect and download buttons. Local
 * mode plays one file and writes its progress into an in-memory download record. A one-second tick
 * on the main thread refreshes the time text and, when a lesson ends, records progress and either
 * starts the next list entry or pauses. record also runs before switching lessons and in onPause,
 * so the position is saved wherever the current lesson stops.
 */
package io.dcloud.zhixue.activity.video;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.data.HuodeVideoInfo;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.play.VodPlayer;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.bean.RegistBean;
import io.dcloud.zhixue.presenter.Contract;
import io.dcloud.zhixue.presenter.ProjectFragmentPresenter.AddLiCoursePresenter;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.util.ToastUtil;

/**
 * The video player: plays the lesson "videoId" of the playlist "videoDatas" from second "time" and
 * moves on through the list, reporting how far the student got; or, with "isLocalPlay", plays a
 * downloaded file ("path") and keeps the position in its download record.
 */
public class NewSpeedPlayActivity extends BaseActivity implements Contract.BaseView {
    @BindView(R.id.course_title)
    TextView courseTitle;
    @BindView(R.id.video_title)
    TextView videoTitle;
    @BindView(R.id.play_time)
    TextView playTime;
    @BindView(R.id.play_btn)
    TextView playBtn;
    @BindView(R.id.collect_btn)
    TextView collectBtn;
    @BindView(R.id.download_btn)
    TextView downloadBtn;
    @BindView(R.id.video_list)
    ListView videoList;

    private final VodPlayer player = new VodPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper and reposts itself every 1000 ms until onDestroy removes it; it
     * keeps running while the activity is paused.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
            // A lesson has ended when its position reaches the duration while playing. In local
            // mode, or on the last list entry, the player pauses instead of moving on.
            if (player.isPlaying() && player.getDuration() > 0 && player.getCurrentPosition() >= player.getDuration()) {
                record();
                if (!isLocalPlay && index + 1 < videoDatas.size()) {
                    play(index + 1, 0);
                } else {
                    player.pause();
                    showTime();
                }
            }
            handler.postDelayed(this, 1000);
        }
    };
    private AddLiCoursePresenter presenter;
    private ArrayList<HuodeVideoInfo> videoDatas;
    /**
     * collecting is true while an add-collect request is out, so that its RegistBean reply can be
     * told apart from others.
     */
    private boolean isLocalPlay, collecting;
    private int index, type, years, downloadPosition;
    private String sid;
    private DownloadInfo downloadInfo;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_speed_play;
    }

    @Override
    protected void initView() {
        isLocalPlay = getIntent().getBooleanExtra("isLocalPlay", false);
        courseTitle.setText(getIntent().getStringExtra("title"));
        if (isLocalPlay) {
            downloadInfo = (DownloadInfo) getIntent().getSerializableExtra("downloadInfo");
            downloadPosition = getIntent().getIntExtra("downloadPosition", 0);
            collectBtn.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.GONE);
            videoList.setVisibility(View.GONE);
            // Local mode returns early, so videoDatas, sid and the presenter stay null; the
            // controls that need them are hidden.
            return;
        }
        videoDatas = getIntent().getParcelableArrayListExtra("videoDatas");
        sid = getIntent().getStringExtra("sid");
        type = getIntent().getIntExtra("type", 1);
        years = getIntent().getIntExtra("years", 0);
        List<String> titles = new ArrayList<>();
        String videoId = getIntent().getStringExtra("videoId");
        for (int i = 0; i < videoDatas.size(); i++) {
            titles.add(videoDatas.get(i).getVideoTitle());
            // index stays 0 when no entry matches videoId; if several match, the last one wins.
            if (videoId != null && videoId.equals(videoDatas.get(i).getVideoId())) {
                index = i;
            }
        }
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        videoList.setOnItemClickListener((parent, view, position, id) -> {
            // The lesson being left is recorded first, then the tapped one resumes at its stored
            // strTime.
            record();
            play(position, videoDatas.get(position).getStrTime());
        });
    }

    @Override
    protected void initData() {
        // The time extra is in seconds and is turned into milliseconds for seekTo.
        int time = getIntent().getIntExtra("time", 0);
        if (isLocalPlay) {
            videoTitle.setText(getIntent().getStringExtra("videoTitle"));
            try {
                player.setDataSource(getIntent().getStringExtra("path"), seconds(downloadInfo.getVideoTime()) * 1000L);
            } catch (FileNotFoundException e) {
                ToastUtil.showText(this, "视频文件不存在");
                // Finishing returns before the tick is posted, so nothing polls the player.
                finish();
                return;
            }
            player.seekTo(time * 1000L);
            player.start();
        } else {
            // The presenter is created only in online mode; record and the collect button rely on
            // it there.
            presenter = new AddLiCoursePresenter(this);
            presenter.estAdd(header());
            play(index, time);
        }
        handler.post(tick);
    }

    private void play(int position, int fromSecond) {
        // index is updated before anything else, so record and the buttons act on the new lesson.
        index = position;
        HuodeVideoInfo info = videoDatas.get(position);
        videoTitle.setText(info.getVideoTitle());
        collectBtn.setText(info.getIs_coll() == 1 ? "已收藏" : "收藏");
        // videoTime is a string of seconds, and the long multiply avoids int overflow. For
        // example, "125" becomes 125000 ms, and text that is not a number gives 0.
        player.setVideoPlayInfo(info.getVideoId(), seconds(info.getVideoTime()) * 1000L);
        player.seekTo(fromSecond * 1000L);
        player.start();
        showTime();
    }

    /** Online: sends the position to the server; offline: keeps it in the download record. */
    private void record() {
        // Both values are whole seconds, truncated.
        int at = (int) (player.getCurrentPosition() / 1000), total = (int) (player.getDuration() / 1000);
        if (isLocalPlay) {
            if (downloadPosition < DownloadController.downloadedList.size()) {
                DownloadInfo kept = DownloadController.downloadedList.get(downloadPosition).getDownloadInfo();
                // Local progress is stored in milliseconds, and schedule as a percentage string:
                // at 90 s of 360 s it is "25", and a zero duration stores "0". The index check
                // skips the write when the record list is no longer than downloadPosition.
                kept.setCurrentTime((int) player.getCurrentPosition());
                kept.setSchedule(total > 0 ? at * 100 / total + "" : "0");
            }
            return;
        }
        HuodeVideoInfo info = videoDatas.get(index);
        // Saved on the list entry, so picking this lesson again resumes where it stopped.
        info.setStrTime(at);
        Map<String, Object> body = lesson(info);
        body.put("lecture_at", at);
        body.put("total_at", total);
        body.put("years", years);
        presenter.addlistenerCourse(header(), body);
    }

    /**
     * Fields shared by the progress report and both collect requests.
     */
    private Map<String, Object> lesson(HuodeVideoInfo info) {
        Map<String, Object> body = new HashMap<>();
        body.put("cid", info.getCid());
        body.put("s_id", sid);
        body.put("typ", type);
        body.put("url", info.getVideoId());
        body.put("name", info.getVideoTitle());
        return body;
    }

    private Map<String, Object> header() {
        Map<String, Object> header = new HashMap<>();
        header.put("Authorization", SharedPreferencesUtil.getInstance(this).getSP("token"));
        return header;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for non-digits, so both
     * give 0.
     */
    private static int seconds(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showTime() {
        long at = player.getCurrentPosition() / 1000, total = player.getDuration() / 1000;
        // Minutes are not wrapped into hours: 3725 s shows as 62:05.
        playTime.setText(String.format("%02d:%02d/%02d:%02d", at / 60, at % 60, total / 60, total % 60));
        playBtn.setText(player.isPlaying() ? "暂停" : "播放");
    }

    @OnClick({R.id.play_btn, R.id.collect_btn, R.id.download_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                showTime();
                break;
            case R.id.collect_btn:
                HuodeVideoInfo info = videoDatas.get(index);
                Map<String, Object> body = lesson(info);
                body.put("id", info.getColId());
                body.put("s_name", getIntent().getStringExtra("title"));
                if (info.getIs_coll() == 1) {
                    // Removing a collect updates the button at once without waiting for the reply,
                    // while adding one waits for onScuess to confirm it.
                    presenter.deleteColl(header(), body);
                    info.setIs_coll(0);
                    collectBtn.setText("收藏");
                } else {
                    collecting = true;
                    presenter.addColl(header(), body);
                }
                break;
            case R.id.download_btn:
                HuodeVideoInfo video = videoDatas.get(index);
                // addDownload returns false when the lesson is already listed, which picks the
                // second message.
                boolean added = DownloadController.addDownload(new DownloadInfo(video.getVideoId(), video.getVideoTitle(), ".mp4", sid, video.getVideoTime()));
                ToastUtil.showText(this, added ? "已加入下载列表" : "已在下载列表中");
                break;
        }
    }

    @Override
    public void onScuess(Object o) {
        if (o instanceof RegistBean) {
            RegistBean bean = (RegistBean) o;
            // Any other RegistBean reply only toasts when its err is non-zero.
            if (collecting) {
                collecting = false;
                if (bean.getErr() == 0) {
                    videoDatas.get(index).setIs_coll(1);
                    collectBtn.setText("已收藏");
                }
                ToastUtil.showText(this, bean.getMsg());
            } else if (bean.getErr() != 0) {
                ToastUtil.showText(this, bean.getMsg());
            }
        }
    }

    @Override
    public void onFaile(String errorMag) {
        // Cleared so that a later RegistBean reply is not taken for the collect result.
        collecting = false;
        netError(errorMag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A zero duration means nothing has loaded, so there is nothing to record.
        if (player.getDuration() > 0) {
            record();
            player.pause();
            showTime();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the tick, so it cannot touch the player or the views after destroy.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
