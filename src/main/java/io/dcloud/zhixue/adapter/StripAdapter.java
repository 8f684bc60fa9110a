/*
 * Drives a RecyclerView of bar rows, where each row has a StripView filled to a fraction of the
 * largest count and a TextView holding a period label. The data list, the maximum and the label
 * mode live in static fields, so the static StripViewHolder reads them directly and every adapter
 * instance shares them. Callers set the list and mode through setListChart and the maximum through
 * setnum, and each setter redraws all rows. Binding picks the label from the mode and from the
 * row's place in the list, with the last row naming the current period.
 */
package io.dcloud.zhixue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxtopic.ZXChartBean;
import io.dcloud.zhixue.util.DateUtil;
import io.dcloud.zhixue.view.StripView;

import java.util.List;

public class StripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Static so the static holder can read it; a later constructor call or setter on any instance
     * replaces it for all of them.
     */
    private static List<ZXChartBean.DataBean> listChart;
    /**
     * Base for bar scaling: each bar is drawn against maxCount plus a quarter of it, so the
     * largest bar fills about 80% of its strip.
     */
    private static int maxCount;
    private static List<ZXChartBean.DataBean> weekChart;
    private ZXChartBean.DataBean topicBean;
    /**
     * Label mode read in StripViewHolder.bindData; 1, 2 and 3 give labels whose last row reads 今日,
     * 本周 and 本月, and any other value writes no label.
     */
    private static int type;
    private Context context;

    /**
     * Replaces the shared static list, so any other StripAdapter instance now shows the same data.
     */
    public StripAdapter(List<ZXChartBean.DataBean> listData, Context context) {
        listChart = listData;
        this.context = context;
    }

    public List<ZXChartBean.DataBean> getListChart() {
        return listChart;
    }

    /**
     * Data and mode are set together before the single redraw, so rows never bind the new list
     * under the old mode.
     */
    public void setListChart(List<ZXChartBean.DataBean> listData,int type) {
        this.listChart = listData;
        this.type = type;
        //刷新数据
        notifyDataSetChanged();
    }

    public void setWeekChart(List<ZXChartBean.DataBean> listData) {
        this.weekChart = listData;
        notifyDataSetChanged();
    }
    /**
     * Must be set before bars are meaningful, since it is the divisor base in bindData.
     */
    public void setnum(int maxCount) {
            this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates layout_strip and returns a StripViewHolder.
        if (viewType == TYPE_DATE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strip, parent, false);
            return new StripViewHolder(view);
        } else if (viewType == TYPE_STRIP) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strip, parent, false);
            return new StripViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strip, parent, false);

            return new StripViewHolder(view);
        }
    }


    private static final int TYPE_DATE = 1;
    private static final int TYPE_STRIP = 2;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StripViewHolder) {
            StripViewHolder stripHolder = (StripViewHolder) holder;
            stripHolder.bindData(position);
        } else if (holder instanceof DateViewHolder) {
            DateViewHolder dateHolder = (DateViewHolder) holder;
            dateHolder.bindData(6, listChart);
        }
    }

    @Override
    public int getItemCount() {
        // listChart must be non-null before the RecyclerView asks for its count.
        return listChart.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 reports TYPE_DATE; every other row reports TYPE_STRIP.
        if (position == 0) {
            return TYPE_DATE;
        } else {
            return TYPE_STRIP;
        }
    }


    public static class StripViewHolder extends RecyclerView.ViewHolder {

        private final StripView stripView;
        private final TextView text;

        public StripViewHolder(View itemView) {
            super(itemView);
            stripView = itemView.findViewById(R.id.strip);
            text = itemView.findViewById(R.id.text);
        }

        void bindData(int position) {
            if (listChart != null) {
                if (listChart.get(position).equals("0")) {
                    text.setText("  0  ");
                } else {
                    // A week row joins its own update_at and the value DateUtil.datePlus returns
                    // for the next row's update_at with -1; the last row has no next row, so it
                    // reads 本周.
                    if (type == 2) {
                        if (position < listChart.size() - 1) {
                            String s = DateUtil.datePlus(listChart.get(position + 1).getUpdate_at(), -1);
                            text.setText(listChart.get(position).getUpdate_at() + "/" + s);
                        } else if (position == listChart.size() - 1) {
                            text.setText("本周");
                        }

                    } else if (type == 3) {
                        if (position == listChart.size() - 1) {
                            text.setText(" 本月 ");
                        } else {
                            // Padding spaces widen the month label within the row.
                            text.setText("    " + listChart.get(position).getUpdate_at() + "   ");
                        }
                    } else if (type == 1) {
                        if (position == listChart.size() - 1) {
                            text.setText("今日");
                        } else {
                            text.setText(listChart.get(position).getUpdate_at());
                        }
                    }
                }
                // The float cast keeps the fraction; for maxCount 100 the divisor is 100 + 25 =
                // 125, so a num of 100 gives 0.8 and a num of 50 gives 0.4, while maxCount/4 uses
                // integer division (10 gives 10 + 2 = 12).
                stripView.setContentPercent((float) listChart.get(position).getNum() / (maxCount + maxCount / 4));
                Log.i("TAG", "bindData: " + listChart.get(position).getNum());
            }
        }
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout dates;
        private int maxValue;

        public static DateViewHolder newInstance(ViewGroup parent) {
            return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_date, parent, false));
        }

        public DateViewHolder(View itemView) {
            super(itemView);
            dates = itemView.findViewById(R.id.dates);
        }

        public void bindData(int maxValue, List<ZXChartBean.DataBean> listBean) {


        }

    }


}
