/*
 * Shows two download-list fragments in one container and switches between them by showing one and
 * hiding the other, so neither is rebuilt on a tab change. initView adds both fragments. onStart
 * and the tab clicks both go through showPage, which records the chosen page in downloading, sets
 * the shared ConfigUtil.DOWNLOADING flag, recolours the two tabs and hands the toolbar's
 * right-hand text view to the page now visible. Because downloading keeps the last choice, onStart
 * reopens that page when the screen comes back.
 */
package io.dcloud.zhixue.activity.zxcourse;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bokecc.vod.ConfigUtil;

import butterknife.BindView;
import butterknife.OnClick;
import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.BaseActivity;
import io.dcloud.zhixue.fragment.zxcourse.ZXDownloadedFragment;
import io.dcloud.zhixue.fragment.zxcourse.ZXDownloadingFragment;

/** My downloads: the "正在下载" and "已下载" pages, and the toolbar's "编辑" for the page shown. */
public class NewDownloadCourseActivity extends BaseActivity {
    @BindView(R.id.toolbar_right)
    TextView toolbarRight;
    @BindView(R.id.tab_downloading)
    TextView tabDownloading;
    @BindView(R.id.tab_downloaded)
    TextView tabDownloaded;

    private ZXDownloadingFragment downloadingFragment;
    private ZXDownloadedFragment downloadedFragment;
    /**
     * Starts true, so the first onStart opens the downloading page; showPage keeps it in step with
     * the last tab chosen.
     */
    private boolean downloading = true;

    @Override
    public int getActivityLayoutId() {
        return R.layout.activity_new_download_course;
    }

    @Override
    protected void initView() {
        // Both fragments go into the same container in one transaction, so showPage only has to
        // show one and hide the other, never add or replace; commitNow attaches them before this
        // method returns.
        downloadingFragment = new ZXDownloadingFragment();
        downloadedFragment = new ZXDownloadedFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.download_content, downloadingFragment)
                .add(R.id.download_content, downloadedFragment)
                .commitNow();
    }

    @Override
    protected void initData() {
    }

    /** The pages' views exist from here on; each return to the screen shows the lists anew. */
    @Override
    protected void onStart() {
        super.onStart();
        showPage(downloading);
    }

    @OnClick({R.id.tab_downloading, R.id.tab_downloaded})
    public void onViewClicked(View view) {
        showPage(view.getId() == R.id.tab_downloading);
    }

    private void showPage(boolean downloadingPage) {
        downloading = downloadingPage;
        // the 正在下载 page drives the shared toolbar only while it is shown
        ConfigUtil.DOWNLOADING = downloadingPage ? 2 : 0;
        tabDownloading.setTextColor(ContextCompat.getColor(this, downloadingPage ? R.color.datadeepprogressbar : R.color.color_A3A5A6));
        tabDownloaded.setTextColor(ContextCompat.getColor(this, downloadingPage ? R.color.color_A3A5A6 : R.color.datadeepprogressbar));
        // commitNow applies the show and hide at once, before the toolbar view is handed to the
        // page below.
        getSupportFragmentManager().beginTransaction()
                .show(downloadingPage ? downloadingFragment : downloadedFragment)
                .hide(downloadingPage ? downloadedFragment : downloadingFragment)
                .commitNow();
        // The toolbar text and visibility are reset on every switch, and the view is then passed
        // to whichever page is now shown.
        toolbarRight.setText("编辑");
        toolbarRight.setVisibility(View.VISIBLE);
        if (downloadingPage) {
            // The downloading page gets the toolbar view and an update call on every switch and
            // every return to the screen; the downloaded page gets only the toolbar view.
            downloadingFragment.newIntence(toolbarRight);
            downloadingFragment.update();
        } else {
            downloadedFragment.show(toolbarRight);
        }
    }
}
