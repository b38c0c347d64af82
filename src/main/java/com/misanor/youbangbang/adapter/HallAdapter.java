/*
 * Binds each Station in the hall list to a reused row view, caching the row's child views in a
 * ViewHolder kept as the view's tag. getView hands the holder to showViews, which fills the name
 * and address and then calls one show helper per field. The helpers set their views on both
 * branches, so a recycled row is overwritten rather than keeping the previous station's icons or
 * text. The gasNo given at construction or through setGasNo picks which app-wide price showPrice
 * uses for stations whose id is -1. The pay button appears only for cooperating stations and
 * passes the station code and name to the listener registered through setOnPayClickListener.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.bean.responsen.Station;
import com.misanor.youbangbang.utils.ResourceReader;

/**
 * 加油大厅
 */
public class HallAdapter extends BaseListAdapter<Station> {

    /**
     * Read by showPrice only for stations with id -1; only 0, 92 and 95 are matched, and a change
     * made through setGasNo shows on rows bound after it.
     */
    private int gasNo;
    /**
     * Null until setOnPayClickListener is called; the pay click checks it, so a tap before
     * registration does nothing.
     */
    private OnPayClickListener listener;

    /**
     * Resolved once when the adapter is created and reused by showCheap for both price text views.
     */
    private final int mBlackColor = ResourceReader.readColor(R.color.black_text);

    public HallAdapter(Activity context, int gasNo) {
        super(context);
        this.gasNo = gasNo;
    }

    public void setGasNo(int gasNo) {
        this.gasNo = gasNo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflated with no parent; the holder is stored as the tag so later calls with a
            // recycled view skip the findViewById lookups.
            convertView = inflater.inflate(R.layout.hall_item_view, null);
            holder = new ViewHolder();
            holder.iv_brand = (ImageView) convertView.findViewById(R.id.hall_item_iv_brand);
            holder.tv_name = (TextView) convertView.findViewById(R.id.hall_item_tv_name);
            holder.ll_service = (LinearLayout) convertView.findViewById(R.id.hall_item_ll_service);
            holder.iv_pay = (ImageView) convertView.findViewById(R.id.hall_item_iv_pay);
            holder.iv_wash = (ImageView) convertView.findViewById(R.id.hall_item_iv_wash);
            holder.iv_prize = (ImageView) convertView.findViewById(R.id.hall_item_iv_prize);
            holder.tv_yuan = (TextView) convertView.findViewById(R.id.hall_item_tv_yuan);
            holder.tv_remainder = (TextView) convertView.findViewById(R.id.hall_item_tv_remainder);
            holder.tv_address = (TextView) convertView.findViewById(R.id.hall_item_tv_address);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.hall_item_tv_distance);
            holder.unitTv = (TextView) convertView.findViewById(R.id.unitTv);
            holder.down = (ImageView) convertView.findViewById(R.id.hall_item_imageView_down);
            holder.offers = (TextView) convertView.findViewById(R.id.hall_item_station_offers);
            holder.pay = (Button) convertView.findViewById(R.id.pay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
        }
        // Fills text and icons before the pay button is handled; showViews itself returns early
        // for a null item.
        showViews(position, holder);

