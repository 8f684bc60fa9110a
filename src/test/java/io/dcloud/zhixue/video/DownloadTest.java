/*
 * Drives the download flow through real screens under Robolectric against the ServerTest server: a
 * lesson is queued from the player, found on the downloaded page and played offline, and downloads
 * are deleted, restarted and removed while a dialog is open. DownloadController keeps its lists in
 * static fields that all tests share, so each test starts from emptied lists and drains the main
 * looper when done. Screens are built with Robolectric.buildActivity from the intents earlier
 * screens started, and list rows are drawn on demand through their adapters rather than read from
 * laid-out children.
 */
package io.dcloud.zhixue.video;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.download.DownloadController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.ServerTest;
import io.dcloud.zhixue.activity.home.HomeActivity;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.activity.zxcourse.NewDownloadCourseActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads: from the player to the downloaded page (opened from the mine tab), offline play, deleting. */
public class DownloadTest extends ServerTest {

    @Before
    public void noDownloads() {
        // Both lists are static, so a download finished in one test would otherwise show up on the
        // next test's screens and break counts such as downloadedList.size() == 1.
        DownloadController.downloadingList.clear();
        DownloadController.downloadedList.clear();
    }

    /** ButterKnife turns clicks back on through a posted runnable: let it run before the next test. */
    @After
    public void settle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Creates and binds a new holder for the position straight from the adapter, so a row's views
     * can be read and clicked without the RecyclerView having laid out any children; the holder is
     * not attached to the list, which is what the tests mean by a row drawn afresh.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aLessonDownloadedInThePlayerPlaysOfflineFromTheDownloadedPage() {
        // Logged in as student 1, the player starts vod-2101 at second 0; the download button
        // queues it, and the test waits until the download is finished and its file exists before
        // going on.
        loginAs(1);
        NewSpeedPlayActivity player = Robolectric.buildActivity(NewSpeedPlayActivity.class, VideoPlayTest.lessons("vod-2101", 0)).setup().get();
        player.findViewById(R.id.download_btn).performClick();
        assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
        waitFor(() -> DownloadController.downloadedList.size() == 1);
        DownloadInfo info = DownloadController.downloadedList.get(0).getDownloadInfo();
        assertTrue(new File(info.getDownloadPath()).isFile());

        // Extra tab 3 opens the home screen on the fragment tagged 我的, whose down_lin entry starts
        // the download screen; that started intent is what builds NewDownloadCourseActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(player, HomeActivity.class).putExtra("tab", 3)).setup().get();
        home.getSupportFragmentManager().findFragmentByTag("我的").requireView().findViewById(R.id.down_lin).performClick();
        NewDownloadCourseActivity downloads = Robolectric.buildActivity(NewDownloadCourseActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.already_download_rl).getVisibility());
        downloads.findViewById(R.id.tab_downloaded).performClick();
        RecyclerView.ViewHolder row = row(downloads.findViewById(R.id.download_course_list), 0);
        assertEquals("第1讲 资金时间价值", ((TextView) row.itemView.findViewById(R.id.collect_course_list_text)).getText().toString());
        // Tapping the downloaded row must start the player in local mode, marked by the
        // isLocalPlay extra.
        row.itemView.performClick();

