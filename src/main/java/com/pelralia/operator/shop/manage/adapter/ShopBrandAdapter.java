/*
 * Shows a shop's brands as RecyclerView rows with the brand name, a status label coloured by the
 * numeric status, and the brand's create time under a prefix that depends on that status. A null
 * or empty list yields a single placeholder row, signalled by item count 1 and view type -1, which
 * both the create and bind steps check. Tapping a brand row passes the BrandBean stored in the
 * row's tag to the OnBrandClickListener set through setListener.
 */
package com.pelralia.operator.shop.manage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.operator.R;
import com.pelralia.operator.model.ShopBrandModel;

import java.util.List;

public class ShopBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<ShopBrandModel.BrandBean> brands;
    private OnBrandClickListener listener = null;

    public ShopBrandAdapter(Context context, List<ShopBrandModel.BrandBean> list) {
        super();

        this.context = context;
        this.brands = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == -1) {
            holder = new EmptyViewHolder(LayoutInflater.from(this.context).inflate(
                    R.layout.empty_recycler_view, parent, false));
        } else {
            View view = LayoutInflater.from(this.context).inflate(
                    R.layout.listitem_shop, parent, false);
            holder = new BrandViewHolder(view);
            // The placeholder row gets no click listener, so onClick is not wired to it.
            view.setOnClickListener(this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (getItemViewType(i) == -1) {
            ((EmptyViewHolder) holder).emptyText.setText("暂无品牌");
        } else {
            BrandViewHolder brandHolder = (BrandViewHolder) holder;
            ShopBrandModel.BrandBean brand = this.brands.get(i);
            // Tagging on each bind keeps the click target in step with the brand a recycled row
            // shows now.
            brandHolder.itemView.setTag(brand);

            brandHolder.brandName.setText(brand.getBrand_name());

            // Statuses 0 and 2 share the same time prefix and differ only in label and colour,
            // while status 1 has its own label, colour and time prefix.
            int status = brand.getStatus();
            if(status == 0) {
                brandHolder.status.setText("未过审");
                brandHolder.status.setTextColor(Color.parseColor("#FF0000"));  // red
                brandHolder.time.setText("申请时间："+brand.getCreate());
            }else if(status == 1) {
                brandHolder.status.setText("已加盟");
                brandHolder.status.setTextColor(Color.parseColor("#2E9200"));  // green
                brandHolder.time.setText("加盟时间："+brand.getCreate());
            }else if(status == 2) {
                brandHolder.status.setText("审核中");
                brandHolder.status.setTextColor(Color.parseColor("#F2B43B"));  // yellow
                brandHolder.time.setText("申请时间："+brand.getCreate());
            }
        }


    }

    @Override
    public int getItemCount() {
        // Returns the brand count, or 1 for the placeholder row when the list is null or empty.
        return (this.brands != null && this.brands.size() > 0) ? this.brands.size() : 1;
    }

    @Override
    public int getItemViewType(int i) {
        // -1 marks the placeholder; otherwise the position is the type, so RecyclerView only
        // reuses a brand row holder at the same position.
        return (this.brands == null || this.brands.size() == 0) ? -1 : i;
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is ignored.
        if (this.listener != null) {
            listener.onBrandClick(view, (ShopBrandModel.BrandBean) view.getTag());
        }
    }

    public void setListener(OnBrandClickListener listener) {
        this.listener = listener;
    }

    public interface OnBrandClickListener {
        void onBrandClick(View view, ShopBrandModel.BrandBean brand);
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        TextView emptyText;

        public EmptyViewHolder(View view) {
            super(view);

            // The empty layout must contain tv_empty_view, because the bind step writes the
            // placeholder text into it.
            this.emptyText = (TextView) view.findViewById(R.id.tv_empty_view);
        }
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView brandName;
        TextView time;
        TextView status;

        public BrandViewHolder(View view) {
            super(view);

            this.brandName = (TextView) view.findViewById(R.id.tv_brand_name);
            this.status = (TextView) view.findViewById(R.id.tv_status);
            this.time = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