        final Station item = getItem(position);
        // The listener is reattached on every bind so the captured item is this row's station, not
        // the one the recycled view showed before.
        if (item.isCooperation()) {
            holder.pay.setVisibility(View.VISIBLE);
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onPayClick(item.getStationcode(), item.getName());
                    }
                }
            });
        } else {
            holder.pay.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void showViews(int position, ViewHolder holder) {
        Station item = getItem(position);
        if (null == item) {
            return;
        }

        holder.tv_name.setText(item.getName());

        holder.tv_address.setText(item.getAddress());
        // 根据数据判断是中石油还是中石化
        showStationType(item.getStationtype(), holder);
        // 在线支付
        showOnlinepayment(item.isOnlinepayment(), holder);
        // 洗车
        showIsCarwashing(item.isCarwashing(), holder);
        // 奖励
        showIsPrize(item.getIsreward(), holder);
        // 距离
        showDistance(item.getDistance(), holder);
        // 价格
        showPrice(item.getPrice(), item.getStationid(), holder);
        // 优惠
        showCheap(item.getCheap(), item.isCooperation(), holder);
        // 优惠折扣
        showOffers(item.getDiscount(), holder);
    }

    /**
     * 折扣信息
     */
    private void showOffers(String discount, ViewHolder holder) {
        holder.offers.setText(discount);
        // isEmpty runs first so equals never sees null; the label is hidden when empty or when it
        // reads 10折 or 0折, and shown for anything else such as 8.5折.
        holder.offers.setVisibility(TextUtils.isEmpty(discount)||discount.equals("10折")||discount.equals("0折")?View.GONE:View.VISIBLE);
    }

    /**
     * 展示优惠
     */
    private void showCheap(float cheap, boolean isCooperation, ViewHolder holder) {
        // Every branch paints both price views black; only the down arrow differs, shown just for
        // a cooperating station with cheap above zero, so cheap 0.3 shows it while cheap 0 or no
        // cooperation hides it.
        if (!isCooperation) {
            holder.tv_yuan.setTextColor(mBlackColor);
            holder.tv_remainder.setTextColor(mBlackColor);
            holder.down.setVisibility(View.GONE);
        } else if (cheap <= 0) {
            holder.down.setVisibility(View.GONE);
            holder.tv_yuan.setTextColor(mBlackColor);
            holder.tv_remainder.setTextColor(mBlackColor);
        } else {
            holder.down.setVisibility(View.VISIBLE);
            holder.tv_yuan.setTextColor(mBlackColor);
            holder.tv_remainder.setTextColor(mBlackColor);
        }
    }

    /**
     * 展示油价
     */
    private void showPrice(String price, int stationId, ViewHolder holder) {
        // A station with id -1 takes the app-wide price for the current gasNo in place of the
        // price passed in; any gasNo other than 0, 92 or 95 keeps the passed price.
        if (stationId == -1) {
            OilPriceInfo priceInfo = UApp.getInstance().getPriceInfo();
            switch (gasNo) {
                case 0:
                        price = String.valueOf(priceInfo.getPrice0());
                    break;
                case 92:
                        price = String.valueOf(priceInfo.getPrice92());
                    break;
                case 95:
                        price = String.valueOf(priceInfo.getPrice95());
                    break;
            }
        }
        // The price is split on the dot into yuan and remainder views: "7.35" shows 7 and 35, "7"
        // shows 7 and 00, and an empty or null price shows 0 and 00.
        if (!TextUtils.isEmpty(price)) {
            if (price.contains(".")) {
                String[] s = price.split("\\.");

                // A price such as "7." splits into a single element, and in that case neither view
                // is updated.
                if (s != null && s.length > 1) {
                    holder.tv_yuan.setText(s[0]);
                    holder.tv_remainder.setText(s[1]);
                }
            } else {
                holder.tv_yuan.setText(price);
                holder.tv_remainder.setText("00");
            }
        } else {
            holder.tv_yuan.setText("0");
            holder.tv_remainder.setText("00");
        }
    }

    /**
     * 显示距离
     */
    private void showDistance(float distance, ViewHolder holder) {
        // One or more is shown as the raw float with the unit from the string resource; below one
        // the value is multiplied by 1000 and truncated for the 米 unit, so 0.25 shows as 250.
        if (distance >= 1) {
            holder.tv_distance.setText(String.valueOf(distance));
            holder.unitTv.setText(R.string.hall_item_text_distance);
        } else {
            holder.tv_distance.setText(String.valueOf((int) (distance * 1000)));
            holder.unitTv.setText("  米");
        }
    }

    /**
     * 是否洗车
     */
    private void showIsCarwashing(boolean isCarwashing, ViewHolder holder) {
        if (isCarwashing) {
            holder.iv_wash.setVisibility(View.VISIBLE);
        } else {
            holder.iv_wash.setVisibility(View.GONE);
        }

    }

    /**
     * 是否有奖励
     */
    private void showIsPrize(int prizeType, ViewHolder holder) {
        // 0 hides the icon and 1 or 2 choose between two drawables; any other value changes
        // nothing, so the row keeps what the reused view last showed.
        if (prizeType == 0) {
            holder.iv_prize.setVisibility(View.GONE);
        } else if (prizeType == 1) {
            holder.iv_prize.setVisibility(View.VISIBLE);
            holder.iv_prize.setImageResource(R.drawable.jiang);
        } else if (prizeType == 2) {
            holder.iv_prize.setVisibility(View.VISIBLE);
            holder.iv_prize.setImageResource(R.drawable.jiang_invisible);
        }
    }

    /**
     * 是否在线支付
     */
    private void showOnlinepayment(boolean onlinePayment, ViewHolder holder) {
        // The icon is set as the background, not the image source, each time it is shown.
        if (onlinePayment) {
            holder.iv_pay.setVisibility(View.VISIBLE);
            holder.iv_pay.setBackgroundResource(R.drawable.saomafu);
        } else {
            holder.iv_pay.setVisibility(View.GONE);
        }
    }

    /**
     * 展示加油站品牌
     */
    private void showStationType(int stationType, ViewHolder holder) {
        // 1 and 2 select the two brand drawables; any other type, including 0, uses the generic
        // one.
        if (stationType == 1) {
            holder.iv_brand.setImageResource(R.drawable.shiyou);
        } else if (stationType == 2) {
            holder.iv_brand.setImageResource(R.drawable.shihua);
        } else {
            holder.iv_brand.setImageResource(R.drawable.other_station);
        }
    }


    /**
     * Holds the child views found once per inflated row so rebinding needs no further lookups.
     */
    static class ViewHolder {
        ImageView iv_brand;
        TextView tv_name;
        LinearLayout ll_service;
        ImageView iv_pay;
        ImageView iv_wash;
        ImageView iv_prize;
        TextView tv_yuan;
        TextView tv_remainder;
        TextView tv_address;
        TextView tv_distance;
        TextView unitTv;
        ImageView down;
        TextView offers;
        Button pay;
    }

    public void setOnPayClickListener(OnPayClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the code and name of the station whose pay button was tapped.
     */
    public interface OnPayClickListener {
        void onPayClick(String stationCode, String stationName);
    }
}
