/*
 * Caches the five TextViews of one refuel order row, so a RecyclerView adapter can fill them in
 * without looking them up again.
 */
package com.misanor.youbangbang.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;

public class RefuelOrderRecordHolder extends RecyclerView.ViewHolder{

    public TextView orderNum,orderTime,orderStation,orderMoney,orderPayType;

    public RefuelOrderRecordHolder(View itemView) {
        super(itemView);

        // findViewById returns null for an id the item layout lacks, so the layout passed in must
        // define all five ids.
        orderNum=(TextView)itemView.findViewById(R.id.order_num);
        orderTime=(TextView)itemView.findViewById(R.id.order_time);
        orderStation=(TextView)itemView.findViewById(R.id.order_station);
        orderMoney=(TextView)itemView.findViewById(R.id.order_money);
        orderPayType=(TextView)itemView.findViewById(R.id.order_paytype);

    }
}
