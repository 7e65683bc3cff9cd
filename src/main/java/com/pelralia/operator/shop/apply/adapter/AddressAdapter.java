/*
 * Shows a list of address strings in a RecyclerView, one text row each, and passes row taps to a
 * single optional listener. Each row view is created with the adapter itself as its click handler.
 * Binding stores the row's position as the view's tag, and onClick reads that tag back to tell the
 * listener which entry was tapped.
 */
package com.pelralia.operator.shop.apply.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private List<String> addresses;

    /**
     * The list is kept by reference, so later changes to it appear once the RecyclerView is told
     * to refresh.
     */
    public AddressAdapter(Context context, List<String> addresses){
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder)holder, position);
    }

    public AddressViewHolder newViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_address, parent, false);
        AddressViewHolder viewHolder = new AddressViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindAddress(AddressViewHolder holder, int position){
        String address = addresses.get(position);
        // The position is boxed to an Integer here and unboxed by the (int) cast in onClick, so a
        // row bound at position 2 reports 2 when tapped.
        holder.itemView.setTag(position);
        holder.addressText.setText(address);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return addresses==null ? 0 : addresses.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before setOnAddressClickListener is called, or after it is given null, are
        // dropped.
        if( listener != null){
            listener.onAddressClick(v, (int)v.getTag());
        }
    }

    class AddressViewHolder extends RecyclerView.ViewHolder{
        TextView addressText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            addressText = (TextView)itemView.findViewById(R.id.tv_address);
        }
    }

    private OnAddressClickListener listener = null;

    public void setOnAddressClickListener(OnAddressClickListener listener){
        this.listener = listener;
    }

    public interface OnAddressClickListener{
        void onAddressClick(View view, int position);
    }
}
