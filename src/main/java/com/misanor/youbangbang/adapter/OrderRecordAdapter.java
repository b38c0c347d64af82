/*
 * Fills one list row per order with the order's type, number, time, card number or station name,
 * paid amount and a status that drives colors and buttons. getView reuses or inflates the row,
 * findViewsId points the shared view fields at that row, and showViews writes the order into them.
 * The fields therefore always describe the row bound last, and showViews must run after
 * findViewsId. Cancel and pay clicks pass order ids to the hosting OrderRecordActivity, and taps
 * on the status label send the id to an optional OnDetailedListener.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.OrderRecords;
import com.misanor.youbangbang.ui.OrderRecordActivity;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.ResourceReader;

import java.text.DecimalFormat;

public class OrderRecordAdapter extends BaseListAdapter<OrderRecords.Order> {


    /**
     * Views of the row bound most recently; every getView call overwrites them, so they only hold
     * the right row between findViewsId and the end of showViews.
     */
    private TextView statusTv, orderTypeHeader,orderType, statusText, numTv, numText, timeTv, timeText, nameTv, nameText,
            priceTv, priceText;


    private Button cancelBt, payBt;

    /**
     * Optional receiver of status-label taps; while it is null those taps do nothing.
     */
    private OnDetailedListener listener;

    public OrderRecordAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row is kept as it is, and showViews overwrites only the parts its branches
        // reach, so a value set for an earlier order can stay when a branch is skipped.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_order_record, parent, false);
        }
        findViewsId(view);
        showViews(position);
        return view;
    }

    private void showViews(final int position) {
        // When the item is null nothing is written, and a recycled row keeps its earlier order's
        // content and listeners.
        final OrderRecords.Order order = getItem(position);
        if (order != null) {
            statusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null!=listener){
                        // The order was captured when the row was bound, so this is the id shown
                        // in this row, not one looked up again at tap time.
                        listener.onDetailed(order.getId());
                    }
                }
            });

            int status = order.getStatus();

            int ordertype = order.getOrdertype();
            // Type 1 shows the status label and a spaced card number, and type 0 hides the label
            // and shows the station name; any other type leaves these views as a recycled row had
            // them.
            if (ordertype==1){
                statusTv.setVisibility(View.VISIBLE);
                orderType.setText("加油卡充值");
                nameText.setText("加油卡号:");
                nameTv.setText(parseCardnum(order.getCardnum()));
            }else if(ordertype==0){
                statusTv.setVisibility(View.GONE);
                orderType.setText("加油支付");
                nameText.setText("加油站:");
                nameTv.setText(order.getName());
            }
            // Status -1 greys every text and hides both buttons, 0 shows cancel and pay, and 1
            // hides them. Cases 0 and 1 reset the normal palette because a recycled row may still
            // carry a cancelled order's grey; any other status changes nothing here.
            switch (status) {
                case -1:
                    statusText.setText("已取消订单");
                    statusText.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    cancelBt.setVisibility(View.GONE);
                    payBt.setVisibility(View.GONE);
                    statusText.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    orderType.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    numTv.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    numText.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    timeTv.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    timeText.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    orderTypeHeader.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    nameTv.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    nameText.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    priceTv.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    priceText.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
                    break;
                case 0:
                    statusText.setText("未完成订单");
                    statusText.setTextColor(ResourceReader.readColor(R.color.hall_item_text_orange));
                    cancelBt.setVisibility(View.VISIBLE);
                    payBt.setVisibility(View.VISIBLE);
                    setNormalTextClolr();
                    break;
                case 1:
                    statusText.setText("已完成订单");
                    statusText.setTextColor(ResourceReader.readColor(R.color.green_009a49));
                    cancelBt.setVisibility(View.GONE);
                    payBt.setVisibility(View.GONE);
                    setNormalTextClolr();
                    break;
            }

            numTv.setText(order.getNum());
            timeTv.setText(order.getTime());

            // Always two decimals: a paid amount of 12.5 becomes 12.50 and 3 becomes 3.00, each
            // followed by the currency unit.
            DecimalFormat df = new DecimalFormat("0.00");
            priceTv.setText(   df.format(order.getFactmoney()) + "元");


            // The host activity must be an OrderRecordActivity or the cast fails. It shows a
            // confirmation dialog whose confirm handler fetches the item at this position again,
            // cancels it by id, and then dismisses the shared dialog instance even when no item is
            // found.
            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OrderRecordActivity) mActivity).showNiftyDialog(2,"您确定要取消订单吗？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderRecords.Order item = getItem(position);
                            if (item != null) {
                                DebugLog.d(item.getId()+"position1:"+position);
                                ((OrderRecordActivity) mActivity).cancelOrder(item.getId());
                            }
                            NiftyDialogBuilder.getInstance(mActivity).dismiss();
                        }
                    });
                }
            });
            // Pay looks the order up by position at tap time and passes its id straight to the
            // host's payOrder, with no confirmation step.
            payBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderRecords.Order item = getItem(position);
                    DebugLog.d(item.getId()+"position:"+position);
                    if (item != null) {
                        ((OrderRecordActivity) mActivity).payOrder(item.getId());
                    }

                }
            });
        }
    }

    // Splits the card number into groups of four digits separated by spaces
    private String parseCardnum(String cardnum) {
        // Each full group of four is followed by a space, so "1234567890" gives "1234 5678 90" and
        // "12345678" gives "1234 5678 " with a trailing space; null or empty input returns null.
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(cardnum)){
            for (int i=0;i<(cardnum.length()/4);i++){
                sb.append(cardnum.substring(i*4,(i+1)*4));
                sb.append(' ');
            }
            if(cardnum.length()%4!=0){
                sb.append(cardnum.substring((cardnum.length()/4)*4,cardnum.length()));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Stores each view of the given row in the shared fields; this must run before showViews for
     * the same row.
     */
    private void findViewsId(View view) {

        statusTv = ViewHolderUtils.get(view, R.id.order_status_tv);

        orderTypeHeader=ViewHolderUtils.get(view,R.id.order_type_header);
        orderType = ViewHolderUtils.get(view, R.id.order_type);
        statusText = ViewHolderUtils.get(view, R.id.order_status);
        numTv = ViewHolderUtils.get(view, R.id.order_num_tv);
        numText = ViewHolderUtils.get(view, R.id.order_num);
        timeTv = ViewHolderUtils.get(view, R.id.order_time_tv);
        timeText = ViewHolderUtils.get(view, R.id.order_time);
        nameTv = ViewHolderUtils.get(view, R.id.order_name_tv);
        nameText = ViewHolderUtils.get(view, R.id.order_name);
        priceTv = ViewHolderUtils.get(view, R.id.order_price_tv);
        priceText = ViewHolderUtils.get(view, R.id.order_price);

        cancelBt = ViewHolderUtils.get(view, R.id.order_cancel);
        payBt = ViewHolderUtils.get(view, R.id.order_pay);
    }

    /**
     * Restores an active order's palette, with dark values, grey captions and an orange amount,
     * undoing the greys set for status -1.
     */
    private void setNormalTextClolr() {
        numTv.setTextColor(ResourceReader.readColor(R.color.black_333));
        timeTv.setTextColor(ResourceReader.readColor(R.color.black_333));
        nameTv.setTextColor(ResourceReader.readColor(R.color.black_333));
        orderType.setTextColor(ResourceReader.readColor(R.color.black_333));
        priceTv.setTextColor(ResourceReader.readColor(R.color.hall_item_text_orange));

        numText.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        timeText.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        orderTypeHeader.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        nameText.setTextColor(ResourceReader.readColor(R.color.grey_808080));
        priceText.setTextColor(ResourceReader.readColor(R.color.grey_808080));
    }

    /**
     * Replaces any earlier listener; click handlers read the field at tap time, so rows already on
     * screen use the new one too.
     */
    public void setOnDetailedListener(OnDetailedListener listener){
        this.listener=listener;
    }
    /**
     * Callback for a tap on a row's status label, which type 1 orders show; it receives that
     * order's id.
     */
    public interface OnDetailedListener{
        void onDetailed(int id);
    }
}
