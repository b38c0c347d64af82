/*
 * Shows hourly time slots in a RecyclerView and lets the user pick one. Slots with state 2 are
 * drawn grey with a " 满" suffix and receive no click listener; other slots are drawn white-grey
 * and clickable. A slot whose time equals the optional preselected time is painted green.
 * oldHolder remembers the highlighted holder, so a click can restore the previous one's normal
 * style before the listener handles the new choice.
 */
package com.misanor.youbangbang.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.holder.DateTimeRecyclerViewHolder;
import com.misanor.youbangbang.bean.responsen.HourItem;

import java.util.ArrayList;
import java.util.List;

public class DateTimeRecyclerAdapter extends RecyclerView.Adapter<DateTimeRecyclerViewHolder> {

	/**
	 * Never null after construction; a null argument is replaced with an empty list.
	 */
	private List<HourItem> items;
	/**
	 * The holder currently highlighted, set either when the preselected slot binds or when a slot
	 * is clicked.
	 */
	private DateTimeRecyclerViewHolder oldHolder;
    /**
     * Compared with each item's time using equals; null means nothing is preselected.
     */
    private String time;

	public DateTimeRecyclerAdapter(List<HourItem> items) {
		if (items == null)
			items = new ArrayList<>();
		this.items = items;
	}

	public DateTimeRecyclerAdapter(List<HourItem> items,String time){
	    this(items);
	    this.time = time;
    }

	@Override
	public DateTimeRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DateTimeRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_date_time, parent, false));
	}

	@Override
	public void onBindViewHolder(final DateTimeRecyclerViewHolder holder, int position) {
		final HourItem item = items.get(position);
		holder.textView.setText(item.getTime());
		int state = item.getState();
		// A recycled holder may carry another slot's style and click, so each bind sets both.
		if (state != 2) {
			holder.cardView.setBackgroundResource(R.drawable.bg_item_white_grey);
			holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), R.color.io_black_4C4C4C));
		}
		if (state == 2) {
			holder.cardView.setBackgroundResource(R.drawable.bg_item_grey);
			holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), R.color.io_grey_B1B1B1));
            holder.textView.setText(item.getTime() + " 满");
			holder.cardView.setOnClickListener(null);
		}
		// Runs after the state styling, so a full slot that matches the preselected time is
		// painted green but still keeps the " 满" text and no click listener.
		if (time != null && time.equals(item.getTime())){
            holder.cardView.setBackgroundResource(R.drawable.bg_item_green);
            holder.textView.setTextColor(ContextCompat.getColor(holder.textView.getContext(), R.color.io_grey_E5E5E5));
            oldHolder = holder;
        }
		if (state != 2) {
			holder.cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener a click does nothing at all, including no change to the
					// highlight.
					if (listener != null) {
						listener.onItemClick(holder, item.getTime());
						// Only the previously highlighted holder is repainted here. Highlighting
						// the clicked one is left to the listener, which receives the holder; it is
						// then remembered as the highlighted one.
						if (oldHolder != null && oldHolder != holder) {
							oldHolder.cardView.setBackgroundResource(R.drawable.bg_item_white_grey);
							oldHolder.textView.setTextColor(ContextCompat.getColor(oldHolder.textView.getContext(), R.color.io_black_4C4C4C));

						}
						oldHolder = holder;
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}


	/**
	 * Receives the clicked holder, so the listener can restyle it, and the slot's raw time string
	 * without any suffix.
	 */
	public interface OnItemClickListener {
		void onItemClick(DateTimeRecyclerViewHolder holder, String data);
	}

	private OnItemClickListener listener;

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

}
