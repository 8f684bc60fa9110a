/*
 * Lists groups of subjects, one row per group with a title and a MultiLineChooseLayout of subject
 * names, and reports taps back through OnItemClickListener. The tag passed to setData chooses how
 * the selection is restored: tag 1 selects the first subject in every row, while any other value
 * selects the subject whose s_id matches the id saved under Constants.STUSELECT. Only the first
 * row can show the switch button, and only when the size given to the constructor is above 1.
 */
package io.dcloud.zhixue.adapter.zxcourse;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.zhixue.R;
import io.dcloud.zhixue.base.Constants;
import io.dcloud.zhixue.bean.zxcourse.ZXCourseProlistBean;
import io.dcloud.zhixue.util.SharedPreferencesUtil;
import io.dcloud.zhixue.view.MultiLineChooseLayout;

import java.util.ArrayList;
import java.util.List;

public class ZXStuAllProAdapter extends RecyclerView.Adapter{

    List<ZXCourseProlistBean.DataBean> info;
    Context mContext;
    private int size;
    private OnItemClickListener mListener;
    private int positions;
    private ChapterHolder holder1;
    String name;
    /**
     * Stays 0 until setData is called, so rows from the constructor's list use the saved
     * selection.
     */
    private int tag;


    public ZXStuAllProAdapter(List<ZXCourseProlistBean.DataBean> info, Context mContext,int size){
        this.info=info;
        this.mContext=mContext;
        this.size=size;


    }
    public void setData(List<ZXCourseProlistBean.DataBean> info,int tag){
        this.info=info;
        this.tag=tag;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        // Inflated with a null parent, so the root layout parameters from the XML are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_subject, null);
        return new ChapterHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        holder1 = (ChapterHolder) holder;

        String name = info.get(position).getName();//获取标题名

        //设置标题名
        holder1.name.setText(name);

        //类型名称
        List<ZXCourseProlistBean.DataBean.SubjectListBean> subjectList = info.get(position).getSubject_list();

        List<String> proinfo=new ArrayList<>();
        // Collects the subject names in list order; their indexes are the ones the choose layout
        // reports on tap.
        for (int i = 0; i <subjectList.size() ; i++) {
            proinfo.add(subjectList.get(i).getS_name());



            Log.e("tag", "onBindViewHolder: "+subjectList.get(i).getS_name() );
        }
        // The switch button is hidden first, so a recycled holder shows it only on row 0.
        holder1.change.setVisibility(View.GONE);
        if (position==0){

            if (size>1){

                holder1.change.setVisibility(View.VISIBLE);
            }
        }

        holder1.floow.setList(proinfo);

        if (tag==1){
            holder1.floow.setIndexItemSelected(0);
        }else {
            //获取当前选中的科目id
            String sp = SharedPreferencesUtil.getInstance(mContext).getSP(Constants.STUSELECT);
            // If several ids matched, the last match would end up selected; no match leaves the
            // layout's own selection.
            for (int i = 0; i <subjectList.size() ; i++) {
                if (sp.equals(String.valueOf(subjectList.get(i).getS_id()))){
                    holder1.floow.setIndexItemSelected(i);
                }
            }

        }


        holder1.floow.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {
            @Override

            public void onItemClick(int index, String text) {

                positions=index;

                // A listener must have been set through setOnItemClickListener before the first
                // tap.
                mListener.OnItemClick(index,text);


            }
        });
        holder1.change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the row position captured at bind time.
                mListener.OnItemClicks(position,v);
            }
        });


    }

    @Override
    public int getItemCount() {
        return info.size();
    }


    class ChapterHolder extends  RecyclerView.ViewHolder {

        private final TextView name;
        private final MultiLineChooseLayout floow;
        private final TextView change;

        public ChapterHolder(View view) {
            super(view);


            name = view.findViewById(R.id.name);//章节名称
            change = view.findViewById(R.id.change);//选项多个科目是显示切换
            floow = view.findViewById(R.id.floow);//科目文字




        }

    }

    // ID的点击事件
    public interface OnItemClickListener {
        public void OnItemClick(int index,String text);

        public void OnItemClicks(int position,View v);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


}
