/*
 * Shows sales figures per product, each row with a product name, format, sold amount with its
 * unit, and money. When the list is null or empty, a single placeholder row is shown instead. The
 * item count and the view type use the same empty test, so the -1 type is the only one that takes
 * the placeholder layout. Data rows carry their SaleProduct as the view tag, which the adapter's
 * onClick passes to a SaleStatisticsClickListener when one is set.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.SaleStatisticsModel;

import java.util.List;

public class SaleStatisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * Kept by reference and may be null; a null list is shown the same way as an empty one.
     */
    private List<SaleStatisticsModel.SaleProduct> items;

    private SaleStatisticsClickListener listener = null;

    public SaleStatisticsAdapter(Context context, List<SaleStatisticsModel.SaleProduct> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(SaleStatisticsClickListener listener) {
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
                        .inflate(R.layout.listitem_sale_statistics, parent, false);
                holder = new SaleStatisticsViewHolder(view);
                // The placeholder row gets no handler, so it can never trigger the listener with a
                // null tag.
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
                SaleStatisticsViewHolder viewHolder = (SaleStatisticsViewHolder) holder;
                SaleStatisticsModel.SaleProduct item = items.get(position);

                // The tag set here is what onClick casts to SaleProduct.
                viewHolder.itemView.setTag(item);

                String productName = item.getProduct_name();
                // The name gets a fixed label prefix; a null name would show as the label followed
                // by "null".
                viewHolder.productName.setText("产品：" + productName);
                viewHolder.format.setText(item.getFormat());

                // The amount and unit are joined with full-width parentheses; for example, amount
                // "12" and unit "kg" give "12（kg）".
                viewHolder.saleAmount.setText(item.getSell_amount()
                        + "（" + item.getUnit() + "）");
                // Money is shown with a "￥" prefix.
                viewHolder.money.setText("￥" + item.getSell_money());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, for the placeholder.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single empty placeholder row
        if (items == null || items.size() == 0) return -1;
        // With a distinct type per position, RecyclerView reuses a holder only at the same
        // position. The default switch branches accept any such type.
        return position;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class SaleStatisticsViewHolder extends RecyclerView.ViewHolder {

        TextView productName;
        TextView format;
        TextView saleAmount;
        TextView money;

        public SaleStatisticsViewHolder(View itemView) {
            super(itemView);

            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            format = (TextView) itemView.findViewById(R.id.tv_format);
            saleAmount = (TextView) itemView.findViewById(R.id.tv_sale_amount);
            money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Taps are dropped while no listener is registered.
            listener.onItemClick(v, (SaleStatisticsModel.SaleProduct) v.getTag());
        }
    }

    public interface SaleStatisticsClickListener {
        void onItemClick(View view, SaleStatisticsModel.SaleProduct item);
    }
}
