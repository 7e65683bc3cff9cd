/*
 * A base ListView adapter over a list the caller supplies. getView gets a ViewHolder for the
 * single item layout, new or taken from a recycled row, and the subclass fills it in convert. The
 * list is held by reference, so a caller that changes it must call notifyDataSetChanged itself.
 */
package com.pelralia.operator.util.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 的通用 Adapter：每一项用同一个布局，子类在 convert 里填数据。
 * selectedPosition 记录选中的位置，由子类自己决定怎么显示。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;
    protected final int itemLayoutId;
    /**
     * Starts at 0, so the first item counts as selected until setSelectedPosition is called; that
     * setter does not refresh the list.
     */
    protected int selectedPosition = 0;

    public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        this.context = context;
        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For a recycled row, ViewHolder.get returns the holder stored in its tag, and convert
        // refills that same row.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder helper, T item);

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
