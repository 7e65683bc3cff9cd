/*
 * Shows shop audit entries, or one placeholder row when the list is null or empty, in the same
 * listitem_shop_audit layout that ShopApplyAdapter uses. A type string of exactly "1" selects shop
 * mode, which shows the shop name and colors status ids 0 to 3. Any other value selects brand
 * mode, which shows the brand name and colors ids 0 to 2. The owner's name, mobile and address
 * come from the AuditBean's boss fields in both modes. Each data row's bean is stored as its view
 * tag and passed to the listener set through setListener when the row is tapped.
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
import com.pelralia.operator.model.ShopAuditModel;

import java.util.List;

public class ShopAuditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    private List<ShopAuditModel.AuditBean> items;
    /**
     * Compared only with the literal "1", so null falls into brand mode without throwing.
     */
    private String type;

    private ShopAuditClickListener listener = null;

    public ShopAuditAdapter(Context context, List<ShopAuditModel.AuditBean> items, String type) {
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
                holder = new ShopAuditViewHolder(view);
                // The placeholder never gets this handler, so onClick always sees a data row's
                // tag.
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
                ShopAuditViewHolder viewHolder = (ShopAuditViewHolder) holder;
                final ShopAuditModel.AuditBean item = items.get(position);

                // This is the tag onClick casts to AuditBean.
                viewHolder.itemView.setTag(item);

                viewHolder.status.setText(item.getStatus_label());
                int statusId = item.getStatus_id();

                // Shop mode maps ids 0 to 3 to four colors, for example statusId 3 gets "#EA2E33".
                // Other ids leave the color as it was.
                if ("1".equals(type)) {
                    viewHolder.name.setText("店名：" + item.getShop_name());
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
                    // Brand mode colors only ids 0 to 2 and orders them differently, for example
                    // statusId 2 gets "#00A02C" here but "#4AB1FC" in shop mode.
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

                viewHolder.boss.setText(item.getBoss_name());
                // Mobile and address come from the owner's fields of the AuditBean.
                viewHolder.mobile.setText(item.getBoss_mobile());
                viewHolder.address.setText(item.getBoss_address());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row is reported even for an empty list, so the placeholder is displayed.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single empty placeholder row
        if (items == null || items.size() == 0) return -1;
        // A distinct type per position means holders are not shared between positions. -1 never
        // clashes with a position, because positions are non-negative.
        return position;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class ShopAuditViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView status;
        TextView boss;
        TextView mobile;
        TextView address;

        public ShopAuditViewHolder(View itemView) {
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
        if (listener != null) {
            // With no listener set, nothing happens on tap.
            listener.onItemClick(v, (ShopAuditModel.AuditBean) v.getTag());
        }
    }

    /**
     * Setting null stops row callbacks.
     */
    public void setListener(ShopAuditClickListener listener) {
        this.listener = listener;
    }

    public interface ShopAuditClickListener {
        void onItemClick(View view, ShopAuditModel.AuditBean item);
    }
}
