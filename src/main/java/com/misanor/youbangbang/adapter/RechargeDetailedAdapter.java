/*
 * Lists detailed recharge entries as two-text rows with alternating backgrounds, caching both
 * TextViews in a ViewHolder kept as the row's tag. The first row shows a fixed notice in orange
 * and later rows show their item's time. Both branches set the text color every time because a
 * recycled row may have drawn the other case. setItems only swaps the list, so the caller has to
 * make the list view redraw.
 */
package com.misanor.youbangbang.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.DetailedItem;

import java.util.List;
import java.util.Locale;

public class RechargeDetailedAdapter extends BaseAdapter {

    private List<DetailedItem> items;

    public void setItems(List<DetailedItem> items) {
        this.items = items;
    }


    @Override
    public int getCount() {
        // Null items count as empty, so getItem and getView are not reached before setItems.
        return null==items?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailedItem item = items.get(position);
        if(convertView==null){
            ViewHolder holder;
            convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_detailed,null,false);
            holder=new ViewHolder();
            holder.first= (TextView) convertView.findViewById(R.id.first);
            holder.second= (TextView) convertView.findViewById(R.id.second);
            // Money goes through %.0f, so money 99.6 with num 3 shows 100元(第3笔). Money must be a
            // floating type and num an integer type, or String.format throws.
            holder.first.setText(String.format(Locale.getDefault(),"%.0f元(第%d笔)",item.getMoney(),item.getNum()));
            // Position 0 gets the fixed notice whatever that item's time is.
            if(position==0){
                holder.second.setText("2小时内到账");
                holder.second.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.color_ff9900));
            }else {
                holder.second.setText(item.getTime());
                holder.second.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.black_333));
            }

            convertView.setTag(holder);
        }else {
            ViewHolder holder= (ViewHolder) convertView.getTag();
            holder.first.setText(String.format(Locale.getDefault(),"%.0f元(第%d笔)",item.getMoney(),item.getNum()));
            if(position==0){
                holder.second.setText("2小时内到账");
                holder.second.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.color_ff9900));
            }else {
                holder.second.setText(item.getTime());
                holder.second.setTextColor(ContextCompat.getColor(parent.getContext(),R.color.black_333));
            }
        }
        // Even positions get white_efefef and odd ones grey_fdfdfd, set on every bind so a
        // recycled row takes the color of its new position.
        if(position%2==0){
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),R.color.white_efefef));
        }else {
            convertView.setBackgroundColor(ContextCompat.getColor(parent.getContext(),R.color.grey_fdfdfd));
        }
        return convertView;
    }

    class ViewHolder{
        TextView first;
        TextView second;
    }
}
