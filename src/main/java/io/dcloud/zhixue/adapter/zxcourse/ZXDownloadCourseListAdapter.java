/*
 * Lists downloaded videos, with one extra footer row at the end. The adapter has two modes. In
 * edit mode each row shows a checkbox and a tap toggles that row's selection. In normal mode a tap
 * opens NewSpeedPlayActivity to play the local file. Selection is kept in booleanlist, a parallel
 * list whose index i belongs to list.get(i). Every change of selection goes through getchecked,
 * which updates the external delete button and select-all labels. deletingData removes the
 * selected entries from DownloadController's downloaded list, from local storage and from this
 * list, then refreshes those labels and the toolbar.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.vod.data.DownloadInfo;
import com.bokecc.vod.download.DownloadController;
import com.bokecc.vod.download.DownloadWrapper;
import com.bokecc.vod.utils.MultiUtils;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.video.NewSpeedPlayActivity;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZXDownloadCourseListAdapter extends RecyclerView.Adapter {

    /**
     * View type for the footer row; video rows use the default type from the superclass.
     */
    private static final int FOOT_VIEW = 1;
    public Context mContext;
    private List<DownloadInfo> list;
    private RoundedBackgroundSpan span;
    private OnItemClickListener mListener;
    private Drawable d;

    /**
     * Switches rows between showing the checkbox and the play icon.
     */
    private boolean isSelect;  //是否显示

    /**
     * Must stay the same length as list. The constructor and setData fill it with false, and
     * deletes removes entries from both lists at the same index.
     */
    private List<Boolean> booleanlist = new ArrayList<>();
    private final TextView all;
    private final TextView deletetext;
    private final RelativeLayout collectCourseListRl;
    /**
     * Its text doubles as the mode flag: the row click handler treats the text "取消" as edit mode.
     */
    private final TextView toolbarRightTest;

    /**
     * Each entry starts unselected; with a null list no flags are added.
     */
    public ZXDownloadCourseListAdapter(List<DownloadInfo> list, Context context,TextView toolbarRightTest,TextView all,TextView deletetext,RelativeLayout collectCourseListRl){
        this.list = list;
        this.mContext = context;
        this.toolbarRightTest = toolbarRightTest;
        this.all = all;
        this.deletetext = deletetext;
        this.collectCourseListRl = collectCourseListRl;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                booleanlist.add(false);
            }
        }
    }

    /**
     * Replacing the data clears every selection, so old flags never line up with new videos.
     */
    public void setData(List<DownloadInfo> downloadInfos) {
        this.list = downloadInfos;
        if(booleanlist!=null){
            booleanlist.clear();
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                booleanlist.add(false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Changes only which control each row shows; the selection flags are left as they are.
     */
    public void setGuan(boolean isSelect){
        this.isSelect=isSelect;
        notifyDataSetChanged();
    }

    /**
     * 全选
     */
    public void selectAll() {
        initCheck(true);
        notifyDataSetChanged();
    }

    /**
     * 取消全选
     */
    public void unSelectAll() {
        initCheck(false);
        notifyDataSetChanged();
    }
    /**
     * 初始化 是否删除
     */
    public void initCheck(boolean flag) {
        for (int i = 0; i < list.size(); i++) {
            booleanlist.set(i, flag);
        }
        getchecked();
    }
    /**
     * 获取 是否有删除数据
     */
    public int getchecked() {
        int count=0;
        if(booleanlist!=null){
            for (int i = 0; i < booleanlist.size(); i++) {
                if (booleanlist.get(i)) {
                    count++;
                }
            }
        }
        if (count > 0) {
            deletetext.setText("删除(" + count + ")");
            deletetext.setEnabled(true);
            deletetext.setTextColor(mContext.getResources().getColor(R.color.datadeepprogressbar));

        } else {
            deletetext.setText("删除");
            deletetext.setEnabled(false);
            deletetext.setTextColor(mContext.getResources().getColor(R.color.datathinprogressbar));

        }

        if (list.size()==count) {
            all.setText("取消全选");
        } else {
            all.setText("全选");
        }
        return count;
    }


    //删除操作
    public int deletingData() {
        //删除对应的position
        deletes();
        //删除完成 获取是否有删除数据  更新title
        getchecked();
        // Runs after the counts are refreshed, so an emptied list also hides the edit bar and the
        // toolbar button; the return value is the number of videos left.
        getDataSize();
        return list.size();
    }


    //删除数据
    private void deletes() {
        int count = 0;
        String config= null;  //下载存放路径
        // After a removal i is stepped back, so the item that shifted into slot i is checked next.
        // With flags [true, true, false], both removals happen at index 0 and one video is left.
        for (int i = 0; i < list.size(); i++) {
            if (booleanlist.get(i) != null && booleanlist.get(i) == true) {
               String videoId  = list.get(i).getVideoId();
                //删除对应的下载任务
                for (int j = 0; j < downloadedInfos.size(); j++) {
                    DownloadInfo downloadInfo = downloadedInfos.get(j).getDownloadInfo();
                    if (videoId.equals(downloadInfo.getVideoId())) {
                        DownloadController.deleteDownloadedInfo(j);
                        //设置有文件存放的路径
                        config  = MultiUtils.createDownloadPath();
                        File file = new File(config, downloadInfo.getSubjectId() + downloadInfo.getTitle()+ downloadInfo.getFormat());
                        //删除本地文件
                        if (file.exists()) {
                            Log.i("dwdemo", "删除已下载视频成功：" + file.getAbsolutePath());
                            file.delete();
                        }
                    }
                }

                list.remove(i);
                booleanlist.remove(i);
                count++;
                i--;
            }
        }

        // One redraw covers all removals; the toast appears only when no flag was set.
        notifyDataSetChanged();
        if (count == 0) {
            Toast.makeText(mContext, "没有选中的要删除的数据", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_VIEW) {
            // The footer is inflated without a parent, unlike the video rows.
            View foot_view =View.inflate(mContext, R.layout.foot_item_layout, null);
            return new FootHolder(foot_view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_download_course_list, parent, false);
        return new HandViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof HandViewHolder){
            final HandViewHolder handViewHolder = (HandViewHolder) holder;
            final String title = list.get(position).getTitle();
            final DownloadInfo info = list.get(position);

            handViewHolder.collect_course_list_text.setText(title);

            //查看进度
            String schedule = list.get(position).getSchedule();
            // An empty or "0" progress shows nothing; any other value shows as a percentage, for
            // example "45" shows "已看:45%".
            if(!TextUtils.isEmpty(schedule)){
                if(schedule.equals("0")){
                    handViewHolder.collect_course_list_look.setText("");
                }else{
                    handViewHolder.collect_course_list_look.setText("已看:"+schedule+"%");
                }
            }else{
                handViewHolder.collect_course_list_look.setText("");
            }

            //时长
            String videoTime = info.getVideoTime();
            // The duration string is parsed as whole seconds and shown in whole minutes, so "125"
            // shows 2 minutes. A non-numeric value throws NumberFormatException, and a null value
            // leaves the text untouched.
            if(videoTime!=null){
                int integer = Integer.valueOf(videoTime);
                handViewHolder.collect_course_list_time.setText("时长:"+integer/60+"分钟");
            }
            long end = info.getEnd();
            Log.e("tag", "refreshData:1111111 "+end );
            // A positive end value is shown as a human-readable size by Formatter.formatFileSize;
            // zero or less shows nothing.
            if(end>0){
                handViewHolder.collect_course_list_internet_speed.setText(Formatter.formatFileSize(mContext, end));
            }else{
                handViewHolder.collect_course_list_internet_speed.setText("");
            }

            // The position is captured at bind time. In edit mode the new flag is the opposite of
            // the checkbox's current state; the background and checked state follow the flag, and
            // getchecked recounts.
            handViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolbarRightTest.getText().equals("取消")) {
                        booleanlist.set(position, !handViewHolder.select.isChecked());
                        if (booleanlist.get(position)) {
                            handViewHolder.select.setBackground(mContext.getResources().getDrawable(R.mipmap.collect_course_list_checked_img));
                        } else {
                            handViewHolder.select.setBackground(mContext.getResources().getDrawable(R.mipmap.collect_course_list_unchecked_img));
                        }
                        handViewHolder.select.setChecked(booleanlist.get(position));
                        getchecked();
                    }else{
                        DownloadInfo bean = list.get(position);
                        Intent intent = new Intent(mContext, NewSpeedPlayActivity.class);
                        intent.putExtra("videoId", bean.getVideoId());
                        intent.putExtra("isLocalPlay", true);
                        intent.putExtra("videoTitle", bean.getTitle());
                        intent.putExtra("format", bean.getFormat());
                        intent.putExtra("downloadInfo", bean);
                        intent.putExtra("downloadPosition", position);
                        //断点播放秒值（毫秒转为秒）
                        intent.putExtra("time", bean.getCurrentTime() / 1000);
                        //视频地址
                        String downloadPath = bean.getDownloadPath();
                        intent.putExtra("path",downloadPath);
                        mContext.startActivity(intent);
                    }
                }
            });
            // The checkbox is restored from booleanlist on every bind, because a recycled holder
            // may still show another row's state.
            if (booleanlist.get(position)) {
                handViewHolder.select.setBackground(mContext.getResources().getDrawable(R.mipmap.collect_course_list_checked_img));
            } else {
                handViewHolder.select.setBackground(mContext.getResources().getDrawable(R.mipmap.collect_course_list_unchecked_img));
            }
            handViewHolder.select.setChecked(booleanlist.get(position));

            // Edit mode hides the play icon and shows the checkbox; normal mode does the reverse.
            if (isSelect) {
                handViewHolder.collect_course_list_play_img.setVisibility(View.GONE);
                handViewHolder.select.setVisibility(View.VISIBLE);
            } else {
                handViewHolder.collect_course_list_play_img.setVisibility(View.VISIBLE);
                handViewHolder.select.setVisibility(View.GONE);
            }

        }
    }

    //缓存下载信息
    public static List<DownloadWrapper> downloadedInfos= DownloadController.downloadedList;

    /**
     * Acts only when the list exists and is empty: it hides the edit bar, resets the toolbar text
     * to "编辑" and hides the toolbar button; otherwise it does nothing.
     */
    public void getDataSize(){
        if(list!=null&&list.size()==0){   //没有数据的时候
            collectCourseListRl.setVisibility(View.GONE);
            toolbarRightTest.setText("编辑");
            toolbarRightTest.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one row.
        return list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // True only for position == list.size(), the slot after the last video.
        if(position+1==list.size()+1){
            return FOOT_VIEW;
        }
        return super.getItemViewType(position);
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }
    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView collect_course_list_text;             //课程标题
        TextView collect_course_list_look;
        TextView collect_course_list_time;
        TextView collect_course_list_internet_speed;
        ImageView collect_course_list_play_img;
        ImageView collect_course_list_checked_img;
        CheckBox select;

        public HandViewHolder(View itemView) {
            super(itemView);
            collect_course_list_text = itemView.findViewById(R.id.collect_course_list_text);
            collect_course_list_look = itemView.findViewById(R.id.collect_course_list_look);
            collect_course_list_time = itemView.findViewById(R.id.collect_course_list_time);
            collect_course_list_internet_speed = itemView.findViewById(R.id.collect_course_list_internet_speed);
            collect_course_list_play_img = itemView.findViewById(R.id.collect_course_list_play_img);
            collect_course_list_checked_img = itemView.findViewById(R.id.collect_course_list_checked_img);
            // The checkbox is found by the id collect_course_list_unchecked_img.
            select = itemView.findViewById(R.id.collect_course_list_unchecked_img);
        }
    }

    /**
     * The footer only ever shows the finished text "没有更多了~"; the progress bar and loading text are
     * hidden in the constructor.
     */
    static class FootHolder extends RecyclerView.ViewHolder {
        private ProgressBar mTvFoot;
        private TextView load_text,load_complete;
        private RelativeLayout foot_lin;

        public FootHolder(View view) {
            super(view);
            mTvFoot = view.findViewById(R.id.mtv_foot);
            load_text = view.findViewById(R.id.load_text);
            load_complete = view.findViewById(R.id.load_complete);
            mTvFoot.setVisibility(View.GONE);
            load_text.setVisibility(View.GONE);
            foot_lin = view.findViewById(R.id.foot_lin);
            load_complete.setVisibility(View.VISIBLE);
            load_complete.setText("没有更多了~");
        }
    }
}
