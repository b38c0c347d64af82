/*
 * Shows online-card transaction details in a ListView, one row per item from the inherited mList.
 * getView inflates or reuses a row and caches its views in a holder stored as the tag. initView
 * writes the trade name and money into the row. showTime splits the time string into a date part
 * and a clock part. showInvoiceStatus maps the item's state code to a status icon and label, or
 * hides the status area. updateData appends further items to mList without notifying the list.
 */
package com.misanor.youbangbang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.OnlineCardTradeDetailItem;
import com.misanor.youbangbang.utils.ResourceReader;

import java.util.List;

/**
 * 在线卡交易明细列表适配器
 */
public class OnlineCardTradeDetailAdapter extends BaseListAdapter<OnlineCardTradeDetailItem> {

    public OnlineCardTradeDetailAdapter(Activity context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created only for a newly inflated row. Recycled rows reuse the holder
        // already stored in their tag.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mingxi_item_view, null);
            holder = new ViewHolder();
            holder.mingxi_item_tv_name = (TextView) convertView.findViewById(R.id.mingxi_item_tv_name);//名称
            holder.mingxi_item_tv_price = (TextView) convertView.findViewById(R.id.mingxi_item_tv_price);//金额
            holder.mingxi_item_tv_date = (TextView) convertView.findViewById(R.id.mingxi_item_tv_date);//日期
            holder.mingxi_item_ll_time = (TextView) convertView.findViewById(R.id.mingxi_item_ll_time);//时间
            holder.mingxi_item_iv_status = (ImageView) convertView.findViewById(R.id.mingxi_item_iv_status);//状态图标
            holder.mingxi_item_tv_status = (TextView) convertView.findViewById(R.id.mingxi_item_tv_status);//状态描述
            holder.mingxi_item_iv_pocket =(ImageView) convertView.findViewById(R.id.mingxi_item_iv_pocket);//开票图片

            holder.mingxi_item_relativelayout_status = (RelativeLayout) convertView.findViewById(R.id.mingxi_item_relativelayout_status);
            holder.mingxi_item_relativelayout_pocket = (RelativeLayout) convertView.findViewById(R.id.mingxi_item_relativelayout_pocket);

            holder.mingxi_item_line = (LinearLayout) convertView.findViewById(R.id.mingxi_item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads straight from the base class list, so the position must lie within mList.
        initView(holder, mList.get(position));
        return convertView;
    }

    private void initView(ViewHolder holder, OnlineCardTradeDetailItem item) {
        if(String.valueOf(item.getMoney())!=null){

            holder.mingxi_item_tv_name.setText(item.getTradename());
            holder.mingxi_item_tv_price.setText(item.getMoney());
            showTime(item.getTime(), holder);
            // Called with false, so the name always uses grey_808080 and the price uses
            // black_4c4c4c.
            showInvoiceStatus(item.getState(), false, holder);
        }
    }

    /**
     * Description: 显示时间
     */
    private void showTime(String str, ViewHolder holder) {
        // The time is expected as a date and a time separated by a space. For example, "2020-01-02
        // 10:30:00" puts "2020-01-02" in the date view and "10:30:00" in the time view.
        String[] strTime = str.split(" ");
        // With fewer than two parts, neither view is set, so a reused row keeps the date and time
        // of the item it showed before.
        if (null != strTime && strTime.length > 1) {
            holder.mingxi_item_tv_date.setText(strTime[0]);
            holder.mingxi_item_ll_time.setText(strTime[1]);
        }
    }


    /**
     * Description: 显示开票状态
     */
    private void showInvoiceStatus(int orderState, boolean isShowcolor, ViewHolder holder) {
        // State 0 hides both the invoice area and the status area. States 1 to 4 show the status
        // area with their own icon and label. Any other state leaves both areas as the reused row
        // last had them. All four status codes hide the invoice-image area.
        switch (orderState) {
            case 0:
                holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
                holder.mingxi_item_relativelayout_status.setVisibility(View.GONE);
                break;
            case 1:
                //正在审核
                holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
                holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
                holder.mingxi_item_iv_status.setImageResource(R.drawable.item_checking);
                holder.mingxi_item_tv_status.setText("正在审核");
                holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_808080));
                break;
            case 2:
                //正在转账
                holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
                holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
                holder.mingxi_item_iv_status.setImageResource(R.drawable.item_transfer_accounts);
                holder.mingxi_item_tv_status.setText("正在转账");
                holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_808080));
                break;
            // The label for this state has trailing spaces, which are kept as written.
            case 3:
                //已转账
                holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
                holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
                holder.mingxi_item_iv_status.setImageResource(R.drawable.item_have_transfer);
                holder.mingxi_item_tv_status.setText("已转账    ");
                holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_808080));
                break;
            case 4:
                //转账失败
                holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
                holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
                holder.mingxi_item_iv_status.setImageResource(R.drawable.item_check_fail);
                holder.mingxi_item_tv_status.setText("转账失败");
                // Only the failed state uses the lighter grey for its label. The other shown
                // states use grey_808080.
                holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                break;
        }
        // True greys out both name and price. False uses the normal grey name and dark price.
        if (isShowcolor) {
            holder.mingxi_item_tv_name.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
            holder.mingxi_item_tv_price.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
        } else {
            holder.mingxi_item_tv_name.setTextColor(ResourceReader.readColor(R.color.grey_808080));
            holder.mingxi_item_tv_price.setTextColor(ResourceReader.readColor(R.color.black_4c4c4c));
        }
    }
    /**
     * Adds the given items to the end of mList in order. The caller must call notifyDataSetChanged
     * for them to appear.
     */
    public void updateData(List<OnlineCardTradeDetailItem> lists){
        for (OnlineCardTradeDetailItem item:lists) {
            mList.add(item);
        }
    }

    /**
     * Caches the row's views so they are looked up once per inflated row. The line and
     * invoice-image fields are filled but not written to by this adapter.
     */
    static class ViewHolder {
        TextView mingxi_item_tv_name,mingxi_item_tv_price,mingxi_item_tv_date,mingxi_item_ll_time,mingxi_item_tv_status;
        LinearLayout mingxi_item_line;
        ImageView mingxi_item_iv_status,mingxi_item_iv_pocket;
        RelativeLayout mingxi_item_relativelayout_status,mingxi_item_relativelayout_pocket;
    }

}
