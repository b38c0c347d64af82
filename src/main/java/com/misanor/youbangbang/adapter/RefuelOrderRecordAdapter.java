/*
 * Shows refuel order records in a RecyclerView, with one of three row layouts picked by each
 * record's state. getItemViewType maps states 1, 2 and 3 to view types of the same value and any
 * other state to 0. onCreateViewHolder inflates the done, cancel or outdate layout for that type,
 * and type 0 falls to the outdate layout. onBindViewHolder then fills the same five text fields
 * whatever layout the row uses.
 */
package com.misanor.youbangbang.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.holder.RefuelOrderRecordHolder;
import com.misanor.youbangbang.bean.responsen.ItemOrderRecord;

import java.util.List;

public class RefuelOrderRecordAdapter extends RecyclerView.Adapter<RefuelOrderRecordHolder> {
    /**
     * The list is kept by reference, so getItemCount and binding always read its current contents.
     */
    private List<ItemOrderRecord> records;
    /**
     * These state codes double as view types, so they must equal the values getState returns and
     * stay distinct from 0, the catch-all type.
     */
    private final int DONE = 1;
    private final int CANCEL = 2;
    private final int OUTDATE = 3;

    public RefuelOrderRecordAdapter(List<ItemOrderRecord> records) {
        this.records = records;
    }

    @Override
    public RefuelOrderRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RefuelOrderRecordHolder holder = null;
        switch (viewType) {
            case DONE:
                holder = new RefuelOrderRecordHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_refuel_order_record_done, parent, false));
                break;
            case CANCEL:
                holder = new RefuelOrderRecordHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_refuel_order_record_cancel, parent, false));
                break;
            // A record of any other state (view type 0) takes the outdate layout rather than no row.
            case OUTDATE:
            default:
                holder = new RefuelOrderRecordHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_refuel_order_record_outdate, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RefuelOrderRecordHolder holder, int position) {
        // The position comes from RecyclerView and must be within the list's size, or get throws.
        ItemOrderRecord record = records.get(position);
        // If any of the five fields is empty, the row is left blank, as a new row shows it, so a
        // recycled row keeps no text from the record it showed before.
        if (TextUtils.isEmpty(record.getOrderNumber())
                || TextUtils.isEmpty(record.getFoundTime())
                || TextUtils.isEmpty(record.getGasStation())
                || TextUtils.isEmpty(record.getPaymentMoney())
                || TextUtils.isEmpty(record.getPaytype())) {
            holder.orderNum.setText("");
            holder.orderTime.setText("");
            holder.orderStation.setText("");
            holder.orderMoney.setText("");
            holder.orderPayType.setText("");
            return;
        }
        // Only when all five fields are non-empty are they shown, each as its raw string.
        holder.orderNum.setText(record.getOrderNumber());
        holder.orderTime.setText(record.getFoundTime());
        holder.orderStation.setText(record.getGasStation());
        holder.orderMoney.setText(record.getPaymentMoney());
        holder.orderPayType.setText(record.getPaytype());
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor needs a real list, even if it is empty.
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, state 2 gives type CANCEL and the cancel layout, while state 7 gives 0 and,
        // through the default case, the outdate layout.
        switch (records.get(position).getState()) {
            case DONE:
                return DONE;
            case CANCEL:
                return CANCEL;
            case OUTDATE:
                return OUTDATE;
            default:
                return 0;
        }
    }
}
