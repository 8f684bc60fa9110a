/*
 * Backs a ListView of video downloads, showing each item's title, status, speed and progress and
 * letting the user tick rows for deletion. A Boolean list runs parallel to the download list by
 * index, and every checkbox, count and label is read from it. When a flag changes, getchecked
 * recounts the ticks and updates the delete button and the select-all label. deletingData removes
 * the files of ticked items and their records through DownloadController, then refreshes the
 * labels and hides the list container once nothing is left. Row taps in any mode are passed to
 * DownloadController.parseItemClick and the owning fragment.
 */
package io.dcloud.zhixue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bokecc.vod.ConfigUtil;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.download.DownloadWrapper;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.fragment.zxcourse.ZXDownloadingFragment;
import io.dcloud.zhixue.util.MultiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZXDownloadViewAdapter extends BaseAdapter {

    private List<DownloadWrapper> downloadInfos;
    private Context context;
    private TextView toolbarRightTest;
    /**
     * Checked flag for each download, kept at the same index as downloadInfos; every reader
     * indexes both lists with the same position.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private final TextView all;
    /**
     * Edit mode: when true, rows show the checkbox in place of the start/pause image.
     */
    private boolean isSelect;
    private final TextView deletetext;
    private final RelativeLayout collectCourseListRl;
    private ZXDownloadingFragment downloadingFragment;

    public void setToolbarRightTest(TextView toolbarRightTest) {
        this.toolbarRightTest = toolbarRightTest;
    }

    public ZXDownloadViewAdapter(ZXDownloadingFragment download, Context context, List<DownloadWrapper> downloadInfos, TextView toolbarRightTest, TextView all, TextView deletetext, RelativeLayout collectCourseListRl) {
        this.context = context;
        this.downloadInfos = downloadInfos;
        this.toolbarRightTest = toolbarRightTest;
        this.all = all;
        this.deletetext = deletetext;
        this.collectCourseListRl = collectCourseListRl;
        this.downloadingFragment = download;
        // Every initial download starts unchecked; a null list leaves the flags empty.
        if (downloadInfos != null) {
            for (int i = 0; i < downloadInfos.size(); i++) {
                booleanlist.add(false);
            }
        }
    }

    @Override
    public int getCount() {
        return downloadInfos.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // downloads added while the list is shown start unchecked
        while (booleanlist.size() < downloadInfos.size()) {
            // Padding here keeps booleanlist at least as long as downloadInfos, which initCheck
            // and getView rely on when they index it by download position.
            booleanlist.add(false);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Switches rows between checkbox and action image; the redraw applies it to every visible row.
     */
    public void setGuan(boolean isSelect) {
        this.isSelect = isSelect;
        notifyDataSetChanged();
    }

    public void selectAll() {
        initCheck(true);
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        initCheck(false);
        notifyDataSetChanged();
    }

    /**
     * Sets every flag to the same value and then calls getchecked so the delete button and
     * select-all label match the new state.
     */
    public void initCheck(boolean isChecked) {
        for (int i = 0; i < downloadInfos.size(); i++) {
            booleanlist.set(i, isChecked);
        }
        getchecked();
    }


    /**
     * Counts true flags and updates the UI; with 3 downloads and 2 ticked, the button reads 删除(2),
     * is enabled and uses the deep colour, and the select-all text stays 全选.
     */
    public int getchecked() {
        int count = 0;
        if (booleanlist != null) {
            for (int i = 0; i < booleanlist.size(); i++) {
                if (booleanlist.get(i)) {
                    count++;
                }
            }
        }
        if (count > 0) {
            deletetext.setText("删除(" + count + ")");
            deletetext.setEnabled(true);
            deletetext.setTextColor(context.getResources().getColor(R.color.datadeepprogressbar));
        } else {
            deletetext.setText("删除");
            deletetext.setEnabled(false);
            deletetext.setTextColor(context.getResources().getColor(R.color.datathinprogressbar));
        }
        // Equal counts mean every row is ticked, so the label offers 取消全选 instead; an empty list
        // with no ticks also counts as all ticked.
        if (downloadInfos.size() == count) {
            all.setText("取消全选");
        } else {
            all.setText("全选");
        }
        return count;
    }

    /**
     * 删除选中项（删除下载记录和已下载的文件）
     */
    public void deletingData() {
        // Deletion runs first so that the recount and the empty check that follow see the
        // shortened lists.
        deletes();
        getchecked();
        getDataSize();
    }

    /**
     * Walks the downloads by index and, for each ticked one, deletes its file, drops its flag and
     * asks DownloadController to delete the record at the same index.
     */
    private void deletes() {
        int num = 0;
        for (int i = 0; i < downloadInfos.size(); i++) {
            if (booleanlist.get(i) != null) {
                if (booleanlist.get(i)) {
                    DownloadWrapper downloadWrapper = downloadInfos.get(i);
                    String downloadtitle = downloadWrapper.getDownloadInfo().getTitle();
                    String format = downloadWrapper.getDownloadInfo().getFormat();
                    String downloadPath = MultiUtils.createDownloadPath();
                    // The file is looked up in the ZhiXue folder under the download path, named as
                    // the title followed by the format string.
                    File file = new File(downloadPath + "/ZhiXue", downloadtitle + format);
                    if (file.exists()) {
                        file.delete();
                    }
                    Log.e("tag", "deletes: ====" + downloadtitle);

                    // Removing the flag shifts later flags down one, and the i-- makes the loop
                    // read index i again; for flags T, F, T the first pass removes index 0,
                    // re-reads index 0 (F), then removes the T at index 1.
                    booleanlist.remove(i);
                    DownloadController.deleteDownloadingInfo(i);
                    num++;
                    i--;
                    downloadingFragment.initAllPause();
                }
            }
        }
        this.notifyDataSetChanged();
        // num counts deleted items, so zero means nothing was ticked and a toast says so.
        if (num == 0) {
            Toast.makeText(context, "没有选中的要删除的数据", Toast.LENGTH_SHORT).show();
        }
    }

    // 查询此时listview还剩目录的个数
    public void getDataSize() {

        if (downloadInfos != null) {
            int size = downloadInfos.size();
            if (size == 0) {

                collectCourseListRl.setVisibility(View.GONE);
                if (ConfigUtil.DOWNLOADING == 2) {  //删除完后把按钮文字改回“编辑”
                    if (toolbarRightTest != null) {
                        toolbarRightTest.setText("编辑");
                    }
                }
            }
        }
    }


    @Override
    public Object getItem(int position) {
        return downloadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when rows are deleted.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        DownloadWrapper download = downloadInfos.get(position);
        // A new row view is built only when there is no recycled one; its child views are cached
        // in a ViewHolder tag so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_course_downloading, null);
            TextView titleView = convertView.findViewById(R.id.download_title);
            TextView statusView = convertView.findViewById(R.id.download_status);
            TextView speedView = convertView.findViewById(R.id.download_speed);

            ImageView ivVideoCover = convertView.findViewById(R.id.iv_video_cover);

            TextView progressView = convertView.findViewById(R.id.download_progress);

            ImageView download_center_imga = convertView.findViewById(R.id.download_center_imga);
            ImageView download_center_imgb = convertView.findViewById(R.id.download_center_imgb);
            ProgressBar downloadProgressBar = convertView.findViewById(R.id.download_progressBar);
            CheckBox download_center_imgd = convertView.findViewById(R.id.download_center_imgd);
            LinearLayout lin_all = convertView.findViewById(R.id.lin_all);
            // Progress values are on a 0 to 100 scale.
            downloadProgressBar.setMax(100);

            viewHolder = new ViewHolder();
            viewHolder.downloadProgressBar = downloadProgressBar;
            viewHolder.progressView = progressView;
            viewHolder.speedView = speedView;
            viewHolder.statusView = statusView;
            viewHolder.titleView = titleView;
            viewHolder.iv_video_cover = ivVideoCover;
            viewHolder.download_center_imga = download_center_imga;
            viewHolder.download_center_imgb = download_center_imgb;
            //多选
            viewHolder.download_center_imgd = download_center_imgd;

            viewHolder.lin_all = lin_all;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /**
         * 显示数据到UI上
         */
        viewHolder.titleView.setText(download.getDownloadInfo().getTitle());
        viewHolder.statusView.setText("" + getStatusStr(download.getStatus()));
        Log.e("tag", "getView:ddddd " + getStatusStr(download.getStatus()));
        // Status 200 is downloading: status and speed turn red, the speed is shown and the action
        // image offers pause; every other status greys the status and clears the speed.
        if (download.getStatus() == 200) {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_E12931));
            viewHolder.speedView.setTextColor(ContextCompat.getColor(context, R.color.color_E12931));
            viewHolder.speedView.setText(download.getSpeed(context));
            viewHolder.progressView.setText(download.getDownloadProgressText(context));
            Log.e("tag", "getView: " + download.getDownloadProgressText(context) + "=====" + (int) download.getDownloadProgressBarValue() + "===" + download.getSpeed(context));
            viewHolder.downloadProgressBar.setProgress((int) download.getDownloadProgressBarValue());
            viewHolder.download_center_imga.setImageResource(R.mipmap.course_suspend_img);
        } else {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_A3A5A6));
            viewHolder.speedView.setText("");
            Log.e("tag", "getViewss: " + download.getDownloadProgressText(context) + "=====" + (int) download.getDownloadProgressBarValue() + download.getSpeed(context));
            viewHolder.progressView.setText(download.getDownloadProgressText(context));
            viewHolder.downloadProgressBar.setProgress((int) download.getDownloadProgressBarValue());
            viewHolder.download_center_imga.setImageResource(R.mipmap.course_download_img);
        }
        // The check image and the CheckBox's own state are set from booleanlist, as a recycled row's
        // CheckBox may hold another row's state.
        if (booleanlist.get(position)) {
            viewHolder.download_center_imgd.setBackground(context.getResources().getDrawable(R.mipmap.collect_course_list_checked_img));
        } else {
            viewHolder.download_center_imgd.setBackground(context.getResources().getDrawable(R.mipmap.collect_course_list_unchecked_img));
        }
        viewHolder.download_center_imgd.setChecked(booleanlist.get(position));
        // Edit mode hides the action image and shows the checkbox, and normal mode does the
        // reverse.
        if (isSelect) {
            viewHolder.download_center_imga.setVisibility(View.GONE);
            viewHolder.download_center_imgd.setVisibility(View.VISIBLE);
        } else {
            viewHolder.download_center_imga.setVisibility(View.VISIBLE);
            viewHolder.download_center_imgd.setVisibility(View.GONE);
        }
        // 添加点击事件
        viewHolder.lin_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on each bind, so the final position it captures always
                // matches the row it is attached to.
                if (toolbarRightTest != null) {
                    if (toolbarRightTest.getText().equals("取消")) {
                        Log.e("tag", "onClick: 取消");
                        // The new flag is the opposite of the checkbox's current state, and the
                        // image and checkbox are updated straight away without a full list redraw.
                        booleanlist.set(position, !viewHolder.download_center_imgd.isChecked());
                        //是不是多选框选中状态，点击事件
                        if (booleanlist.get(position)) {
                            viewHolder.download_center_imgd.setBackground(context.getResources().getDrawable(R.mipmap.collect_course_list_checked_img));
                        } else {
                            viewHolder.download_center_imgd.setBackground(context.getResources().getDrawable(R.mipmap.collect_course_list_unchecked_img));
                        }
                        viewHolder.download_center_imgd.setChecked(booleanlist.get(position));
                        getchecked();
                        // Whether or not edit mode toggled a tick, the tap is also passed to
                        // DownloadController, and the fragment then refreshes its list and pause
                        // state.
                        DownloadController.parseItemClick(position);
                        downloadingFragment.updateListView();
                        downloadingFragment.initAllPause();
                    } else {
                        DownloadController.parseItemClick(position);
                        downloadingFragment.updateListView();
                        downloadingFragment.initAllPause();
                    }
                } else {
                    DownloadController.parseItemClick(position);
                    downloadingFragment.updateListView();
                    downloadingFragment.initAllPause();
                }

            }
        });

        return convertView;
    }

    /**
     * Maps download status codes to labels: 100 waiting, 200 downloading, 300 paused, 400 done;
     * any other code returns null.
     */
    private String getStatusStr(int status) {
        String statusStr = null;

        switch (status) {
            case 400:
                statusStr = "已完成";
                break;
            case 300:
                statusStr = "已暂停";
                break;
            case 200:
                statusStr = "下载中";
                break;
            case 100:
                statusStr = "等待中";
                break;
            default:
                break;
        }

        return statusStr;
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag and read back when the row
     * is reused.
     */
    public class ViewHolder {
        public TextView titleView;
        public TextView statusView;
        public TextView speedView;
        public TextView progressView;
        public ProgressBar downloadProgressBar;
        public CheckBox download_center_imgd;
        public ImageView iv_video_cover;
        public ImageView download_center_imga;
        public ImageView download_center_imgb;
        public LinearLayout lin_all;

    }

}
