/*
 * Lists DownloadController's finished downloads and lets the user select and delete them, using a
 * toolbar TextView handed in by the host. show builds the list and a new adapter and wires the
 * toolbar's edit toggle; it must run after onCreateView because it uses the views found there.
 * While resumed, the fragment is attached to DownloadController as an observer. update reloads the
 * list when the number of downloads differs from the number shown.
 */
package io.dcloud.zhixue.fragment.zxcourse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.download.DownloadWrapper;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.adapter.zxcourse.ZXDownloadCourseListAdapter;

/** The downloaded videos page of NewDownloadCourseActivity: play one offline, or edit and delete. */
public class ZXDownloadedFragment extends Fragment implements DownloadController.Observer {
    private RecyclerView recyclerView;
    private RelativeLayout collectCourseListRl;
    private TextView collectCourseListRlText;
    private TextView collectCourseListRlAlltext;
    private TextView toolbarRight;
    private ZXDownloadCourseListAdapter adapter;
    /**
     * Row count after the last show or delete; update compares it with downloadedList to skip
     * reloads that would change nothing.
     */
    private int shown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_downloaded, container, false);
        recyclerView = root.findViewById(R.id.download_course_list);
        collectCourseListRl = root.findViewById(R.id.collect_course_list_rl);
        collectCourseListRlText = root.findViewById(R.id.collect_course_list_rl_text);
        collectCourseListRlAlltext = root.findViewById(R.id.collect_course_list_rl_alltext);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        collectCourseListRlText.setOnClickListener(v -> {
            // The bar's text holds the state: "全选" selects all, and any other text unselects all.
            // This view is passed to the adapter in show.
            if (collectCourseListRlText.getText().equals("全选")) {
                adapter.selectAll();
            } else {
                adapter.unSelectAll();
            }
        });
        // Keeps the count that deletingData returns, so update's size check sees no change after a
        // delete made here.
        collectCourseListRlAlltext.setOnClickListener(v -> shown = adapter.deletingData());
        return root;
    }

    /** Shows the downloaded list anew, out of edit mode, with the host's toolbar text "编辑". */
    public void show(TextView toolbarRight) {
        // Kept so update can call show again later.
        this.toolbarRight = toolbarRight;
        List<DownloadInfo> list = new ArrayList<>();
        // downloadedList is a static list of DownloadController; only the DownloadInfo of each
        // wrapper is listed.
        for (DownloadWrapper w : DownloadController.downloadedList) {
            list.add(w.getDownloadInfo());
        }
        shown = list.size();
        adapter = new ZXDownloadCourseListAdapter(list, getContext(), toolbarRight, collectCourseListRlText, collectCourseListRlAlltext, collectCourseListRl);
        recyclerView.setAdapter(adapter);
        collectCourseListRl.setVisibility(View.GONE);
        // Each show returns to non-edit mode, and the toolbar is hidden when nothing is
        // downloaded.
        toolbarRight.setText("编辑");
        toolbarRight.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        // Each show sets a new listener, which refers to the adapter in the field at click time.
        toolbarRight.setOnClickListener(v -> {
            boolean edit = toolbarRight.getText().equals("编辑");
            toolbarRight.setText(edit ? "取消" : "编辑");
            collectCourseListRl.setVisibility(edit ? View.VISIBLE : View.GONE);
            // Leaving edit mode clears the selection before the adapter leaves selection mode.
            if (!edit) {
                adapter.unSelectAll();
            }
            adapter.setGuan(edit);
        });
    }

    /** A download finished while this page is shown: list it (posted, so a delete here ends first). */
    @Override
    public void update() {
        // recyclerView is null before onCreateView has run.
        if (recyclerView != null) {
            recyclerView.post(() -> {
                // Checked inside the post because the fragment may be hidden by then; show runs
                // only when the count differs.
                if (!isHidden() && toolbarRight != null && DownloadController.downloadedList.size() != shown) {
                    show(toolbarRight);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached only between onResume and onPause, so no update arrives while the fragment is
        // paused.
        DownloadController.attach(this);
    }

    @Override
    public void onPause() {
        DownloadController.detach(this);
        super.onPause();
    }
}
