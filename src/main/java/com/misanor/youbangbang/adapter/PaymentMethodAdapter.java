/*
 * Binds payment-method rows from maps of display values, keeping the looked-up views in a
 * ViewHolder stored as the row's tag so a recycled row skips findViewById. Each map must hold
 * Integer drawable ids under ItemImage and ItemImage2 and non-null values under ItemText and
 * ItemTitle; a missing entry throws when the row is bound.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.utils.ColorPhrase;

import java.util.HashMap;

public class PaymentMethodAdapter extends BaseListAdapter<HashMap<String, Object>> {


    public PaymentMethodAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.adapter_payment_method_item,null);
            holder=new ViewHolder();

            holder.imageView=(ImageView)convertView.findViewById(R.id.payment_method_iv);
            holder.titleView=(TextView)convertView.findViewById(R.id.payment_method_tv_tittle);
            holder.contentView=(TextView)convertView.findViewById(R.id.payment_method_tv_content);
            holder.imageView2=(ImageView)convertView.findViewById(R.id.payment_method_tv_tuijian);

            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        holder.imageView.setImageResource((Integer) mList.get(position).get("ItemImage"));
        holder.imageView2.setImageResource((Integer)mList.get(position).get("ItemImage2"));
        holder.contentView.setText(mList.get(position).get("ItemText").toString());

        String title = mList.get(position).get("ItemTitle").toString();
        // Only the first row's title goes through ColorPhrase, with {} separators and yellow inner
        // and dark outer colors; other rows show the title text as given.
        if(position==0) {
            CharSequence string = ColorPhrase.from(title).withSeparator("{}").innerColor(ContextCompat.getColor(mActivity,R.color.yellow_ff9600)).outerColor(ContextCompat.getColor(mActivity,R.color.black_4c4c4c)).format();
            holder.titleView.setText(string);
        }else {
            holder.titleView.setText(title);
        }
        return convertView;
    }

    /**
     * Filled once when a row is inflated and reused for every later bind of that row.
     */
    static class ViewHolder{
        ImageView imageView;
        TextView titleView;
        TextView contentView;
        ImageView imageView2;
    }
}
