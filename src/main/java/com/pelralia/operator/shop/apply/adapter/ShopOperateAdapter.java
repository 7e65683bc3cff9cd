/*
 * Lists a shop's order records in a RecyclerView, showing each record's status, number, creation
 * time and two amounts. When the list is null or empty, it shows a single placeholder row with a
 * fixed message instead. getItemViewType returns -1 for that placeholder, and both creation and
 * binding branch on it to pick the layout and holder. The status text is colored according to its
 * numeric status id. Taps on a real row reach the optional OnShopOperateClickListener along with
 * the ShopOperate stored as the row's tag.
 */
package com.pelralia.operator.shop.apply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopOperate;

import java.util.List;

public class ShopOperateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<ShopOperate> shopOperates;

    public ShopOperateAdapter(Context context, List<ShopOperate> shopOperates){
        this.context = context;
        this.shopOperates = shopOperates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only real rows register the adapter for clicks, so the placeholder row never calls the
        // listener.
        if(viewType == -1){
            View view = LayoutInflater.from(context).inflate(R.layout.empty_recycler_view, parent, false);
            holder = new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_shop_operate, parent, false);
            holder = new ShopOperateViewHolder(view);
            view.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == -1){
            ((EmptyViewHolder)holder).emptyText.setText("暂无数据");
        }else {
            final ShopOperateViewHolder viewHolder = (ShopOperateViewHolder)holder;
            final ShopOperate operate = shopOperates.get(position);
            // The tag carries the record to onClick, which casts it back to ShopOperate.
            viewHolder.itemView.setTag(operate);
            viewHolder.statusText.setText(operate.getOrder_status_label());
            int status_id = operate.getOrder_status_id();
            // Ids 5, 10, 20, 50, 60 and 80 get one of three colors, with 10 through 60 sharing
            // one. Any other id leaves the text's current color unchanged.
            if (status_id == 5) {
                viewHolder.statusText.setTextColor(Color.parseColor("#F3A536"));
            }else if (status_id == 10) {
                viewHolder.statusText.setTextColor(Color.parseColor("#DA5623"));
            }else if (status_id == 20) {
                viewHolder.statusText.setTextColor(Color.parseColor("#DA5623"));
            }else if (status_id == 50) {
                viewHolder.statusText.setTextColor(Color.parseColor("#DA5623"));
            }else if (status_id == 60) {
                viewHolder.statusText.setTextColor(Color.parseColor("#DA5623"));
            }else if (status_id == 80) {
                viewHolder.statusText.setTextColor(Color.parseColor("#13A800"));
            }
            viewHolder.orderNumberText.setText(operate.getOrder_number());
            viewHolder.orderTimeText.setText(operate.getOrder_created());
            // The amount is prefixed with the currency sign, so a value of 12.5 shows as ￥12.5.
            // The next line formats the second amount the same way.
            viewHolder.orderMoneyText.setText("￥"+operate.getOrder_summoney());
            viewHolder.foodMoneyText.setText("￥"+operate.getOrder_salesman_money());
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as one row for the placeholder; otherwise the count equals
        // the list size.
        return (shopOperates==null || shopOperates.size()<=0) ? 1 : shopOperates.size();
    }

    // -1 marks the single placeholder row shown when the list is empty
    @Override
    public int getItemViewType(int position) {
        // Each real row's type is its own position, so holders are reused only at that same
        // position. The value -1 never clashes with a position.
        return (shopOperates == null||shopOperates.size()==0) ? -1 : position;
    }

    @Override
    public void onClick(View v) {
        if( listener != null){
            // Without a listener, taps do nothing.
            listener.onShopOperateClick(v, (ShopOperate) v.getTag());
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder{
        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView)itemView.findViewById(R.id.tv_empty_view);
        }
    }

    /**
     * Looks up the five text views once, when the holder is built.
     */
    static class ShopOperateViewHolder extends RecyclerView.ViewHolder{
        TextView orderNumberText;
        TextView statusText;
        TextView orderTimeText;
        TextView orderMoneyText;
        TextView foodMoneyText;

        public ShopOperateViewHolder(View itemView) {
            super(itemView);
            orderNumberText = (TextView)itemView.findViewById(R.id.tv_order_number);
            statusText = (TextView)itemView.findViewById(R.id.tv_status);
            orderTimeText = (TextView)itemView.findViewById(R.id.tv_order_time);
            orderMoneyText = (TextView)itemView.findViewById(R.id.tv_order_money);
            foodMoneyText = (TextView)itemView.findViewById(R.id.tv_food_money);
        }
    }

    private OnShopOperateClickListener listener = null;

    public void setOnShopOperateClickListener(OnShopOperateClickListener listener){
        this.listener = listener;
    }

    public interface OnShopOperateClickListener{
        void onShopOperateClick(View view, ShopOperate shopOperate);
    }
}
