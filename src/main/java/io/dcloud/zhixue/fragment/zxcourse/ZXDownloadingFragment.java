/*
 * Shows the downloads still in progress and lets the user pause, resume or delete them. The list
 * is not a copy but the static DownloadController.downloadingList, so the list view always
 * reflects the controller's own additions and removals. The fragment registers as the controller's
 * observer in onResume and detaches in onPause; each update() call refreshes the list and the
 * pause/start button on the UI thread. When ConfigUtil.DOWNLOADING is 2, a toolbar text view
 * handed in through newIntence switches an edit mode that swaps the pause/start button for a
 * select-all/delete bar. A long press deletes one item, both its local file and its controller
 * entry.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bokecc.vod.ConfigUtil;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.download.DownloadWrapper;
import com.bokecc.vod.inter.DeleteFile;
import com.bokecc.vod.utils.MultiUtils;
import com.bokecc.vod.view.DeleteFileDialog;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.ZXDownloadViewAdapter;

import java.io.File;
import java.util.List;

/**
 * Description:正在下载
 */
public class ZXDownloadingFragment extends Fragment implements DownloadController.Observer {
    private ListView lv_download;

    private Activity activity;
    private TextView btn_all_pause_or_start;
    private TextView path;
    private RelativeLayout already_download_rl;
    private TextView already_download_empty_btn;
    private TextView collectCourseListRlText;
    private TextView collectCourseListRlAlltext;
    private RelativeLayout collectCourseListRl;
    private ZXDownloadViewAdapter downloadAdapter;
    /**
     * Shares the controller's static list, so every size check here reads the current download
     * state.
     */
    private List<DownloadWrapper> downloadingInfos = DownloadController.downloadingList;
    /**
     * True means the next click of the pause/start button starts every item; false means it pauses
     * every item.
     */
    private boolean isAllPause = false;
    private TextView toolbarRight;
    private DeleteFileDialog deleteFileDialog;
    /**
     * Last list size seen, so update() can tell whether the list has shrunk; onResume resets it.
     */
    int downloadingCount = 0;

    public ZXDownloadingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Re-applies the edit or normal layout that matches the toolbar's current label without
     * toggling it, unlike setSelect. toolbarRight must already be set, since it is read before the
     * early return. That return skips everything while the views are not inflated yet.
     */
    public void setDeaufle() {
        String trim = toolbarRight.getText().toString();
        if (collectCourseListRl == null) return;
        Log.e("tag", "setDeaufle: "+ConfigUtil.DOWNLOADING);
        int size = downloadingInfos.size();
        if (ConfigUtil.DOWNLOADING == 2) {
            if (trim.equals("编辑")) {
                Log.e("tag", "setDeaufle: " );
                collectCourseListRl.setVisibility(View.GONE);
                btn_all_pause_or_start.setVisibility(View.VISIBLE);
                toolbarRight.setText("编辑");
                if (downloadAdapter != null) {
                    downloadAdapter.unSelectAll();
                    downloadAdapter.setGuan(false);
                }
            } else if (trim.equals("取消")) {
                Log.e("tag", "setDeaufle:1 " );
                collectCourseListRl.setVisibility(View.VISIBLE);
                toolbarRight.setText("取消");
                btn_all_pause_or_start.setVisibility(View.GONE);
                if (downloadAdapter != null) {
                    downloadAdapter.setGuan(true);
                }
            }
        }
        // Hides the toolbar for an empty list whatever DOWNLOADING is; only updateListView shows
        // it again.
        if (size == 0) {
            toolbarRight.setVisibility(View.GONE);
        }
    }

    /**
     * Flips between modes using the toolbar label as the state: "编辑" enters edit mode and "取消"
     * leaves it, and any other label does nothing. Needs onCreateView to have run, because
     * collectCourseListRl is used without a null check.
     */
    public void setSelect() {
        String trim = toolbarRight.getText().toString();
        if (trim.equals("编辑")) {
            Log.e("tag", "setSelect:sssssssss " );
            collectCourseListRl.setVisibility(View.VISIBLE);
            toolbarRight.setText("取消");
            btn_all_pause_or_start.setVisibility(View.GONE);
            if (downloadAdapter != null) {
                downloadAdapter.setGuan(true);
            }
        } else if (trim.equals("取消")) {
            Log.e("tag", "setSelect:ddddddd " );
            collectCourseListRl.setVisibility(View.GONE);
            btn_all_pause_or_start.setVisibility(View.VISIBLE);
            toolbarRight.setText("编辑");
            if (downloadAdapter != null) {
                downloadAdapter.unSelectAll();
                downloadAdapter.setGuan(false);
            }
        }
    }

