/*
 * Shows shop applications, or one placeholder row when the list is null or empty. The type string
 * chooses between two modes. Exact "1" shows the shop name and uses a four-entry status color
 * table. Any other value shows the brand name and uses a three-entry table. Owner, mobile and
 * address are bound the same in both modes. Each data row keeps its ShopApply as the view tag,
 * which onClick passes to the listener set through setListener.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopApply;

import java.util.List;

public class ShopApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<ShopApply> items;
    /**
     * Only the exact string "1" selects shop mode. Null or any other value selects brand mode,
     * because the check calls equals on the literal.
     */
    private String type;

    private ShopApplyClickListener listener = null;

    public ShopApplyAdapter(Context context, List<ShopApply> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.empty_recycler_view, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.listitem_shop_audit, parent, false);
                holder = new ShopApplyViewHolder(view);
                // Only data rows are clickable through the adapter.
                view.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case -1:
                ((EmptyViewHolder) holder).emptyText.setText("暂无数据");
                break;
            default: {
                ShopApplyViewHolder viewHolder = (ShopApplyViewHolder) holder;
                final ShopApply item = items.get(position);

                // onClick relies on this tag to find the tapped application.
                viewHolder.itemView.setTag(item);

                viewHolder.status.setText(item.getStatus_label());
                int statusId = item.getStatus_id();

                // In shop mode ids 0 to 3 each get a color, for example statusId 1 gets "#00A02C".
                // Any other id keeps the label's current color.
                if ("1".equals(type)) {
                    viewHolder.name.setText("店名：" + item.getName());
                    if (statusId == 0) {
                        viewHolder.status.setTextColor(Color.parseColor("#FDB53B"));
                    }
                    else if (statusId == 1) {
                        viewHolder.status.setTextColor(Color.parseColor("#00A02C"));
                    }
                    else if (statusId == 2) {
                        viewHolder.status.setTextColor(Color.parseColor("#4AB1FC"));
                    }
                    else if (statusId == 3) {
                        viewHolder.status.setTextColor(Color.parseColor("#EA2E33"));
                    }
                }
                else {
                    // In brand mode only ids 0 to 2 are colored, and the same id maps differently:
                    // statusId 1 gets "#4AB1FC" here. An id of 3 matches no branch and keeps the
                    // previous color.
                    viewHolder.name.setText("品牌名：" + item.getBrand_name());
                    if (statusId == 0) {
                        viewHolder.status.setTextColor(Color.parseColor("#FDB53B"));
                    }
                    else if (statusId == 1) {
                        viewHolder.status.setTextColor(Color.parseColor("#4AB1FC"));
                    }
                    else if (statusId == 2) {
                        viewHolder.status.setTextColor(Color.parseColor("#00A02C"));
                    }
                }

                // These fields do not depend on the mode.
                viewHolder.boss.setText(item.getBoss_name());
                viewHolder.mobile.setText(item.getMobile());
                viewHolder.address.setText(item.getAddress());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports 1 so the placeholder can appear.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single empty placeholder row
        if (items == null || items.size() == 0) return -1;
        // Returning the position gives every data row its own view type, so a holder is only ever
        // rebound at the position it was created for.
        return position;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class ShopApplyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView status;
        TextView boss;
        TextView mobile;
        TextView address;

        public ShopApplyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            boss = (TextView) itemView.findViewById(R.id.tv_boss);
            mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast assumes the tag set in onBindViewHolder; taps are ignored without a listener.
        if (listener != null) {
            listener.onItemClick(v, (ShopApply) v.getTag());
        }
    }

    /**
     * A null argument disables row click callbacks.
     */
    public void setListener(ShopApplyClickListener listener) {
        this.listener = listener;
    }

    public interface ShopApplyClickListener {
        void onItemClick(View view, ShopApply item);
    }
}
