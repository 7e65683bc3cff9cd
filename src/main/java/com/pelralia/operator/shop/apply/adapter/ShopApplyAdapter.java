/*
 * Lists shop applications in a RecyclerView, or shows a single placeholder row with a fixed
 * message when there are none. Each real row shows name, phone, order status and address, and sets
 * up its own controls. Tapping the phone opens the dialer, and three sections start the photo,
 * brand and operation screens with the shop id as an extra. A tap elsewhere on the row goes to the
 * optional OnShopApplyClickListener, along with the ShopApply stored as the row's tag during
 * binding. getItemViewType decides between placeholder and real row, and both onCreateViewHolder
 * and onBindViewHolder branch on its -1 value.
 */
package com.pelralia.operator.shop.apply.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopApply;
import com.pelralia.operator.shop.ShopOperateActivity;
import com.pelralia.operator.shop.apply.ShopPhotoViewActivity;
import com.pelralia.operator.shop.brand.BrandActivity;

import java.util.List;

public class ShopApplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<ShopApply> shopApplies;

    /**
     * The list is held by reference, and a null list behaves like an empty one, yielding the
     * placeholder.
     */
    public ShopApplyAdapter(Context context, List<ShopApply> shopApplies){
        this.context = context;
        this.shopApplies = shopApplies;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only real rows get the adapter as their click handler, so tapping the placeholder never
        // reaches the listener.
        if(viewType == -1){
            View view = LayoutInflater.from(context).inflate(R.layout.empty_recycler_view, parent, false);
            holder = new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_shop_apply, parent, false);
            holder = new ShopApplyViewHolder(view);
            view.setOnClickListener(this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This checks the list rather than the holder's class, so binding depends on the list
        // being in the same state it was in when the view type was chosen.
        if(getItemViewType(position) == -1){
            ((EmptyViewHolder)holder).emptyText.setText("暂无商户");
        }else {
            final ShopApplyViewHolder viewHolder = (ShopApplyViewHolder)holder;
            // The final apply and viewHolder are captured by the listeners below, so each control
            // acts on the item this row was last bound to. A later bind installs fresh listeners
            // in their place.
            final ShopApply apply = shopApplies.get(position);
            viewHolder.itemView.setTag(apply);
            viewHolder.nameText.setText(apply.getName());
            viewHolder.mobileText.setText(apply.getMobile());
            Paint paint = viewHolder.mobileText.getPaint();
            // setFlags replaces every paint flag with underline alone, which clears anti-aliasing,
            // so setAntiAlias has to be turned back on after it.
            paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            paint.setAntiAlias(true);
            viewHolder.mobileText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reads the text on screen rather than apply, so the number dialed is
                    // whatever the view shows. An empty number does nothing.
                    String mobile = viewHolder.mobileText.getText().toString();
                    if( !TextUtils.isEmpty(mobile)){
                        Intent i = new Intent();
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user.
                        i.setAction(Intent.ACTION_DIAL);
                        // The new-task flag lets startActivity work when context is not an
                        // Activity. The screen launches below rely on the same flag.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        i.setData(Uri.parse("tel:" + mobile));
                        context.startActivity(i);
                    }
                }
            });
            viewHolder.buyStatusText.setText(apply.getOrder_status_label());
            viewHolder.addressText.setText(apply.getAddress());
            viewHolder.photoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopPhotoViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The shop id is sent in its string form, so 42 becomes "42", under
                    // key_shop_id. BrandActivity below is sent the same key, while
                    // ShopOperateActivity gets shop_id and shop_name instead.
                    intent.putExtra("key_shop_id", ""+(apply.getShop_id()));
                    context.startActivity(intent);
                }
            });
            viewHolder.orderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrandActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("key_shop_id", ""+(apply.getShop_id()));
                    context.startActivity(intent);
                }
            });
            viewHolder.statisticsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShopOperateActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("shop_id", ""+(apply.getShop_id()));
                    intent.putExtra("shop_name", ""+(apply.getName()));
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // This never returns 0: a null or empty list gives 1 for the placeholder, and 5 items give
        // 5.
        return (shopApplies==null || shopApplies.size()<=0) ? 1 : shopApplies.size();
    }

    // -1 marks the single placeholder row shown when the list is empty
    @Override
    public int getItemViewType(int position) {
        // Real rows use their position as the view type, so row 0 is type 0 and row 3 is type 3.
        // RecyclerView reuses holders only among rows of the same type.
        return (shopApplies == null||shopApplies.size()==0) ? -1 : position;
    }

    @Override
    public void onClick(View v) {
        if( listener != null){
            // The tag is the ShopApply set in onBindViewHolder. With no listener set, row taps are
            // ignored.
            listener.onShopApplyClick(v, (ShopApply) v.getTag());
        }
    }

    /**
     * Holds the text view of empty_recycler_view, which receives the placeholder message.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder{
        TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = (TextView)itemView.findViewById(R.id.tv_empty_view);
        }
    }

    /**
     * Looks up the row's child views once per holder, so binding does not search the layout again.
     */
    static class ShopApplyViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        TextView mobileText;
        TextView buyStatusText;
        TextView addressText;
        LinearLayout photoLayout;
        LinearLayout orderLayout;
        LinearLayout statisticsLayout;

        public ShopApplyViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView)itemView.findViewById(R.id.tv_station_name);
            mobileText = (TextView)itemView.findViewById(R.id.tv_station_mobile);
            addressText = (TextView)itemView.findViewById(R.id.tv_station_address);
            photoLayout = (LinearLayout)itemView.findViewById(R.id.ll_photo);
            orderLayout = (LinearLayout)itemView.findViewById(R.id.ll_order);
            statisticsLayout = (LinearLayout)itemView.findViewById(R.id.ll_statistics);
            buyStatusText = (TextView)itemView.findViewById(R.id.tv_buy_status);
        }
    }

    private OnShopApplyClickListener listener = null;

    public void setOnShopApplyClickListener(OnShopApplyClickListener listener){
        this.listener = listener;
    }

    public interface OnShopApplyClickListener{
        void onShopApplyClick(View view, ShopApply shopApply);
    }
}
