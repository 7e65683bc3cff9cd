/*
 * Lists sales per shop with brand name, shop name, a count and food money, or one placeholder row
 * when the list is null or empty. getItemCount and getItemViewType apply the same empty test.
 * onCreateViewHolder and onBindViewHolder therefore agree on which holder class each position
 * gets. Each data row stores its SellBean as the view tag, and the adapter, acting as the rows'
 * click handler, passes it to a ShopSellClickListener registered with setOnItemClickListener.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopSellModel;

import java.util.List;

public class ShopSellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * The list may be null; it is then shown as empty.
     */
    private List<ShopSellModel.SellBean> items;

    private ShopSellClickListener listener = null;

    public ShopSellAdapter(Context context, List<ShopSellModel.SellBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ShopSellClickListener listener) {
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
                        .inflate(R.layout.listitem_shop_sell, parent, false);
                holder = new ShopSellViewHolder(view);
                // Only data rows get this handler, so the placeholder never reports a click.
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
                ShopSellViewHolder viewHolder = (ShopSellViewHolder) holder;
                final ShopSellModel.SellBean item = items.get(position);

                // onClick reads this tag back, so it is refreshed on every bind.
                viewHolder.itemView.setTag(item);

                viewHolder.brandName.setText(item.getBrand_name());
                viewHolder.shopName.setText(item.getShop_name());
                viewHolder.orderAmount.setText(item.getNums());
                // Food money gets a "￥" prefix; a null value would appear as "￥null".
                viewHolder.foodMoney.setText("￥" + item.getFood_money());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 items give 5 rows, and none gives 1 row, the placeholder.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single empty placeholder row
        if (items == null || items.size() == 0) return -1;
        // Every data row's type equals its position, so each holder is rebound only at its own
        // position. Any type other than -1 uses the default branches.
        return position;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class ShopSellViewHolder extends RecyclerView.ViewHolder {

        TextView brandName;
        TextView shopName;
        TextView orderAmount;
        TextView foodMoney;

        public ShopSellViewHolder(View itemView) {
            super(itemView);
            brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
            shopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            orderAmount = (TextView) itemView.findViewById(R.id.tv_order_amount);
            foodMoney = (TextView) itemView.findViewById(R.id.tv_food_money);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast relies on the tag set in onBindViewHolder; taps are ignored when no listener is
        // set.
        if (listener != null) {
            listener.onItemClick(v, (ShopSellModel.SellBean) v.getTag());
        }
    }

    public interface ShopSellClickListener {
        void onItemClick(View view, ShopSellModel.SellBean item);
    }
}
