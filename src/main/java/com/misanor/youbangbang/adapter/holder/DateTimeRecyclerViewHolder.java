package com.misanor.youbangbang.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;

/**
 * One time slot of item_choose_date_time: cardView takes the background and the click,
 * textView shows the time.
 */
public class DateTimeRecyclerViewHolder extends RecyclerView.ViewHolder {

    public View cardView;
    public TextView textView;

    public DateTimeRecyclerViewHolder(View itemView) {
        super(itemView);
        cardView = itemView.findViewById(R.id.item_date_time_card);
        textView = (TextView) itemView.findViewById(R.id.item_date_time_text);
    }
}
