/*
 * Shows the products of a purchase as rows with name, format and amount, or a single placeholder
 * row with its own message when there are no products. The row count and view type come from the
 * list's size. onCreateViewHolder and onBindViewHolder branch on the same -1 marker, so the
 * placeholder holder is cast and filled only for that row. Each data row keeps its
 * PurchaseProductBean as the view tag, and the adapter, set as the rows' click handler, passes
 * that bean to a PurchaseClickListener registered through setOnItemClickListener.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.PurchaseDetailModel;

import java.util.List;

public class PurchaseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * May be null; both getItemCount and getItemViewType then fall back to the placeholder row.
     */
    private List<PurchaseDetailModel.PurchaseProductBean> items;

    private PurchaseClickListener listener = null;

    public PurchaseDetailAdapter(Context context, List<PurchaseDetailModel.PurchaseProductBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(PurchaseClickListener listener) {
        this.listener = listener;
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
                        .inflate(R.layout.listitem_purchase_product, parent, false);
                holder = new PurchaseViewHolder(view);
                // The adapter itself handles row taps; the empty row gets no handler.
                view.setOnClickListener(this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case -1:
                ((EmptyViewHolder) holder).emptyText.setText("暂无预估单");
                break;
            default: {
                PurchaseViewHolder viewHolder = (PurchaseViewHolder) holder;
                final PurchaseDetailModel.PurchaseProductBean item = items.get(position);

                // Setting the tag on each bind keeps the object handed to onClick in step with the
                // product now shown in the row.
                viewHolder.itemView.setTag(item);

                viewHolder.name.setText(item.getName());
                viewHolder.format.setText(item.getFormat());
                viewHolder.amount.setText(item.getAmount());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, a list of 3 products gives 3 rows, while an empty list gives 1 row, the
        // placeholder.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single empty placeholder row
        if (items == null || items.size() == 0) return -1;
        // Returning the position makes each data row a separate view type, so a holder is recycled
        // only for the same position. Every non-negative type is handled by the default branch.
        return position;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class PurchaseViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView format;
        TextView amount;
        View line;

        public PurchaseViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_product_name);
            format = (TextView) itemView.findViewById(R.id.tv_format);
            amount = (TextView) itemView.findViewById(R.id.tv_amount);
            line = itemView.findViewById(R.id.line);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder is cast back here. A registered listener receives both
        // the tapped view and its product.
        if (listener != null) {
            listener.onItemClick(v, (PurchaseDetailModel.PurchaseProductBean) v.getTag());
        }
    }

    public interface PurchaseClickListener {
        void onItemClick(View view, PurchaseDetailModel.PurchaseProductBean item);
    }
}
