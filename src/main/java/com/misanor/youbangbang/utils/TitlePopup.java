package com.misanor.youbangbang.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down list of actions under a title-bar view (the fuel-grade chooser). A click reports the
 * item and its position, then closes the popup. Actions added while it shows appear at once.
 */
public class TitlePopup extends PopupWindow {
    private final LinearLayout mList;
    private OnItemOnClickListener mListener;

    public TitlePopup(Context context, int width, int height) {
        super(new LinearLayout(context), width, height, true);
        mList = (LinearLayout) getContentView();
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void addAction(final ActionItem action) {
        final int position = mList.getChildCount();
        Context context = mList.getContext();
        int pad = DisplayUtils.dip2px(context, 12);
        TextView row = new TextView(context);
        row.setText(action.title);
        row.setTextColor(Color.BLACK);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad * 2, pad);
        row.setCompoundDrawablesWithIntrinsicBounds(action.drawableId, 0, 0, 0);
        row.setCompoundDrawablePadding(pad / 2);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(action, position);
                }
            }
        });
        mList.addView(row);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mListener = listener;
    }

    /** Shows the list under anchor; does nothing while it is already showing. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
