/*
 * Renders each order as a card with its name, bill number, price and pay button. It flattens the
 * order's sign, class, schooling and certificate sub-lists into OrderClassListBean rows, each with
 * a labelled title, an optional sub-line and a price, and hands them to a new ZXOrderItemAdapter.
 * The state given at construction applies to every card alike. Both buttons report the bound
 * position to the registered OnItemClickListener, which must be set before either is tapped.
 */
package io.dcloud.zhixue.adapter.zxmine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.bean.zxmy.ZXOrderListBean;
import io.dcloud.zhixue.util.Arith;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the order list. Each order card nests its own line-item list, and state "1"
 * switches the card into paid mode.
 */
public class ZXOrderListAdapter extends RecyclerView.Adapter {
    private  Context mContext;
    private OnItemClickListener mListener;
    private List<ZXOrderListBean.DataBean> data;
    /**
     * Fixed for the adapter's lifetime; showing cards in another mode means building a new
     * adapter.
     */
    private final String state;
    private ImageView imgBtn;
    private RecyclerView recycler;
    private TextView content_text;
    /**
     * Rebuilt as a new list on each bind; every nested adapter keeps the list created for its own
     * card, so later binds do not change rows already handed out.
     */
    private List<ZXOrderListBean.DataBean.OrderClassListBean> orderBean;

    public ZXOrderListAdapter(Context context, List<ZXOrderListBean.DataBean> data, String state) {
        mContext = context;
        this.data = data;
        this.state = state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_new_order, parent, false);