    /**
     * This stores toolbarRight and wires the click listener on the current instance, which is the
     * fragment it returns.
     */
    public ZXDownloadingFragment newIntence(TextView toolbarRight) {
        this.toolbarRight = toolbarRight;
        Log.e("tag", "setDeaufle: " + ConfigUtil.DOWNLOADING);
        // Outside mode 2 the toolbar view is stored but gets no listener and no state here.
        if (ConfigUtil.DOWNLOADING == 2) {
            if (toolbarRight != null) {
                setDeaufle();
                toolbarRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelect();
                    }
                });

                // The adapter only exists after onCreateView; if this runs earlier, the adapter
                // instead receives toolbarRight through its constructor in initData.
                if (downloadAdapter != null) {
                    downloadAdapter.setToolbarRightTest(toolbarRight);

                }

            }
        }
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // With a null parent, the layout-parameter attributes on the layout's root are not applied
        // by the inflater.
        View root_view = inflater.inflate(R.layout.fragment_downloading, null);
        lv_download = root_view.findViewById(R.id.lv_download);
        btn_all_pause_or_start = root_view.findViewById(R.id.btn_all_pause_or_start);
        already_download_rl = root_view.findViewById(R.id.already_download_rl);
        already_download_empty_btn = root_view.findViewById(R.id.already_download_empty_btn);
        collectCourseListRl = root_view.findViewById(R.id.collect_course_list_rl);
        collectCourseListRlAlltext = root_view.findViewById(R.id.collect_course_list_rl_alltext);
        collectCourseListRlText = root_view.findViewById(R.id.collect_course_list_rl_text);
        already_download_empty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty-state button opens a new instance of the activity class held in
                // ConfigUtil.activity with tab set to 2, then finishes the current activity.
                Intent intent = new Intent(getContext(), ConfigUtil.activity.getClass());
                intent.putExtra("tab",2);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
        // Must follow the findViewById calls above, because the adapter is built from lv_download
        // and the select-bar views.
        initData();
        collectCourseListRlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own label serves as the select-all state, so the label and the
                // adapter's selection must be changed together.
                if (collectCourseListRlText.getText().equals("全选")) {
                    // 全部
                    if (downloadAdapter != null) {
                        downloadAdapter.selectAll();
                        // The count is read after selectAll so the label shows the new total; with
                        // 3 rows it reads "删除(3)".
                        int getchecked = downloadAdapter.getchecked();
                        collectCourseListRlAlltext.setTextColor(getResources().getColor(R.color.datadeepprogressbar));
                        collectCourseListRlAlltext.setText("删除(" + getchecked + ")");
                        collectCourseListRlAlltext.setEnabled(true);
                    }
                    collectCourseListRlText.setText("取消全选");
                } else {
                    collectCourseListRlText.setText("全选");
                    if (downloadAdapter != null) {
                        downloadAdapter.unSelectAll();
                        collectCourseListRlAlltext.setTextColor(getResources().getColor(R.color.datathinprogressbar));
                        collectCourseListRlAlltext.setText("删除");
                        collectCourseListRlAlltext.setEnabled(false);
                    }
                }

            }
        });
        collectCourseListRlAlltext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion of the checked rows is left to the adapter.
                downloadAdapter.deletingData();

            }
        });
        lv_download.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });

        lv_download.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Stored in a field so update() can dismiss it; position is fixed at the moment of
                // the long press.
                deleteFileDialog = new DeleteFileDialog(activity, new DeleteFile() {
                    @Override
                    public void deleteFile() {

                        DownloadWrapper downloadWrapper = (DownloadWrapper) downloadAdapter.getItem(position);

                        String name = downloadWrapper.getDownloadInfo().getTitle();
                        String format = downloadWrapper.getDownloadInfo().getFormat();
                        String path = MultiUtils.createDownloadPath();
                        //获得本地的文件
                        File fileLocal = new File(path+"/ZhiXue", name + format);
                        if (fileLocal.exists()) {//如果存在
                            fileLocal.delete();
                        }
                        // The controller entry is removed by position even when no local file
                        // existed. The list and the pause/start button are then refreshed to
                        // match.
                        DownloadController.deleteDownloadingInfo(position);
                        updateListView();
                        initAllPause();
                    }
                });
                deleteFileDialog.show();

                return true;
            }
        });
        initAllPause();
        btn_all_pause_or_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every index is started or paused according to isAllPause as it was at the click;
                // only afterwards is the flag flipped and the label changed to the opposite
                // action.
                for (int i = 0; i < downloadingInfos.size(); ++i) {
                    if (isAllPause) {
                        DownloadController.startAllDownload(i);
                    } else {
                        DownloadController.pauseAllDownload(i);
                    }
                }
                updateListView();

                if (isAllPause) {
                    isAllPause= false;
                    btn_all_pause_or_start.setText("全部暂停");
                } else {
                    isAllPause= true;
                    btn_all_pause_or_start.setText("全部开始");
                }
            }
        });
        return root_view;
    }

    /**
     * Sets the button from the controller's counts. Any active download shows "全部暂停". Otherwise,
     * paused or waiting items show "全部开始" and the button keeps its current visibility. With
     * neither, the button is hidden.
     */
    public void initAllPause() {
        if (DownloadController.getDownloadingCount() > 0) {
            isAllPause= false;
            btn_all_pause_or_start.setText("全部暂停");
            btn_all_pause_or_start.setVisibility(View.VISIBLE);
        } else if (DownloadController.getPauseAndWaitCount() > 0) {
            isAllPause= true;
            btn_all_pause_or_start.setText("全部开始");
        } else {
            isAllPause = true;
            btn_all_pause_or_start.setVisibility(View.GONE);
        }
    }

    private void initData() {

        // The adapter gets this fragment and the toolbar and select-bar views so it can update
        // them itself; toolbarRight is still null here if newIntence has not run.
        downloadAdapter = new ZXDownloadViewAdapter(this, activity, downloadingInfos, toolbarRight, collectCourseListRlText, collectCourseListRlAlltext, collectCourseListRl);
        lv_download.setAdapter(downloadAdapter);
        Log.e("tag", "initData: " + downloadingInfos.size());
    }


    /**
     * Switches between the list and the empty layout by the shared list's size. The toolbar is
     * shown or hidden only in mode 2, and only once a toolbar view has been supplied.
     */
    public void updateListView() {
        downloadAdapter.notifyDataSetChanged();

        lv_download.invalidate();
        Log.e("tag", "updateListView: ");
        if (downloadingInfos.size() == 0) {//说明当前没有下载正在进行，隐藏列表显示空布局
            lv_download.setVisibility(View.GONE);
            already_download_rl.setVisibility(View.VISIBLE);
            if (ConfigUtil.DOWNLOADING == 2) {
               if (toolbarRight!=null){
                   toolbarRight.setVisibility(View.GONE);
               }
            }
        } else {
            lv_download.setVisibility(View.VISIBLE);
            already_download_rl.setVisibility(View.GONE);
            if (ConfigUtil.DOWNLOADING == 2) {
                if (toolbarRight!=null){
                    toolbarRight.setVisibility(View.VISIBLE);
                }

            }
        }
    }


    @Override
    public void update() {
        // Controller callbacks are posted to the UI thread before any view is touched; activity is
        // set in onCreateView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initAllPause();
                updateListView();
                // Reads the same list object as downloadingInfos.
                int size = DownloadController.downloadingList.size();
                // A shrink closes the delete dialog, whose captured position may now name another
                // download; the count follows every change, so the dialog is never dismissed just
                // because new downloads were added, and a shrink after them still closes it.
                if (size < downloadingCount) {
                    downloadingCount = size;
                    if (deleteFileDialog != null) {
                        deleteFileDialog.dismiss();
                    }
                }
                downloadingCount = size;
            }
        });
    }


    @Override
    public void onPause() {
        // Detaching here stops refreshes while the fragment is not in the foreground; onResume
        // attaches again.
        DownloadController.detach(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Taken before attaching, so the first update compares against the size at resume:
        // resuming with 4 items and then seeing 3 dismisses the dialog.
        downloadingCount = DownloadController.downloadingList.size();
        DownloadController.attach(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
