/*
 * Fills a RecyclerView with deduct order rows, or with one placeholder row when the list is null
 * or empty. getItemCount and getItemViewType decide which of the two cases applies.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and stores the
 * row's OrderBean as the item view's tag. A tap on a data row reaches the adapter itself, which
 * reads that tag back and passes it to the DeductClickListener, if one is registered.
 */
package com.pelralia.operator.me.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.DeductModel;

import java.util.List;

public class DeductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context context;
    /**
     * Held by reference and may be null; every size check below treats null the same as an empty
     * list.
     */
    private List<DeductModel.OrderBean> items;

    private DeductClickListener listener = null;

    public DeductAdapter(Context context, List<DeductModel.OrderBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(DeductClickListener listener) {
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
                        .inflate(R.layout.listitem_deduct, parent, false);
                holder = new DeductViewHolder(view);
                // Only data rows get this handler, so a tap on the placeholder never reaches the
                // listener.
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
                DeductViewHolder viewHolder = (DeductViewHolder) holder;
                DeductModel.OrderBean item = items.get(position);

                // onClick casts this tag back to OrderBean, so each bind must set it for the row's
                // current item.
                viewHolder.itemView.setTag(item);

                viewHolder.orderNumber.setText(item.getOrdernumber());
                viewHolder.checkTime.setText(item.getCheckout_time());
                // The money is prefixed with "￥"; a null value would show as "￥null" through
                // string concatenation.
                viewHolder.money.setText("￥" + item.getSalesman_money());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so zero items gives a count of 1 and
        // position 0 becomes the placeholder.
        return items != null && items.size() > 0 ? items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks the single empty placeholder row
        if (items == null || items.size() == 0) return -1;
        // Each data row's view type is its own position, so positions 0, 1 and 2 get types 0, 1
        // and 2, and a holder is reused only at the position it was made for. Any type other than
        // -1 falls to the default case in onCreateViewHolder and onBindViewHolder.
        return position;
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty_view);
        }
    }

    static class DeductViewHolder extends RecyclerView.ViewHolder {

        TextView orderNumber;
        TextView checkTime;
        TextView money;

        public DeductViewHolder(View itemView) {
            super(itemView);

            orderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            checkTime = (TextView) itemView.findViewById(R.id.tv_check_time);
            money = (TextView) itemView.findViewById(R.id.tv_food_money);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps on rows are ignored.
        if (listener != null) {
            listener.onItemClick(v, (DeductModel.OrderBean) v.getTag());
        }
    }

    public interface DeductClickListener {
        void onItemClick(View view, DeductModel.OrderBean item);
    }
}
