/*
 * Fills payment-type rows with a description, a logo loaded through Glide, a title whose amounts
 * depend on pay type and balance type, and a marker view on the chosen row. getViewsId stores the
 * current row's views in fields. showViews then stores the current item in payTypesItem before
 * calling setPayName, which reads that field, so the three steps must run in this order. The
 * chosen row comes from setPosition.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.GlideApp;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.PayTypesItem;
import com.misanor.youbangbang.utils.ColorPhrase;

public class PayMethodAdapter extends BaseListAdapter<PayTypesItem> {

    private ImageView imageView;

    private TextView contentView;

    private ImageView imageView2;

    private TextView titleView;

    /**
     * Chosen row index, starting at 0; row 0 shows the marker regardless. setPosition does not
     * redraw, so a change shows only when rows are bound again.
     */
    private int position;

    private View view;

    private Context mContext;

    private PayTypesItem payTypesItem;

    public PayMethodAdapter(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_payment_method_item, parent, false);
        }
        getViewsId(convertView);
        showViews(position);
        return convertView;
    }

    private void getViewsId(View convertView) {
        imageView = ViewHolderUtils.get(convertView, R.id.payment_method_iv);

        contentView = ViewHolderUtils.get(convertView, R.id.payment_method_tv_content);

        imageView2 = ViewHolderUtils.get(convertView, R.id.payment_method_tv_tuijian);

        titleView = ViewHolderUtils.get(convertView, R.id.payment_method_tv_tittle);

        view = ViewHolderUtils.get(convertView, R.id.view);

    }

    private void showViews(int position) {
        payTypesItem = getItem(position);
        if (payTypesItem != null) {
            contentView.setText(payTypesItem.getDesc());

            // The load uses the application context, and one default logo covers loading, a null
            // url and a failed load.
            GlideApp.with(mContext.getApplicationContext())
                    .load(payTypesItem.getLogourl())
                    .placeholder(R.drawable.default_logo_logo)
                    .fallback(R.drawable.default_logo_logo)
                    .error(R.drawable.default_logo_logo)
                    .into(imageView);

            setPayName(payTypesItem.getPaytype());
            // Row 0 always shows the marker, so after setPosition(3) rows 0 and 3 show it and
            // every other row hides it.
            if (PayMethodAdapter.this.position == position
                    || position == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void setPayName(int payType) {
        // Pay types 4 and 6 and any value from 10000000 to 99999999 get amounts in the title;
        // every other type shows just its name.
        if (payType == 4 || payType == 6 || (payType >= 10000000 && payType <= 99999999)) {
            // Balance types 0 and 4 show one amount, and 1 shows the amount plus the balance
            // amount, both inside {} for ColorPhrase with yellow inner and dark outer colors. Type
            // 2 uses HTML font colors instead; any other balance type leaves a recycled row's old
            // title.
            if (payTypesItem.getBalancetype() == 0 || payTypesItem.getBalancetype() == 4) {
                // For pay name X and money 50 the phrase passed in is X({¥50}).
                CharSequence charSequence = ColorPhrase.from(payTypesItem.getPayname() + "({¥" + payTypesItem.getMoneynum() + "})")
                        .withSeparator("{}")
                        .innerColor(ContextCompat.getColor(mActivity, R.color.yellow_ff9600))
                        .outerColor(ContextCompat.getColor(mActivity, R.color.black_4c4c4c))
                        .format();
                titleView.setText(charSequence);
            } else if (payTypesItem.getBalancetype() == 1) {
                CharSequence charSequence = ColorPhrase.from(payTypesItem.getPayname()+"({¥"+ payTypesItem.getMoneynum() +" + ¥"+ payTypesItem.getBalancemoney() + "})")
                        .withSeparator("{}")
                        .innerColor(ContextCompat.getColor(mActivity, R.color.yellow_ff9600))
                        .outerColor(ContextCompat.getColor(mActivity, R.color.black_4c4c4c)) .format();
                titleView.setText(charSequence);
            } else if (payTypesItem.getBalancetype() == 2) {
                Spanned spanned = Html.fromHtml(payTypesItem.getPayname() + "(<font color='#ff9600'>¥"
                        + payTypesItem.getMoneynum() + "</font> + <font color='#d4d4d4'>¥"
                        + payTypesItem.getBalancemoney() + "</font>)");
                titleView.setText(spanned);
            }
        } else {
            titleView.setText(payTypesItem.getPayname());
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
