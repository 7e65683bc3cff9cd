/*
 * Shows shop images in a RecyclerView and chooses, for each row, between a local file decoded at
 * reduced size, a remote URL loaded through Picasso, and an add-image tile for entries without a
 * URL. onCreateViewHolder and onBindViewHolder delegate to the public createHolder and bind, so
 * every caller builds and fills rows the same way. Each row is tagged with its ImageBean, and
 * clicks go through the adapter to the OnImageClickListener.
 */
package com.pelralia.operator.shop.manage.adapter;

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
import com.pelralia.operator.model.ShopView;
import com.pelralia.operator.util.BitmapSampler;

import java.util.List;

public class ShopImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<ShopView.ImageBean> images;
    private OnImageClickListener listener = null;

    public ShopImageAdapter(Context context, List<ShopView.ImageBean> list) {
        super();

        this.context = context;
        this.images = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        bind((ImageViewHolder)holder, i);
    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(
                R.layout.listitem_shop_image, parent, false);
        ImageViewHolder holder = new ImageViewHolder(view);
        // Every row reports clicks, the add-image tile included, so the listener can receive beans
        // whose URL is null or empty.
        view.setOnClickListener(this);

        return holder;
    }

    public void bind(ImageViewHolder holder, int i) {
        ShopView.ImageBean image = this.images.get(i);
        String url = image.getImgurl();
        // A null or empty URL marks the add-image slot, which shows the add_image resource.
        // A load still pending from the row's earlier image would cover the one shown now.
        Picasso.with(context).cancelRequest(holder.image);
        if(!TextUtils.isEmpty(url)) {
            // Paths beginning with /storage are decoded from the device right here during binding;
            // anything else is handed to Picasso as a URL.
            if(url.startsWith("/storage")) {   // local image
                Bitmap bitmap = BitmapSampler.loadSampledBitmap(context, url);
                holder.image.setImageBitmap(bitmap);
            }else {
                // RGB_565 uses 2 bytes per pixel with no alpha, half of ARGB_8888, and the
                // placeholder shows until the download arrives.
                Picasso.with(context)
                        .load(url).placeholder(R.mipmap.avatar_default).config(Bitmap.Config.RGB_565).into(holder.image);
            }
        }else {
            holder.image.setImageResource(R.mipmap.add_image);
        }

        holder.itemView.setTag(image);
    }

    @Override
    public int getItemCount() {

        // A null list shows no rows, because this adapter has no placeholder row.
        return this.images == null ? 0 : this.images.size();
    }

    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            listener.onImageClick(view, (ShopView.ImageBean) view.getTag());
        }
    }

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(View view, ShopView.ImageBean data);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageViewHolder(View view) {
            super(view);

            this.image = (ImageView) view.findViewById(R.id.iv_shop);
        }
    }
}