        Intent offline = shadowOf(downloads).getNextStartedActivity();
        assertTrue(offline.getBooleanExtra("isLocalPlay", false));
        ActivityController<NewSpeedPlayActivity> local = Robolectric.buildActivity(NewSpeedPlayActivity.class, offline).setup();
        // The play button reading 暂停 means playback is running, so the 60 s of looper time count
        // as watched time.
        assertEquals("暂停", ((TextView) local.get().findViewById(R.id.play_btn)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        local.pause();
        // Pausing stores the position in the same DownloadInfo: 60 000 ms is 60 s, and 60 of 1800
        // s is 3.33 percent, kept as the whole number 3.
        assertEquals(60, info.getCurrentTime() / 1000);
        assertEquals("3", info.getSchedule());
    }

    @Test
    public void deletingDownloadedLessonsRemovesTheirFiles() {
        // Added with no login and no player; once it is finished its file path is kept so the test
        // can check that the file is gone after deleting.
        DownloadController.addDownload(new DownloadInfo("vod-2102", "第2讲 等值计算", ".mp4", "21", "1800"));
        waitFor(() -> DownloadController.downloadedList.size() == 1);
        File file = new File(DownloadController.downloadedList.get(0).getDownloadInfo().getDownloadPath());
        NewDownloadCourseActivity downloads = Robolectric.buildActivity(NewDownloadCourseActivity.class).setup().get();
        downloads.findViewById(R.id.tab_downloaded).performClick();
        TextView edit = downloads.findViewById(R.id.toolbar_right);

        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        // Fragment 1 is the downloaded page that tab_downloaded opened;
        // collect_course_list_rl_text selects every row, and the count shows in the delete label.
        View page = downloads.getSupportFragmentManager().getFragments().get(1).requireView();
        page.findViewById(R.id.collect_course_list_rl_text).performClick();
        TextView delete = page.findViewById(R.id.collect_course_list_rl_alltext);
        assertEquals("删除(1)", delete.getText().toString());
        // a row drawn afresh after selecting all is unselected by a tap
        row(page.findViewById(R.id.download_course_list), 0).itemView.performClick();
        assertEquals("删除", delete.getText().toString());
        page.findViewById(R.id.collect_course_list_rl_text).performClick();
        assertEquals("删除(1)", delete.getText().toString());
        // Deleting the only download empties the list, removes its file and hides the edit button,
        // since nothing is left to edit.
        delete.performClick();

        assertTrue(DownloadController.downloadedList.isEmpty());
        assertFalse(file.exists());
        assertEquals(View.GONE, edit.getVisibility());
    }

    @Test
    public void aVideoTheServerLacksStopsAsPausedAndCanBeDeleted() {
        // vod-none is not on the server, so the download cannot go on and stops paused, which
        // turns the all button to 全部开始; the test waits for that before reading the row.
        DownloadController.addDownload(new DownloadInfo("vod-none", "不存在", ".mp4", "21", "60"));
        NewDownloadCourseActivity downloads = Robolectric.buildActivity(NewDownloadCourseActivity.class).setup().get();
        TextView all = downloads.findViewById(R.id.btn_all_pause_or_start);
        waitFor(() -> "全部开始".equals(all.getText().toString()));
        ListView list = downloads.findViewById(R.id.lv_download);
        View item = list.getAdapter().getView(0, null, list);
        assertEquals("已暂停", ((TextView) item.findViewById(R.id.download_status)).getText().toString());
        // after selecting all, a tap on a row drawn afresh unselects it
        TextView edit = downloads.findViewById(R.id.toolbar_right);
        edit.performClick();
        // Fragment 0 is the downloading page shown by default; the second edit click leaves edit
        // mode before the long press.
        View page = downloads.getSupportFragmentManager().getFragments().get(0).requireView();
        page.findViewById(R.id.collect_course_list_rl_text).performClick();
        list.getAdapter().getView(0, null, list).findViewById(R.id.lin_all).performClick();
        assertEquals("删除", ((TextView) page.findViewById(R.id.collect_course_list_rl_alltext)).getText().toString());
        edit.performClick();

        // A long press asks for confirmation; the positive button deletes, and idling the looper
        // lets work posted by the delete run before the checks.
        list.getOnItemLongClickListener().onItemLongClick(list, item, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        assertTrue(DownloadController.downloadingList.isEmpty());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.already_download_rl).getVisibility());
    }

    @Test
    public void startAllRestartsEveryPausedDownload() {
        // Three videos the server lacks all stop paused; start-all must move each row out of 已暂停,
        // and both 下载中 and 等待中 are accepted, since the test does not fix how many run at once.
        for (String id : new String[]{"vod-none1", "vod-none2", "vod-none3"}) {
            DownloadController.addDownload(new DownloadInfo(id, id, ".mp4", "21", "60"));
        }
        NewDownloadCourseActivity downloads = Robolectric.buildActivity(NewDownloadCourseActivity.class).setup().get();
        TextView all = downloads.findViewById(R.id.btn_all_pause_or_start);
        waitFor(() -> "全部开始".equals(all.getText().toString()));
        all.performClick();
        ListView list = downloads.findViewById(R.id.lv_download);
        for (int i = 0; i < 3; i++) {
            String status = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.download_status)).getText().toString();
            assertTrue(status, status.equals("下载中") || status.equals("等待中"));
        }
    }

    @Test
    public void aDownloadLeavingTheListClosesTheDeleteDialogEvenAfterOthersWereAdded() {
        // One download exists before the screen opens and one is added after it; the wait needs
        // both paused, so the list shows two rows.
        DownloadController.addDownload(new DownloadInfo("vod-none1", "vod-none1", ".mp4", "21", "60"));
        NewDownloadCourseActivity downloads = Robolectric.buildActivity(NewDownloadCourseActivity.class).setup().get();
        DownloadController.addDownload(new DownloadInfo("vod-none2", "vod-none2", ".mp4", "21", "60"));
        TextView all = downloads.findViewById(R.id.btn_all_pause_or_start);
        waitFor(() -> "全部开始".equals(all.getText().toString()) && DownloadController.getPauseAndWaitCount() == 2);
        ListView list = downloads.findViewById(R.id.lv_download);
        // The dialog is opened for row 1, then row 0 is deleted through the controller while the
        // dialog is open; once the looper runs, the dialog must be closed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DownloadController.deleteDownloadingInfo(0);
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
