/*
 * Fills a ListView with coupon rows through BaseListAdapter's inflater, mList and getItem. Each
 * getView call looks up the row's views into the adapter's own fields and then the show methods
 * write the coupon's value, type, station, fuel limits, deadline, minimum spend and used or
 * expired state into them. Because those fields are shared, they describe only the row being bound
 * in the current call, and showViews must follow getViewsId within that same call. updateData
 * appends more coupons to the existing list.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.CouponItem;
import com.misanor.youbangbang.utils.ResourceReader;

import java.text.DecimalFormat;
import java.util.List;

public class CouponseAdapter extends BaseListAdapter<CouponItem> {

    /**
     * These view fields are overwritten on every getView call and point at the most recently bound
     * row only.
     */
    private View linearlayout;
    private TextView valueTv;
    private TextView typeTv;
    private TextView limitTv;
    private TextView timeTv;
    private TextView channelTv;
    private TextView minpayTv;

    private ImageView normalIv;
    private TextView zhe;//折扣标识

    public CouponseAdapter(Activity context) {
        super(context);
    }

    /** 可重用convertView,每次绑定时重新查找View控件 */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused convertView skips inflation, but its views are looked up again below and every
        // field is rewritten, so no state from the old row should survive unless a show method
        // leaves it untouched.
        if (convertView == null) {
            // 未初始化则填充布局文件
            convertView = inflater.inflate(R.layout.adapter_coupon_item, parent,
                    false);
        }
        //初始化获得view
        getViewsId(convertView);
        //显示view
        showViews(position);
        return convertView;
    }

    /**
     * 获取视图组件
     */
    private void getViewsId(View view) {
        linearlayout = ViewHolderUtils.get(view, R.id.coupon_item_linearlayout);
        //面值
        valueTv = ViewHolderUtils.get(view, R.id.money_tv);
        //类型
        typeTv = ViewHolderUtils.get(view, R.id.type_tv);
        //限制
        limitTv = ViewHolderUtils.get(view, R.id.limit_tv);
        //限制时间
        timeTv = ViewHolderUtils.get(view, R.id.time_tv);
        channelTv = ViewHolderUtils.get(view, R.id.channel_tv);
        minpayTv = ViewHolderUtils.get(view, R.id.minpay_tv);

        normalIv=ViewHolderUtils.get(view, R.id.tv);
        zhe=ViewHolderUtils.get(view, R.id.zhe);
    }

    private void showViews(int position) {

        CouponItem item = getItem(position);
        // A null item returns before any view is written, so a reused row keeps showing the
        // previous coupon.
        if(item == null)
            return;

        //券的面值
        DecimalFormat df = new DecimalFormat("#.##");
        String couponValue = df.format(item.getValue());
        valueTv.setText(couponValue);
        // The text size depends on the formatted length: "12.5" has 4 characters and gets 36,
        // while "100" has 3 and gets 50.
        if (couponValue.length() > 3) {
            valueTv.setTextSize(36);
        } else {
            valueTv.setTextSize(50);
        }
        // The colour is reset on every bind because reused rows go through the same path.
        typeTv.setTextColor(ResourceReader.readColor(R.color.white_ffffff));

        //券的类型
        showTypeTv(item);

        //显示券的有效加油站
        showChannelTv(item);

        //显示券的油品类型
        showLimitsTv(item);

        //显示时间限制
        showTimeTv(item);

        //显示满减的金额数
        showMinpayTv(item);

        //显示是否使用或过期
        showCouponUsableStatus(item);
    }

    /**
     * 券的类型
     *
     * @param item
     */
    private void showTypeTv(CouponItem item) {
        // Types 0 to 4 and 6 show normalIv and hide zhe, type 5 does the reverse; any other type
        // changes nothing, leaving the label and icons from the row's previous use.
        switch (item.getType()) {
            case 0:
                normalIv.setVisibility(View.VISIBLE);
                zhe.setVisibility(View.GONE);
                typeTv.setText("通用券");
                break;
            case 1:
                normalIv.setVisibility(View.VISIBLE);
                zhe.setVisibility(View.GONE);
                typeTv.setText("满减券");
                break;
            case 2:
                normalIv.setVisibility(View.VISIBLE);
                zhe.setVisibility(View.GONE);
                typeTv.setText("限时券");
                break;
            case 3:
                normalIv.setVisibility(View.VISIBLE);
                zhe.setVisibility(View.GONE);
                typeTv.setText("限加油站券");
                break;
            case 4:
                normalIv.setVisibility(View.VISIBLE);
                zhe.setVisibility(View.GONE);
                typeTv.setText("限油号券");
                break;
            case 5:
                normalIv.setVisibility(View.GONE);
                zhe.setVisibility(View.VISIBLE);
                typeTv.setText("折扣券");
                break;
            case 6:
                normalIv.setVisibility(View.VISIBLE);
                zhe.setVisibility(View.GONE);
                typeTv.setText("现金券");
                break;
        }
    }

    /**
     * 显示券的有效加油站
     *
     * @param item
     */
    private void showChannelTv(CouponItem item) {
        // A null or empty channel name hides the view; otherwise the name is shown as is.
        if (TextUtils.isEmpty(item.getChannelname())) {
            channelTv.setVisibility(View.GONE);
        } else {
            channelTv.setVisibility(View.VISIBLE);
            channelTv.setText(item.getChannelname());
        }
    }

    /**
     * 显示券的油品类型
     *
     * @param item
     */
    private void showLimitsTv(CouponItem item) {
        // Limits are split on commas, empty pieces dropped and the rest joined with newlines:
        // "92,,95" becomes "92\n95". getLimits must not return null, since split is called on it
        // directly.
        String limitString = "";
        String[] limits = item.getLimits().split("\\,");
        if (limits != null) {
            for (String s : limits) {
                if (s != null && !"".equals(s)) {
                    if (!"".equals(limitString)) {
                        limitString += "\n";
                    }
                    limitString += s;
                }
            }
            limitTv.setText(limitString);
        }
        // Visibility follows the built string, so a value made only of commas still hides the
        // view.
        if ("".equals(limitString)) {
            limitTv.setVisibility(View.GONE);
        } else {
            limitTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示券的有效期
     *
     * @param item
     */
    private void showTimeTv(CouponItem item) {
        // The deadline is inserted verbatim after the prefix; null or empty hides the row's time
        // view.
        if (TextUtils.isEmpty(item.getDeadline())) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(String.format("有效期至 %s", item.getDeadline()));
        }
    }

    /**
     * 显示适用范围
     *
     * @param item
     */
    private void showMinpayTv(CouponItem item) {
        // "0" or coupon type 6 shows the no-limit text, another value shows the threshold, and
        // null or empty clears the text; only the threshold branch sets visibility, so the others
        // keep whatever visibility the view already had.
        if (!TextUtils.isEmpty(item.getMinpay())) {
            if ("0".equals(item.getMinpay()) || item.getType() == 6) {
                minpayTv.setText("不限额");
            } else {
                minpayTv.setVisibility(View.VISIBLE);
                minpayTv.setText("满" + item.getMinpay() + "可用");
            }
        } else {
            minpayTv.setText("");
        }
    }

    /**
     * 显示是否使用或过期
     *
     * @param item
     */
    private void showCouponUsableStatus(CouponItem item) {
        // This runs after showTypeTv because the used and expired cases append a suffix to the
        // label that method wrote. Flag 0 picks a background by coupon type (0 gets the no-limit
        // one), 1 and 2 share the plain background, and other flags leave the background
        // unchanged.
        switch (item.getFlag()) {
            case 0:// 可用
                if (item.getType() == 0) {// 通用券
                    linearlayout
                            .setBackgroundResource(R.drawable.bg_yhj_no_limit);
                } else {
                    linearlayout
                            .setBackgroundResource(R.drawable.bg_yhj_limit);
                }

                break;
            case 1:
                typeTv.setText(typeTv.getText() + "(已用)");
                linearlayout.setBackgroundResource(R.drawable.bg_yhj);
                break;

            case 2:
                typeTv.setText(typeTv.getText() + "(过期)");
                linearlayout.setBackgroundResource(R.drawable.bg_yhj);
                break;

            default:
                break;
        }
    }

    /**
     * Adds to the inherited mList without calling notifyDataSetChanged, so the caller must refresh
     * the list; a null argument throws.
     */
    public void updateData(List<CouponItem> list) {
        for (CouponItem couponItem : list) {
            mList.add(couponItem);
        }
    }
}
