/*
 * Lists a station's fuel entries, each row with a display name, a discount marker and a price
 * split into whole and fractional parts. getView alternates the row background by position and
 * leaves the per-item formatting to initView.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.OilInfo;

import java.text.DecimalFormat;

public class OilAdapter extends BaseListAdapter<OilInfo> {

    /**
     * Always gives two fraction digits and no forced integer digit, so 7.5 formats as 7.50 and 0.5
     * as .50.
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    public OilAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.details_item_view, null);
            holder = new ViewHolder();
            holder.div_rl = (RelativeLayout) convertView.findViewById(R.id.div_rl);
            holder.div_tv_oil = (TextView) convertView.findViewById(R.id.div_tv_oil);
            holder.div_ll_preferential = (LinearLayout) convertView.findViewById(R.id.div_ll_preferential);
            holder.div_tv_yuan = (TextView) convertView.findViewById(R.id.div_tv_yuan);
            holder.div_tv_remainder = (TextView) convertView.findViewById(R.id.div_tv_remainder);
            holder.down = (ImageView) convertView.findViewById(R.id.div_preferential_imageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
        }

        // Even positions get the grey background and odd ones white; both branches are set so a
        // reused view takes its new row's colour.
        if (position % 2 == 0) {
            holder.div_rl.setBackgroundColor(mActivity.getResources().getColor(R.color.bg_gray));
        } else {
            holder.div_rl.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }
        initView(holder, mList.get(position));

        return convertView;
    }

    private void initView(ViewHolder holder, OilInfo item) {
        /*油号*/
        String oilName = item.getOilName().replaceAll("92号汽油","93#（京92）")
                                          .replaceAll("95号汽油","97#（京95）")
                                          .replaceAll("0号柴油","0号柴油");
        // oilName holds the grade names rewritten for display, so 92号汽油 becomes 93#（京92）; the
        // patterns have no regex metacharacters, so replaceAll acts as a plain replace.
        holder.div_tv_oil.setText(oilName);
        /*展示优惠信息*/
        if (item.getCheap() <= 0) {
            // The preferential layout is shown either way; the down arrow goes INVISIBLE, keeping
            // its space, when cheap is 0 or less, and visible above 0.
            holder.div_ll_preferential.setVisibility(View.VISIBLE);
            holder.down.setVisibility(View.INVISIBLE);
        } else {
            holder.div_ll_preferential.setVisibility(View.VISIBLE);
            holder.down.setVisibility(View.VISIBLE);
        }

        String p = df.format(item.getPrice());
        String[] split = p.split("\\.");

        if (split != null && split.length > 1) {
            // An empty whole part, as in .50 from a price of 0.5, is shown as 0, so that row reads
            // 0 and 50.
            holder.div_tv_yuan.setText(TextUtils.isEmpty(split[0]) ? "0" : split[0]);
            holder.div_tv_remainder.setText(split[1]);
        }
    }

    static class ViewHolder {
        RelativeLayout div_rl;
        TextView div_tv_oil;
        LinearLayout div_ll_preferential;
        TextView div_tv_yuan;
        TextView div_tv_remainder;
        ImageView down;
    }
}
