/*
 * Shows shop photos in a RecyclerView and forwards row taps to an optional OnPhotoClickListener.
 * Each poster URL is loaded through Picasso at a fixed size, and rows with no poster show an
 * add-photo picture instead. The adapter is each row's click handler, bindPhoto stores the
 * ShopPhoto as the row tag, and onClick passes that tag on.
 */
package com.pelralia.operator.shop.apply.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopPhoto;
import com.pelralia.operator.util.DensityUtil;

import java.util.List;

public class ShopPhotoAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<ShopPhoto> photos;

    /**
     * The list is held by reference, and null gives zero rows.
     */
    public ShopPhotoAdapter(Context context, List<ShopPhoto> photos){
        this.context = context;
        this.photos = photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoViewHolder)holder, position);
    }

    public PhotoViewHolder newViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_shop_photo, parent, false);
        PhotoViewHolder viewHolder = new PhotoViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindPhoto(PhotoViewHolder holder, int position){
        ShopPhoto photo = photos.get(position);
        // The tag is set before loading, so a tap reports the photo even while its image is still
        // pending.
        holder.itemView.setTag(photo);
        // Every row gets the same fixed label, whatever photo it holds.
        holder.descText.setText("海报");
        // A non-empty poster is loaded without reading from or writing to the memory cache, so
        // each bind loads it again rather than taking it from memory. avatar_default shows while
        // it loads, and RGB_565 keeps two bytes per pixel.
        if( !TextUtils.isEmpty(photo.getPoster())) {
            // The target size is 110 by 100 dp, passed through DensityUtil.dp2px before use.
            Picasso.with(context).load(photo.getPoster())
                    .resize(DensityUtil.dp2px(context, 110.0F), DensityUtil.dp2px(context, 100.0F))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.avatar_default).config(Bitmap.Config.RGB_565).into(holder.photoView);
        } else {
            // A load still pending from the row's earlier photo would cover the prompt.
            Picasso.with(context).cancelRequest(holder.photoView);
            // Rows whose poster is null or empty show add_photo.
            holder.photoView.setImageResource(R.mipmap.add_photo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return photos==null ? 0 : photos.size();
    }

    @Override
    public void onClick(View v) {
        if( listener != null){
            // Taps are dropped while no listener is set.
            listener.onPhotoClick(v, (ShopPhoto) v.getTag());
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder{
        TextView descText;
        ImageView photoView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            descText = (TextView)itemView.findViewById(R.id.tv_photo_desc);
            photoView = (ImageView)itemView.findViewById(R.id.iv_photo);
        }
    }

    private OnPhotoClickListener listener = null;

    public void setOnPhotoClickListener(OnPhotoClickListener listener){
        this.listener = listener;
    }

    public interface OnPhotoClickListener{
        void onPhotoClick(View view, ShopPhoto photo);
    }
}
