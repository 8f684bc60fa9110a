/*
 * Feeds a RecyclerView with course rows that end in a fixed "no more" footer, or, while the
 * network-error flag is set, with one error row in place of everything. getItemCount and
 * getItemViewType both read the same flag and list, so the row count and the view types stay in
 * step. onCreateViewHolder picks a holder by type, and only course rows get data in
 * onBindViewHolder. Each course row can open the handout screen after a storage-permission check,
 * or report a tap to the registered listener. The error row's retry button calls back into the
 * fragment given to the second constructor.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.livemodule.live.chat.util.DensityUtil;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.activity.jiangyi.NewJiangYiActivity;
import io.dcloud.zhixue.bean.zxcourse.ZXClassBean;
import io.dcloud.zhixue.fragment.zxcourse.ZXCourseTabFragment;
import io.dcloud.zhixue.util.NetUtil;
import io.dcloud.zhixue.view.AuthorityDialog;
import io.dcloud.zhixue.view.RoundedBackgroundSpan;

import java.util.ArrayList;
import java.util.List;

public class ZXCourseCollQuesAdapter extends RecyclerView.Adapter {
     private static final int FOOT_VIEW = 1;//列表底部

    /**
     * The error row is the only row while nonet is true, so this type never shares a list with
     * FOOT_VIEW or course rows.
     */
    private static final int NETERROR =2 ;//网络错误

    private static final int DATALIST = 2;//列表

    private OnItemClickListener mListener;

    private RoundedBackgroundSpan span;
    private List<ZXClassBean.DataBean.ListBean> list;
    private List<ZXClassBean.Data1Bean> data;
    public Activity mContext;
    /**
     * When true, getItemCount returns 1 and every position maps to NETERROR, whatever the list
     * holds.
     */
    private  boolean nonet;
    private ZXCourseTabFragment courseTabFragment; //在重试的时候调用fragment的刷新


    /**
     * Used for normal content; the list is read by position in binding and in the click handlers,
     * so it must hold the rows to be shown.
     */
    public ZXCourseCollQuesAdapter(List<ZXClassBean.DataBean.ListBean> list, Activity mContext, List<ZXClassBean.Data1Bean> data) {
        this.list = list;
        this.mContext = mContext;

        this.data = data;


    }

    //设置网络错误的从fragment中传参数
 public ZXCourseCollQuesAdapter(boolean nonet, Activity mContext, ZXCourseTabFragment courseTabFragment) {
        this.mContext = mContext;
        this.nonet = nonet;
        this.courseTabFragment=courseTabFragment;
    }

    /**
     * Switching the flag changes both the count and the view types, so the whole data set is
     * refreshed instead of single items.
     */
    public void setNeterror(boolean nonet) {
        this.nonet = nonet;
        Log.e("tag", "setNeterror: "+nonet);
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference rather than copying it, then rebinds every row, the footer
     * included.
     */
    public void setData(List<ZXClassBean.DataBean.ListBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Course rows get the base type 0 from getItemViewType, so they miss both checks and reach
        // the last branch.
        if (viewType == FOOT_VIEW) {
            Log.e("tag", "onCreateViewHolder:FOOT_VIEW ");
            View view = View.inflate(mContext, R.layout.foot_item_layout, null);
            return new FootHolder(view);

        } else if (viewType == NETERROR) {
            Log.e("tag", "onCreateViewHolder:else ");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_nonet_height, parent, false);
            return new NetHolder(view);

        } else {
            Log.e("tag", "onCreateViewHolder: ");
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_course_coll_ques, parent, false);
            return new HandViewHolder(view);


        }



    }
    /**
     * Scratch values shared by all binds; each bind overwrites them before reading, so they carry
     * nothing from one row to the next.
     */
    private Drawable courseIcon;private int  s_year;private String courseName;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

          // Footer and error holders are fully set up in their constructors, so only course rows
          // need work here.
          if (holder instanceof HandViewHolder) {
              HandViewHolder holder1 = (HandViewHolder) holder;
              holder1.course_item_left_text.setText("查看讲义");



              ZXClassBean.DataBean.ListBean bean = list.get(position);
              String tNames = bean.getTNames();
              String s_name = bean.getS_name();
              if (!TextUtils.isEmpty(tNames)) {
                  // Example: "ab,,cd" splits into "ab", "" and "cd"; the empty piece is dropped,
                  // leaving two names.
                  String[] split = tNames.split("\\,");
                  List<String> names = new ArrayList<>();
                  for (int i = 0; i < split.length; i++) {
                      String c = split[i];
                      if (!TextUtils.isEmpty(c)) {
                          names.add(c);
                      }
                  }
                  // Names of separators only hide all three avatars, as no names do.
                  if (names.isEmpty()) {
                      holder1.course_headimg_text_c.setVisibility(View.GONE);
                      holder1.course_headimg_text_b.setVisibility(View.GONE);
                      holder1.course_headimg_text_a.setVisibility(View.GONE);
                  }
                  // Every pass does the same work on the first three names, so any name count
                  // gives the same result as a single pass.
                  for (int i = 0; i < names.size(); i++) {
                      if (names.size() >= 1) {
                          int length = names.get(0).length();
                          if (length > 0) {
                              String text_a = names.get(0);
                              // Each avatar shows only the last character of its name, e.g. "ab"
                              // shows "b".
                              text_a = text_a.substring(length - 1);
                              holder1.course_headimg_text_a.setText(text_a);
                              holder1.course_headimg_text_a.setVisibility(View.VISIBLE);

                          }
                      }

                      // With names "ab" and "cd", avatar b shows "d" and avatar c is hidden by the
                      // branch below.
                      if (names.size() >= 2) {
                          holder1.course_headimg_text_b.setVisibility(View.VISIBLE);
                          int length = names.get(1).length();
                          if (length > 0) {
                              String text_b = names.get(1);
                              text_b = text_b.substring(length - 1);
                              holder1.course_headimg_text_b.setText(text_b);
                          }
                      } else {
                          holder1.course_headimg_text_b.setVisibility(View.GONE);
                      }

                      if (names.size() >= 3) {


                          int length = names.get(2).length();
                          if (length > 0) {
                              String text_c = names.get(2);
                              text_c = text_c.substring(length - 1);
                              holder1.course_headimg_text_c.setVisibility(View.VISIBLE);
                              holder1.course_headimg_text_c.setText(text_c);


                          }
                      } else {
                          holder1.course_headimg_text_c.setVisibility(View.GONE);
                      }

                  }
              } else {
                  holder1.course_headimg_text_c.setVisibility(View.GONE);
                  holder1.course_headimg_text_b.setVisibility(View.GONE);
                  holder1.course_headimg_text_a.setVisibility(View.GONE);


              }
              if (bean != null) {
                  holder1.course_play_text.setText("共" + bean.getCount() + "课次");
              }
              // The icon is fetched again on each bind and its bounds are set below before it is
              // put into a span.
              courseIcon = mContext.getResources().getDrawable(R.mipmap.course_live_lesson);
              int iconWidth = DensityUtil.dp2px(mContext, 40);
              int iconHeight = DensityUtil.dp2px(mContext, 16);
              s_name = list.get(position).getS_name();
              s_year = list.get(position).getS_year();
              int s_typ = list.get(position).getS_typ();
              courseName = s_name;
              // A zero year means none; otherwise the year number is put directly before the name
              // with no separator.
              if (s_year != 0) {
                  courseName = s_year + s_name;

              }


              // Type 2 courses get an icon over the first of two leading spaces; the second space
              // keeps a gap between the icon and the name.
              if (s_typ == 2) {
                  SpannableString sp = new SpannableString("  " + courseName);
                  courseIcon.setBounds(0, 0, iconWidth, iconHeight);
                  CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(courseIcon);
                  sp.setSpan(imageSpan, 0, 1, 1);

                  holder1.name.setLineSpacing(12, 1);
                  holder1.name.setText(sp);

              } else {
                  holder1.name.setText(courseName);
              }

              holder1.course_item_left_img_rl.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                      // Both read and write storage must be granted before the handout screen
                      // opens; if either is missing, the dialog asks for both.
                      if ((ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                              &&
                              (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                          int s_id1 = list.get(position).getS_id();
                          //跳转到讲义页面，传递sid
                          Intent JiangYi = new Intent(mContext, NewJiangYiActivity.class);
                          // The id is passed as a string extra under "sid", so the handout screen
                          // must read it as a string.
                          JiangYi.putExtra("sid", "" + s_id1);
                          mContext.startActivity(JiangYi);

                      } else {
                          //请求权限
                          AuthorityDialog dialog = new AuthorityDialog("查看讲义", mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                          dialog.show();

                      }


                  }
              });

              // Row taps go to the listener only if one has been set; the position is the one
              // captured when this row was bound.
              holder1.itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      if (mListener != null) {
                          mListener.OnItemClick(v, position);
                      }
                  }
              });


          }


    }

    /**
     * Always shows the finished state: the progress bar and loading text are hidden and the "no
     * more" text is shown.
     */
    static class FootHolder extends RecyclerView.ViewHolder {
        private ProgressBar mTvFoot;
        private TextView load_text;
        private RelativeLayout foot_lin;
        private TextView load_complete;

        public FootHolder(View itemView) {
            super(itemView);
            mTvFoot = itemView.findViewById(R.id.mtv_foot);
            load_text = itemView.findViewById(R.id.load_text);
            load_complete = itemView.findViewById(R.id.load_complete);
            mTvFoot.setVisibility(View.GONE);
            load_text.setVisibility(View.GONE);
            foot_lin = itemView.findViewById(R.id.foot_lin);
            load_complete.setVisibility(View.VISIBLE);
            load_complete.setText("没有更多了~");


        }
    }

    /**
     * Set this before rows are bound or tapped, since row taps are ignored while no listener is
     * set.
     */
    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    public interface OnItemClickListener {
        void OnItemClick(View v, int position);
    }

    @Override
    public int getItemCount() {
        // Without the error flag there is one extra slot for the footer, so an empty list still
        // shows the footer row.
        if (nonet) {
            return 1;
        } else {
            return list.size() + 1;

        }


    }
    @Override
    public int getItemViewType(int position) {
        if (nonet) {
            return NETERROR;
        } else if (list != null && (position + 1) == (list.size() + 1)) { //最后一项为列表底部
            return FOOT_VIEW;
        }

        return super.getItemViewType(position);
    }

    /**
     * Holds the course-row views that onBindViewHolder fills in; course_goon_study and
     * course_item_left_img are looked up but not set by the adapter.
     */
    final class HandViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView course_headimg_text_a;
        TextView course_headimg_text_b;
        TextView course_headimg_text_c;
        TextView course_goon_study;
        ImageView course_item_left_img;
        TextView course_item_left_text;
        TextView course_play_text;
        LinearLayout course_item_left_img_rl;

        public HandViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            course_goon_study = view.findViewById(R.id.course_goon_study);
            course_headimg_text_a = view.findViewById(R.id.course_headimg_text_a);
            course_headimg_text_b = view.findViewById(R.id.course_headimg_text_b);
            course_headimg_text_c = view.findViewById(R.id.course_headimg_text_c);
            course_play_text = view.findViewById(R.id.course_play_text);
            course_item_left_img_rl = view.findViewById(R.id.course_item_left_img_rl);
            course_item_left_text = view.findViewById(R.id.course_item_left_text);
            course_item_left_img = view.findViewById(R.id.course_item_left_img);

        }
    }


    /**
     * Non-static so the retry handler and network check can use the adapter's context and
     * fragment.
     */
    class NetHolder extends RecyclerView.ViewHolder {
        private  LinearLayout net_lin;
        private RelativeLayout foot_lin;
        private ImageView imgNet;
        private TextView text_one;
        private TextView text_two;
        private TextView retry;  //重试

        public NetHolder(View itemView) {
            super(itemView);

            net_lin = itemView.findViewById(R.id.net_lin);

            text_one = itemView.findViewById(R.id.text_one);
            text_two = itemView.findViewById(R.id.text_two);
            retry = itemView.findViewById(R.id.retry);

            imgNet = itemView.findViewById(R.id.img_net);

            //判断是否有网络 有网络就是数据加载失败，没有网络就是没有网络
            if (!NetUtil.isNetworkAvailable(mContext)) {
                //没有网络的情况
                text_one.setText("您的网络好像出现了点问题");
                text_two.setText("点击按钮再试一下吧!");
                imgNet.setBackground(itemView.getResources().getDrawable(R.mipmap.net));
            } else {
                //加载失败
                imgNet.setBackground(itemView.getResources().getDrawable(R.mipmap.load_fail));
                text_one.setText("数据加载失败");
                text_two.setText("请点击重试");

            }

            retry.setVisibility(View.VISIBLE);

            // Retry does nothing when no fragment was given, as with the first constructor.
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseTabFragment != null) {
                        courseTabFragment.refreshData();
                    }
                }
            });

        }
    }



    /**
     * Draws the image centred on the text's vertical midpoint rather than sitting on the baseline.
     */
    public class CenterAlignImageSpan extends ImageSpan {
        public CenterAlignImageSpan(Drawable drawable) {
            super(drawable);
        }

        public CenterAlignImageSpan(Bitmap b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x, int top, int y, int bottom, Paint paint) {



            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Midpoint of ascent and descent around the baseline, minus half the image height;
            // e.g. y=50, ascent=-30, descent=8, bounds bottom 16 gives (58+20)/2-8 = 31.
            int transY = ((y + fm.descent + y + fm.ascent) / 2
                    - drawable.getBounds().bottom / 2); //计算y方向的位移
            // Save and restore keep the translation from moving whatever is drawn after this span.
            canvas.save();
            // The extra 3 pixels lift the image slightly above the computed centre; in the example
            // it is drawn at 28.
            canvas.translate(x, transY-3);//绘制图片位移一段距离
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
