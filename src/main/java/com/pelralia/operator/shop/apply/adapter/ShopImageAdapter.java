/*
 * Shows image entries in a RecyclerView, filling each from a local file, a remote URL or a fixed
 * add-image picture, and forwards taps to an optional OnImageClickListener. onCreateViewHolder
 * registers the adapter as each row's click handler. bindImage loads the picture and stores the
 * ImageBean as the row tag, and onClick hands that tag to the listener.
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

import com.squareup.picasso.Picasso;
import com.pelralia.operator.R;
import com.pelralia.operator.model.BrandDetailModel;
import com.pelralia.operator.util.BitmapSampler;

import java.util.List;

public class ShopImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    private List<BrandDetailModel.ImageBean> images;

    /**
     * The list is held by reference, and a null list shows no rows.
     */
    public ShopImageAdapter(Context context, List<BrandDetailModel.ImageBean> images){
        this.context = context;
        this.images = images;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder)holder, position);
    }

    public ImageViewHolder newViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_shop_image, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    public void bindImage(ImageViewHolder holder, int position){
        BrandDetailModel.ImageBean image = images.get(position);
        String img_url = image.getImg_url();
        // A null or empty URL counts as no image and takes the placeholder branch.
        // A load still pending from the row's earlier image would cover the one shown now.
        Picasso.with(context).cancelRequest(holder.imageView);
        if( !TextUtils.isEmpty(img_url)) {
            // local file paths are decoded directly, remote urls go through the image loader
            if(img_url.startsWith("/storage")){
                // Only paths starting with "/storage" are treated as local. Any other non-empty
                // string goes down the Picasso chain.
                Bitmap bitmap = BitmapSampler.loadSampledBitmap(context, img_url);
                // The bitmap from loadSampledBitmap is set within the same bind call, with no
                // placeholder shown first.
                holder.imageView.setImageBitmap(bitmap);
            }else {
                // Remote images show img_default until they load. RGB_565 stores two bytes per
                // pixel instead of four and has no alpha channel.
                Picasso.with(context).load(img_url).placeholder(R.mipmap.img_default).config(Bitmap.Config.RGB_565).into(holder.imageView);
            }
        } else {
            // Rows without a URL show add_image. The listener still receives their ImageBean, and
            // its empty URL marks it as such a row.
            holder.imageView.setImageResource(R.mipmap.add_image);
        }
        // The tag is set on every branch, so a tap always reports the bean bound here.
        holder.itemView.setTag(image);
    }

    @Override
    public int getItemCount() {
        return images==null ? 0 : images.size();
    }

    @Override
    public void onClick(View v) {
        if( listener != null){
            // With no listener set, taps are dropped.
            listener.onImageClick(v, (BrandDetailModel.ImageBean) v.getTag());
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_shop);
        }
    }

    private OnImageClickListener listener = null;

    public void setOnImageClickListener(OnImageClickListener listener){
        this.listener = listener;
    }

    public interface OnImageClickListener{
        void onImageClick(View view, BrandDetailModel.ImageBean image);
    }
}
