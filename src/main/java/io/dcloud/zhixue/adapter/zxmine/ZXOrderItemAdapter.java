/*
 * Binds the line-item rows of one order card. Each row shows a title whose text from the first
 * colon onward is greyed, an optional sub-line, and a price. The row list is held by reference and
 * replaced wholesale through setData. ZXOrderListAdapter builds these rows and passes them in its
 * constructor.
 */
package io.dcloud.zhixue.adapter.zxmine;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxmy.ZXOrderListBean;
import io.dcloud.zhixue.util.Arith;

import java.text.DecimalFormat;
import java.util.List;

public class ZXOrderItemAdapter extends RecyclerView.Adapter {
    private  Context mContext;
    private OnItemClickListener mListener;
    /**
     * Rows indexed by adapter position; getItemCount reads its size, so it must be non-null.
     */
    private List<ZXOrderListBean.DataBean.OrderClassListBean> data;

    public ZXOrderItemAdapter(Context context, List<ZXOrderListBean.DataBean.OrderClassListBean> data) {
        mContext = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_new_order_item, parent, false);

        return new MyViewHolder(inflate,viewType);
    }

    public void setData(List<ZXOrderListBean.DataBean.OrderClassListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder){
            MyViewHolder viewHolder= (MyViewHolder) holder;

            String cla_cname = data.get(position).getCla_cname();
            SpannableStringBuilder builder = new SpannableStringBuilder(cla_cname);
            // The span starts where the text before the first colon ends, so the colon and
            // everything after it turn grey: for "Name: A", parts[0] is "Name" of length 4 and the
            // span covers 4 to 7. cla_cname must be non-null.
            String[] parts = cla_cname.split("\\:");
            // text after the label is shown in grey
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#6B6B75")), parts[0].length(), cla_cname.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.name.setText(builder);
            String pname = data.get(position).getCla_pname();

            // An empty or null sub-line hides the view so the row collapses; rows built from sign
            // and certificate entries get "" here and show no sub-line.
            if ( TextUtils.isEmpty(pname)){
                viewHolder.pname.setVisibility(View.GONE);
            }else {
                viewHolder.pname.setVisibility(View.VISIBLE);
            }
            viewHolder.pname.setText(pname);
            // Double.valueOf throws on a null or non-numeric price. DecimalFormat "0.00" pads to
            // two decimals, so a quotient of 5.5 shows as ￥5.50 and 0 as ￥0.00.
            double money = Arith.div(Double.valueOf(data.get(position).getSig_price()), 100, 2);
            DecimalFormat decimalFormat=new DecimalFormat("0.00");

            String p = decimalFormat.format(money);//format 返回的是字符串


            viewHolder.money.setText("￥"+p);

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Looks up the three TextViews once per inflated view so each bind reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView money;
        private final TextView name;

        TextView pname;


        public MyViewHolder(View view, int viewType) {
            super(view);
            money = view.findViewById(R.id.money);
            name = view.findViewById(R.id.name);

            pname = view.findViewById(R.id.pname);

        }
    }

    /**
     * 外部回调的接口
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

}
