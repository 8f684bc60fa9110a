/*
 * Shows one text row per grade and marks a row selected when its position equals select. select
 * starts at -1, so nothing is selected until setDefSelect is called. A tap only reports the
 * position and text to the listener; the highlight changes only when the caller passes the
 * position back through setDefSelect.
 */
package io.dcloud.zhixue.adapter.zxtopic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.dcloud.zhixue.R;

/** The satisfaction grades of the tutor-rating dialog; the chosen one is shown selected. */
public class EvaluateTypeAdapter extends RecyclerView.Adapter<EvaluateTypeAdapter.Holder> {
    private final Context context;
    private final List<String> list;
    private int select = -1;
    private OnItemListener listener;

    public EvaluateTypeAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setDefSelect(int position) {
        // notifyDataSetChanged rebinds every row, so the old highlight is cleared as the new one
        // is set.
        select = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_evaluate_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.text.setText(list.get(position));
        holder.text.setSelected(position == select);
        holder.text.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, and the text at that position is sent as the
                // value. For example, tapping the second row sends position 1 with that row's
                // text.
                listener.onClick(v, holder.getAdapterPosition(), list.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemListener {
        void onClick(View v, int postion, String value);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.evaluate_type_text);
        }
    }
}
