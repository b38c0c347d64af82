package com.misanor.youbangbang.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of T. Subclasses only write getView; setList and emptyList
 * refresh the view themselves.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity mActivity;
    protected LayoutInflater inflater;
    protected List<T> mList = new ArrayList<>();

    protected BaseListAdapter(Activity activity) {
        mActivity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setList(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Starts a new empty list instead of clearing the old one, which may belong to the caller.
     */
    public void emptyList() {
        mList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
