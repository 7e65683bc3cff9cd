/*
 * Binds a list of ReserveOrder objects to RecyclerView rows that show order number, delivery time
 * and an amount prefixed with ￥. When the list is null or empty, it shows one placeholder row
 * instead. getItemCount and getItemViewType agree on that case by returning 1 and -1, and
 * onCreateViewHolder and onBindViewHolder check it to pick the holder. Each order row's view
 * carries its bound order as a tag, and the adapter is the click listener that reads the tag and
 * passes it to the registered OnOrderClickListener.
 */
package com.pelralia.operator.shop.manage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.ReserveOrder;

import java.util.List;

public class ReserveOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ReserveOrder> orders;
    private OnOrderClickListener listener = null;

    public ReserveOrderAdapter(Context context, List<ReserveOrder> list) {
        super();

        this.context = context;
        this.orders = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == -1) {
            holder = new EmptyViewHolder(LayoutInflater.from(this.context).inflate(
                    R.layout.empty_recycler_view, parent, false));
        } else {
            View view = LayoutInflater.from(this.context).inflate(
                    R.layout.listitem_reserve_order, parent, false);
            holder = new OrderViewHolder(view);
            // Only order rows get the click listener, so tapping the placeholder does nothing.
            view.setOnClickListener(this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == -1) {
            ((EmptyViewHolder) holder).emptyText.setText("暂无订货单");
        } else {
            OrderViewHolder orderHolder = (OrderViewHolder) holder;
            ReserveOrder order = this.orders.get(i);
            // The tag is reset on every bind, so a recycled row reports the order it shows now,
            // not the one it was created for.
            orderHolder.itemView.setTag(order);

            orderHolder.orderNumber.setText(order.getOrdernumber());
            orderHolder.deliverTime.setText(order.getDelivertime());
            orderHolder.amount.setText("￥" + order.getSummoney());
        }
    }

    @Override
    public int getItemCount() {
        // One slot is kept for the placeholder: a null or empty list counts as 1, while a list of
        // 3 orders counts as 3.
        return (this.orders != null && this.orders.size() > 0) ? this.orders.size() : 1;
    }

    @Override
    public int getItemViewType(int i) {
        // For orders the position itself is the type, and RecyclerView pools holders by type, so
        // an order row is only reused for the same position.
        return (this.orders == null || this.orders.size() == 0) ? -1 : i;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before setListener is called are dropped.
        if (this.listener != null) {
            listener.onOrderClick(view, (ReserveOrder) view.getTag());
        }
    }

    public void setListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    public interface OnOrderClickListener {
        void onOrderClick(View view, ReserveOrder data);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;

        public EmptyViewHolder(View view) {
            super(view);

            this.emptyText = (TextView) view.findViewById(R.id.tv_empty_view);
        }
    }

    class OrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumber;
        TextView deliverTime;
        TextView amount;

        public OrderViewHolder(View view) {
            super(view);

            this.orderNumber = (TextView) view.findViewById(R.id.tv_order_number);
            this.deliverTime = (TextView) view.findViewById(R.id.tv_deliver_time);
            this.amount = (TextView) view.findViewById(R.id.tv_order_amount);
        }
    }
}
