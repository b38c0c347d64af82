/*
 * Binds list rows for subclasses. getView inflates a row from the layout id the first time,
 * attaches a BaseViewHolder as the row's tag, and on a recycled row reads that holder back. It
 * then calls setConvert with the item at that position. The list is read through the stored
 * reference, so counts and items always follow the caller's current list.
 */
package com.misanor.youbangbang.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the caller's list: rows are inflated from layoutId and filled by setConvert.
 * The list is kept by reference, so callers change it and call notifyDataSetChanged.
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mLayoutId;
    private final List<T> mItems;

    public CustomBaseAdapter(Context context, int layoutId, List<T> items) {
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mItems = items;
    }

    public abstract void setConvert(BaseViewHolder holder, T item);

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the layout's own params without
            // adding the row, which the ListView does itself.
            convertView = mInflater.inflate(mLayoutId, parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        setConvert(holder, getItem(position));
        return convertView;
    }
}
