/*
 * Shows stock products as a RecyclerView list, or a single placeholder row when the list is null
 * or empty. getItemCount and getItemViewType check the empty case the same way, so
 * onCreateViewHolder builds an EmptyViewHolder and onBindViewHolder fills in its text. For a data
 * row, onBindViewHolder stores the product as the row view's tag, and onClick reads it back to
 * hand it to the listener set through setOnItemClickListener.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.StockModel;

import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Kept exactly as passed in and may be null; the count and view-type methods treat null the
     * same as an empty list.
     */
    private List<StockModel.StockProduct> items;
    /**
     * Stays null until setOnItemClickListener is called, and until then row clicks are ignored.
     */
    private OnItemClickListener listener = null;

    public StockAdapter(Context context, List<StockModel.StockProduct> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // The -1 type only comes from getItemViewType's empty branch. Placeholder views get no
        // click listener, so onClick only ever sees views that carry a product tag.
        if (viewType == -1) {
            viewHolder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_recycler_view, parent, false));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_stock_product, parent, false);
            viewHolder = new StockViewHolder(view);
            view.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.emptyText.setText("暂无库存");
        } else {
            StockViewHolder viewHolder = (StockViewHolder) holder;
            StockModel.StockProduct product = items.get(position);
            // The product is stored on the row view so that onClick can read it back.
            viewHolder.itemView.setTag(product);
            viewHolder.productName.setText("产品：" + product.getProduct_name());
            viewHolder.format.setText(product.getFormat());
            // Both amounts use the sell unit in full-width parentheses. For example, sell_amount
            // 12 with unit "box" shows as "12（box）".
            viewHolder.saleAmount.setText(product.getSell_amount() + "（" + product.getSell_unit() + "）");
            viewHolder.holdAmount.setText(product.getHold_amount() + "（" + product.getSell_unit() + "）");
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row gets position 0. For example, with no
        // items the count is 1 and getItemViewType(0) is -1.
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
            // Positions start at 0, so this value never clashes with -1. Each position gets its
            // own view type, so a holder is only reused for the same position.
            return position;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast relies on the tag that onBindViewHolder set for this row.
            listener.onItemClick(v, (StockModel.StockProduct) v.getTag());
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class StockViewHolder extends RecyclerView.ViewHolder {
        TextView productName;
        TextView format;
        TextView saleAmount;
        TextView holdAmount;

        public StockViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            format = (TextView) itemView.findViewById(R.id.tv_format);
            saleAmount = (TextView) itemView.findViewById(R.id.tv_sale_amount);
            holdAmount = (TextView) itemView.findViewById(R.id.tv_hold_amount);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, StockModel.StockProduct product);
    }
}
