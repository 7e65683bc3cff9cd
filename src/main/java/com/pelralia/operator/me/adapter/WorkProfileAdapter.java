/*
 * Lists work-profile entries, showing the title and date of each, and falls back to one
 * placeholder row when the list is null or empty. The empty check is shared by getItemCount and
 * getItemViewType, which sends onCreateViewHolder and onBindViewHolder down either the placeholder
 * path or the data path. Each data row carries its bean as the view tag, and onClick passes that
 * bean to the listener.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.WorkProfileBean;

import java.util.List;

public class WorkProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * May be null; the count and view-type methods treat null as empty.
     */
    private List<WorkProfileBean> items;
    private OnItemClickListener listener = null;

    public WorkProfileAdapter(Context context, List<WorkProfileBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // -1 means the placeholder row. That view gets no click listener, so a click can never
        // reach onClick without a bean tag.
        if (viewType == -1) {
            viewHolder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_recycler_view, parent, false));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_work_profile, parent, false);
            viewHolder = new WorkProfileViewHolder(view);
            view.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.emptyText.setText("暂无数据");
        } else {
            WorkProfileViewHolder viewHolder = (WorkProfileViewHolder) holder;
            WorkProfileBean bean = items.get(position);
            // onClick reads this tag back and casts it to WorkProfileBean.
            viewHolder.itemView.setTag(bean);
            viewHolder.title.setText(bean.getTitle());
            viewHolder.date.setText(bean.getDate());
        }
    }

    @Override
    public int getItemCount() {
        // A count of 1 for no data makes room for the placeholder row at position 0.
        if (items == null || items.size() <= 0) {
            return 1;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single placeholder row shown when there is no data
        if (items == null || items.size() == 0) {
            return -1;
        } else {
            // Positions are 0 or greater, so a data row never takes the placeholder type -1.
            return position;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing.
        if (listener != null) {
            listener.onItemClick(v, (WorkProfileBean) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class WorkProfileViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        public WorkProfileViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, WorkProfileBean bean);
    }
}
