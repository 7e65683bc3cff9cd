/*
 * Lists the operator's orders in a RecyclerView, or shows a single placeholder row when the list
 * is null or empty. getItemCount and getItemViewType share the empty check, so the adapter always
 * draws either the placeholder alone or one row per order. A data row shows the shop, order
 * number, delivery time and money, plus a status label coloured by status code. The row's order is
 * stored as its view tag, and onClick passes it to the listener set through
 * setOnItemClickListener.
 */
package com.pelralia.operator.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.OrderListBean;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Held as given and may be null; null counts as an empty list.
     */
    private List<OrderListBean.OrderOperatorBean> orders;
    /**
     * Null until set, and clicks are ignored while it is null.
     */
    private OnItemClickListener listener = null;

    public OrderListAdapter(Context context, List<OrderListBean.OrderOperatorBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only the placeholder path produces -1. Placeholder views get no click listener, which
        // keeps the tag cast in onClick limited to order rows.
        if (viewType == -1) {
            viewHolder = new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.empty_recycler_view, parent, false));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_order_operator_list, parent, false);
            viewHolder = new OrderViewHolder(view);
            view.setOnClickListener(this);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == -1) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.emptyText.setText("暂无订货单");
        } else {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;
            OrderListBean.OrderOperatorBean order = orders.get(position);
            // Read back in onClick and cast to OrderOperatorBean.
            viewHolder.itemView.setTag(order);
            viewHolder.shopName.setText(order.getShop_name());
            // The order number is shown after a fixed label, and the money after a "￥" prefix.
            viewHolder.orderNumber.setText("订单号：" + order.getOrdernumber());
            viewHolder.deliverTime.setText(order.getDelivertime());
            viewHolder.money.setText("￥" + order.getMoney());

            // Each of the codes 5, 10, 20, 50, 60 and 80 sets both a label and a text colour
            // parsed from a hex string. 5 and 80 each have their own colour, while 10, 20, 50 and
            // 60 share one.
            if (order.getStatus() == 5) {
                viewHolder.status.setText("未支付");
                viewHolder.status.setTextColor(Color.parseColor("#F3A536"));
            } else if (order.getStatus() == 10) {
                viewHolder.status.setText("未审核");
                viewHolder.status.setTextColor(Color.parseColor("#DA5623"));
            } else if (order.getStatus() == 20) {
                viewHolder.status.setText("已审核");
                viewHolder.status.setTextColor(Color.parseColor("#DA5623"));
            } else if (order.getStatus() == 50) {
                viewHolder.status.setText("已配送");
                viewHolder.status.setTextColor(Color.parseColor("#DA5623"));
            } else if (order.getStatus() == 60) {
                viewHolder.status.setText("已完成");
                viewHolder.status.setTextColor(Color.parseColor("#DA5623"));
            } else if (order.getStatus() == 80) {
                viewHolder.status.setText("已取消");
                viewHolder.status.setTextColor(Color.parseColor("#13A800"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returning 1 for an empty list gives the placeholder a slot at position 0.
        if (orders == null || orders.size() <= 0) {
            return 1;
        }
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single placeholder row shown when there is no data
        if (orders == null || orders.size() == 0) {
            return -1;
        } else {
            // Positions are never negative, so data rows never take the placeholder type. Because
            // each position is its own type, a holder is only reused for the same position.
            return position;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The cast depends on the tag that onBindViewHolder set on this row's view.
            listener.onItemClick(v, (OrderListBean.OrderOperatorBean) v.getTag());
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

    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView shopName;
        TextView orderNumber;
        TextView status;
        TextView deliverTime;
        TextView money;

        public OrderViewHolder(View itemView) {
            super(itemView);
            shopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            orderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            status = (TextView) itemView.findViewById(R.id.tv_order_status);
            deliverTime = (TextView) itemView.findViewById(R.id.tv_deliver_time);
            money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, OrderListBean.OrderOperatorBean order);
    }
}