        return new MyViewHolder(inflate,viewType);
    }

    public void setData(List<ZXOrderListBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder){
            MyViewHolder viewHolder= (MyViewHolder) holder;

            ZXOrderListBean.DataBean dataBean = data.get(position);

            viewHolder.project.setText(dataBean.getName());

            viewHolder.order_id.setText("订单编号:"+dataBean.getBill_no());

            // Uses the same divide-and-format steps as the item rows, so a quotient of 12.5 shows
            // as ￥12.50.
            double money = Arith.div(Double.valueOf(dataBean.getReal_price()), 100, 2);
            DecimalFormat decimalFormat=new DecimalFormat("0.00");

            String p = decimalFormat.format(money);//format 返回的是字符串

            viewHolder.money.setText("￥"+p);
            // Made visible on every bind because a recycled view may come from a paid card where
            // it was hidden.
            viewHolder.submit.setVisibility(View.VISIBLE);
            // The click sends the position captured at bind time to OnItemClick; mListener is read
            // when tapped, not when bound.
            viewHolder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        mListener.OnItemClick(view,position);
                }
            });
            ZXOrderListBean.DataBean dataBean1 = data.get(position);
            if (dataBean1!=null){
                List<ZXOrderListBean.DataBean.OrderCertiListBean> order_certiList = dataBean1.getOrder_certiList();
                List<ZXOrderListBean.DataBean.OrderSignListBean> order_signList = dataBean1.getOrder_signList();
                List<ZXOrderListBean.DataBean.OrderClassListBean> order_classList = dataBean1.getOrder_classList();
                List<ZXOrderListBean.DataBean.OrderSchoolingListBean> order_schoolingList = dataBean1.getOrder_schoolingList();
                orderBean = new ArrayList<>();
                // Rows are appended in a fixed order: sign, then class, then schooling, then
                // certificate. An order with one class entry and two certificates yields three
                // rows, with the class row first. Null or empty sub-lists add nothing.
                if (order_signList!=null&&order_signList.size()>0){
                    for (int i = 0; i <order_signList.size() ; i++) {
                        ZXOrderListBean.DataBean.OrderClassListBean orderClassListBean = new ZXOrderListBean.DataBean.OrderClassListBean();
                        // Sign rows carry only a project title and an empty sub-line, which the
                        // item adapter hides.
                        orderClassListBean.setCla_cname("项目名称: "+order_signList.get(i).getSig_pname());
                        orderClassListBean.setCla_pname("");
                        orderClassListBean.setSig_price(order_signList.get(i).getSig_price());
                        orderBean.add(orderClassListBean);
                    }
                }
                if (order_classList!=null&&order_classList.size()>0){
                    for (int i = 0; i <order_classList.size() ; i++) {
                        ZXOrderListBean.DataBean.OrderClassListBean orderClassListBean = new ZXOrderListBean.DataBean.OrderClassListBean();
                        // Class rows take the title from the source's cla_pname and the class-type
                        // sub-line from its cla_cname.
                        orderClassListBean.setCla_cname("项目名称: "+order_classList.get(i).getCla_pname());
                        orderClassListBean.setCla_pname("班型: "+order_classList.get(i).getCla_cname());
                        orderClassListBean.setSig_price(order_classList.get(i).getSig_price());
                        orderBean.add(orderClassListBean);
                    }
                }
                if (order_schoolingList!=null&&order_schoolingList.size()>0){
                    for (int i = 0; i <order_schoolingList.size() ; i++) {
                        ZXOrderListBean.DataBean.OrderClassListBean orderClassListBean = new ZXOrderListBean.DataBean.OrderClassListBean();
                        orderClassListBean.setCla_cname("学校名称: "+order_schoolingList.get(i).getSch_sname());
                        orderClassListBean.setCla_pname("专业: "+order_schoolingList.get(i).getSch_ssion_name());
                        // Schooling rows take their price from sch_price; the item adapter reads
                        // only sig_price, so every source price is copied into it.
                        orderClassListBean.setSig_price(order_schoolingList.get(i).getSch_price());
                        orderBean.add(orderClassListBean);
                    }
                }
                if (order_certiList!=null&&order_certiList.size()>0){
                    for (int i = 0; i <order_certiList.size() ; i++) {
                        ZXOrderListBean.DataBean.OrderClassListBean orderClassListBean = new ZXOrderListBean.DataBean.OrderClassListBean();
                        orderClassListBean.setCla_cname("证书名称: "+order_certiList.get(i).getCer_name());
                        orderClassListBean.setCla_pname("");
                        // Certificate rows take their price from cla_price and, like sign rows,
                        // leave the sub-line empty.
                        orderClassListBean.setSig_price(order_certiList.get(i).getCla_price());
                        orderBean.add(orderClassListBean);
                    }
                }
            }
            // A new item adapter and layout manager are set on each bind, replacing whatever the
            // recycled card's nested list showed before.
            ZXOrderItemAdapter zxOrderItemAdapter = new ZXOrderItemAdapter(mContext,orderBean);
            viewHolder.recycler_view.setLayoutManager(new LinearLayoutManager(mContext));
            viewHolder.recycler_view.setAdapter(zxOrderItemAdapter);
            // Requires state to be non-null. Any value other than "1" leaves the card in unpaid
            // mode with the pay button shown.
            if (state.equals("1")){
                // In paid mode the pay label changes and the submit button is hidden.
                viewHolder.pay.setText("已支付:");
                viewHolder.submit.setVisibility(View.GONE);
                int is_show = dataBean.getIs_show();
                String url = dataBean.getUrl();
                int is_agree = dataBean.getIs_agree();
                // The agreement link is only shown when both flags equal 1; any other mix hides it.
                if (is_agree==1&&is_show==1){
                    viewHolder.see_agree.setVisibility(View.VISIBLE);
                    viewHolder.see_agree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The agreement link reports through OnItemClicks, the second
                            // callback, so the host can tell it apart from the pay button.
                            mListener.OnItemClicks(view,position);
                        }
                    });
                }else {
                    viewHolder.see_agree.setVisibility(View.GONE);
                }
            }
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
     * Holds the card's views; recycler_view hosts the per-card item list.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView project;
        private final RecyclerView recycler_view;
        private final TextView order_id;
        private final TextView submit;
        private final TextView money;

        TextView pay;
        TextView see_agree;


        public MyViewHolder(View view, int viewType) {
            super(view);
            project = view.findViewById(R.id.project);
            recycler_view = view.findViewById(R.id.recycler_view);
            order_id = view.findViewById(R.id.order_id);
            submit = view.findViewById(R.id.submit);
            money = view.findViewById(R.id.money);

             pay = view.findViewById(R.id.pay);
             see_agree = view.findViewById(R.id.see_agree);

        }
    }

    /**
     * 外部回调的接口
     */
    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
        void OnItemClicks(View view, int position);
    }

}
