/*
 * Renders Coupon entries as cards whose background, symbols, limit text and pay button depend on
 * the coupon type and the adapter mode. Mode 1 uses the quan backgrounds, shows a limit-hour line
 * when there is one and hides the pay button. Any other mode, including the default 0 from the
 * one-argument constructor, shows a pay button that starts CaptureActivity.
 */
package com.misanor.youbangbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.Coupon;
import com.zbar.lib.CaptureActivity;

import java.text.DecimalFormat;
import java.util.List;

public class NewCouponAdapter extends BaseAdapter {
    private final List<Coupon> coupons;
    /**
     * Set only by the two-argument constructor; stays 0 otherwise.
     */
    private int mode;

    public NewCouponAdapter(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public NewCouponAdapter(List<Coupon> coupons, int mode) {
        this.coupons = coupons;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return null == coupons ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context ctx = parent.getContext();

        ViewHolder holder;
        if (null == convertView) {
            // The holder is kept as the view tag so recycled views skip the lookups.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_coupon, null, false);
            holder = new ViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.root);
            holder.rmb = (TextView) convertView.findViewById(R.id.rmb);
            holder.value = (TextView) convertView.findViewById(R.id.value);
            holder.zhe = (TextView) convertView.findViewById(R.id.zhe);
            holder.usage = (TextView) convertView.findViewById(R.id.usage);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.position = (TextView) convertView.findViewById(R.id.position);
            holder.pay = convertView.findViewById(R.id.pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Coupon coupon = coupons.get(position);
        int type = coupon.getType();

        // INVISIBLE keeps the line's space, so cards keep the same height whether or not it is
        // shown.
        if (mode == 1 && !TextUtils.isEmpty(coupon.getLimitHour())) {
            holder.usage.setText(coupon.getLimitHour());
            holder.usage.setVisibility(View.VISIBLE);
        } else {
            holder.usage.setVisibility(View.INVISIBLE);
        }

        if (mode == 1) {
            holder.root.setBackgroundResource(type == 5 ? R.drawable.ic_discount_quan : R.drawable.ic_cash_quan);
        } else {
            holder.root.setBackgroundResource(type == 5 ? R.drawable.ic_discount : R.drawable.ic_cash);
        }
        // Type 5 hides rmb and shows zhe; every other type does the reverse.
        holder.rmb.setVisibility(type == 5 ? View.GONE : View.VISIBLE);
        holder.zhe.setVisibility(type == 5 ? View.VISIBLE : View.GONE);

        // Drops trailing zeros and keeps at most two decimals, so 5.0 shows 5 and 8.5 shows 8.5.
        DecimalFormat format = new DecimalFormat("#.##");
        holder.value.setText(format.format(coupon.getValue()));

        // Type 6 or a minimum pay of "0" gives -不限额-; otherwise the minimum is inserted, so "100"
        // gives -满100可用-.
        holder.money.setText(coupon.getType() != 6 && !"0".equals(coupon.getMinpay()) ? String.format("-满%s可用-", coupon.getMinpay()) : "-不限额-");
        holder.date.setText(String.format("%s有效", coupon.getDeadline()));
        holder.position.setText(coupon.getLimits());
        // Type 5 uses the blue colour and every other type the f67206 colour.
        holder.money.setTextColor(ContextCompat.getColor(ctx, type == 5 ? R.color.blue_0177ff : R.color.f67206));

        if (mode == 1) {
            holder.pay.setVisibility(View.GONE);
        } else {
            holder.pay.setVisibility(View.VISIBLE);
            // A new listener is set on each bind outside mode 1, using the context taken from the
            // parent view.
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the scanner.
                    ctx.startActivity(new Intent(ctx, CaptureActivity.class));
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        private LinearLayout root;
        private TextView rmb;
        private TextView value;
        private TextView zhe;
        private TextView usage;
        private TextView money;
        private TextView date;
        private TextView position;
        private View pay;
    }
}
