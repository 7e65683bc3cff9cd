/*
 * Lists estimate items with order number, creation and check times, and a status label, or one
 * placeholder row when the list is null or empty. The status id chooses the label's text color and
 * decides whether a change action and its divider are shown. Tapping the change action starts
 * PurchaseActivity with the row's estimate id. Tapping anywhere else on a data row sends the row's
 * EstimateItem, stored as the view tag, to the listener set through setListener.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.me.PurchaseActivity;
import com.pelralia.operator.model.SaleEstimateBean;

import java.util.List;

public class SaleEstimateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * Null and empty are treated alike by getItemCount and getItemViewType.
     */
    private List<SaleEstimateBean.EstimateItem> items;

    private SaleEstimateClickListener listener = null;

    public SaleEstimateAdapter(Context context, List<SaleEstimateBean.EstimateItem> items) {
        this.context = context;
        this.items = items;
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
                        .inflate(R.layout.listitem_sale_estimate, parent, false);
                holder = new SaleEstimateViewHolder(view);
                // Only data rows get the adapter as their click handler. The change action gets
                // its own handler during binding.
                view.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case -1:
                ((EmptyViewHolder) holder).emptyText.setText("暂无预估单");
                break;
            default: {
                SaleEstimateViewHolder viewHolder = (SaleEstimateViewHolder) holder;
                final SaleEstimateBean.EstimateItem item = items.get(position);

                // onClick reads this tag back, so it must be set on every bind.
                viewHolder.itemView.setTag(item);

                // The order number gets a fixed label prefix.
                viewHolder.orderNumber.setText("订单号：" + item.getOrdernumber());
                viewHolder.createTime.setText(item.getCreate_time());
                viewHolder.checkTime.setText(item.getCheck_time());

                viewHolder.status.setText(item.getStatus_label());

                int statusId = item.getStatus_id();
                // Both views are hidden first and shown again only for status 1, so a rebind after
                // the status changes does not leave a stale change action on screen.
                viewHolder.line.setVisibility(View.GONE);
                viewHolder.change.setVisibility(View.GONE);

                // A new handler replaces the previous one on each bind and captures this bind's
                // item, so the estimate id sent always matches the row currently shown.
                viewHolder.change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PurchaseActivity.class);
                        intent.putExtra("estimate_id", item.getEstimate_id());
                        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called
                        // from a context that is not an Activity, and the stored context is not
                        // guaranteed to be one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                // Only ids 1 to 4 set a color. Any other id leaves whatever color the TextView
                // already had from the layout or an earlier bind. Status 1 is the only case that
                // shows the change action and its divider.
                if (statusId == 1) {
                    viewHolder.status.setTextColor(Color.parseColor("#FDB53B"));
                    viewHolder.line.setVisibility(View.VISIBLE);
                    viewHolder.change.setVisibility(View.VISIBLE);
                }
                else if (statusId == 2) {
                    viewHolder.status.setTextColor(Color.parseColor("#4AB1FC"));
                }
                else if (statusId == 3) {
                    viewHolder.status.setTextColor(Color.parseColor("#00A02C"));
                }
                else if (statusId == 4) {
                    viewHolder.status.setTextColor(Color.parseColor("#EA2E33"));
                }
                break;
            }

        }
    }

    @Override
    public int getItemCount() {
        // When there are no items this still returns 1, so the placeholder occupies position 0.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single empty placeholder row
        if (items == null || items.size() == 0) return -1;
        // Each position is its own view type, for example row 2 has type 2, so each holder serves
        // a single position. The -1 type is reserved for the placeholder.
        return position;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class SaleEstimateViewHolder extends RecyclerView.ViewHolder {

        TextView orderNumber;
        TextView status;
        TextView createTime;
        TextView checkTime;
        TextView change;
        View line;

        public SaleEstimateViewHolder(View itemView) {
            super(itemView);
            // The order number is written into the view with id tv_product_name in this layout.
            orderNumber = (TextView) itemView.findViewById(R.id.tv_product_name);
            status = (TextView) itemView.findViewById(R.id.tv_status);
            createTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            checkTime = (TextView) itemView.findViewById(R.id.tv_check_time);
            change = (TextView) itemView.findViewById(R.id.tv_change);
            line = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the change action is handled by its own listener and does not come here.
        if (listener != null) {
            listener.onItemClick(v, (SaleEstimateBean.EstimateItem) v.getTag());
        }
    }

    /**
     * Passing null switches row taps off, because onClick checks for a listener first.
     */
    public void setListener(SaleEstimateClickListener listener) {
        this.listener = listener;
    }

    public interface SaleEstimateClickListener {
        void onItemClick(View view, SaleEstimateBean.EstimateItem item);
    }
}
