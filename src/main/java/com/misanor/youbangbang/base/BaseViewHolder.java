/*
 * Caches the child views of one list row by id, so repeated binds from CustomBaseAdapter look each
 * view up once.
 */
package com.misanor.youbangbang.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one row view of CustomBaseAdapter and caches its children by id.
 */
public class BaseViewHolder {
    private final View mItemView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        mItemView = itemView;
    }

    private View getView(int viewId) {
        View view = mViews.get(viewId);
        // On a miss it falls back to findViewById and stores the result, including null for an id
        // absent from the row, so such an id is searched again on every call.
        if (view == null) {
            view = mItemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setTextView(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
