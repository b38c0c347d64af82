/*
 * Fills a ListView with card-trade rows, reusing each row's views through a holder stored in the
 * row's tag. getView inflates or reuses a row, then initView writes the station name, amount and
 * balance into it. initView also picks an alternating background and shows or hides the balance
 * icons according to the balance type. The data read by getView, getCount and getItem is the lists
 * field, which only setList assigns and which also triggers a redraw.
 */
package com.misanor.youbangbang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.OnlineCardTradeItem;

import java.util.List;

/**
 * 在线卡交易列表适配器
 */
public class OnlineCardTradeAdapter extends BaseListAdapter<OnlineCardTradeItem> {
    /**
     * Rows are read from this field, not from the base class list. It stays null until setList is
     * called, so the count is zero until then.
     */
    private List<OnlineCardTradeItem> lists;

    public OnlineCardTradeAdapter(Activity context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A holder is created only for a freshly inflated view and is then stored as its tag.
        // Later calls read it back instead of looking up the views again.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_onlinecardlist_item2, null);
            holder = new ViewHolder();
            holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
            holder.iv_xin = (ImageView) convertView.findViewById(R.id.iv_xin);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_m = (TextView) convertView.findViewById(R.id.tv_m);
            holder.iv_marker = (ImageView) convertView.findViewById(R.id.iv_marker);
            holder.tv_mm = (TextView) convertView.findViewById(R.id.tv_mm);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initView(holder, lists, position);
        return convertView;
    }

    /**
     * Description: 初始化列表项视图
     */
    private void initView(ViewHolder holder, List<OnlineCardTradeItem> lists,
                          int position) {
        // With no list set, the row keeps whatever its reused views already show.
        if (lists == null) {
            return;
        }
        final OnlineCardTradeItem bean = lists.get(position);
        // Even positions get the blue card background and odd positions the green one. For
        // example, position 3 gives 3 % 2 == 1, so kapian_lv is used.
        holder.ll_main.setBackgroundResource(position % 2 == 0 ? R.drawable.kapian_lan : R.drawable.kapian_lv);

        // Type 1 and type 2 both show the icons and the balance, in different artwork and grey
        // shades. Any other type hides the balance and the marker, and only makes the heart icon
        // invisible. Every branch sets visibility, so a recycled row never keeps the state of a
        // previous row.
        switch (bean.getBalancetype()) {
            case 1:
                holder.iv_xin.setVisibility(View.VISIBLE);
                holder.iv_marker.setVisibility(View.VISIBLE);
                holder.iv_xin.setImageResource(R.drawable.ic_xin);
                holder.iv_marker.setImageResource(R.drawable.ic_dot_orange);
                holder.tv_mm.setVisibility(View.VISIBLE);
                holder.tv_mm.setTextColor(ContextCompat.getColor(holder.tv_mm.getContext(), R.color.grey_888888));
                break;
            case 2:
                holder.iv_xin.setVisibility(View.VISIBLE);
                holder.iv_marker.setVisibility(View.VISIBLE);
                holder.iv_xin.setImageResource(R.drawable.ic_xinhuise);
                holder.iv_marker.setImageResource(R.drawable.ic_dot_grey);
                holder.tv_mm.setVisibility(View.VISIBLE);
                holder.tv_mm.setTextColor(ContextCompat.getColor(holder.tv_mm.getContext(), R.color.grey_dcdcdc));
                break;
            default:
                holder.iv_xin.setVisibility(View.INVISIBLE);
                holder.iv_marker.setVisibility(View.GONE);
                holder.tv_mm.setVisibility(View.GONE);
                break;
        }
        holder.tv_name.setText(bean.getStationname());
        holder.tv_m.setTextColor(ContextCompat.getColor(holder.tv_mm.getContext(), R.color.grey_888888));
        // The amount and the balance are shown with a yuan sign prefixed to each value's string
        // form.
        holder.tv_m.setText("¥" + bean.getMoney());
        holder.tv_mm.setText("¥" + bean.getBalancemoney());
    }

    /**
     * Appends each item to the inherited mList one by one and does not notify the list.
     */
    public void updateData(List<OnlineCardTradeItem> lists) {
        for (OnlineCardTradeItem item : lists
                ) {
            mList.add(item);
        }
    }

    private void setBackground(View view, int position) {
    }

    /**
     * Hands the list to the base class and also keeps it here, then redraws. This makes it the
     * call that makes new data visible.
     */
    @Override
    public void setList(List<OnlineCardTradeItem> list) {
        super.setList(list);
        this.lists = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists != null ? lists.size() : 0;
    }

    @Override
    public OnlineCardTradeItem getItem(int position) {
        // Returns null when no list is set, instead of throwing.
        return lists == null ? null : lists.get(position);
    }


    static class ViewHolder {
        public TextView tv_m;
        public TextView tv_mm;
        public TextView tv_name;
        public ImageView iv_xin, iv_marker;
        public LinearLayout ll_main;
    }
}
