/*
 * Shows the user's bank cards, one row per CardListItem with a card number formatted by
 * MyBankCardActivity.Getaccount, the card name and a logo loaded by Glide. getView first fills the
 * shared fields with the row's views through getViewsId and then has showViews write into them.
 * The two calls must run in that order for the same convertView, since showViews uses whatever
 * views the fields hold. The fields always describe the row bound last.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.GlideApp;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.CardListItem;
import com.misanor.youbangbang.ui.MyBankCardActivity;

/**
 * the bank card list adapter
 */
public class CardListAdapter extends BaseListAdapter<CardListItem>{
    private View linearlayout;
    protected ImageView cardLogo;
    private TextView cardName;
    private TextView cardNum;
    private Context mContext;

    public CardListAdapter(Activity activity){
        super(activity);
        this.mContext = activity;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled row is offered, with parent used for layout
        // params but not attached.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.adapter_cardlist_item,parent,false);
        }
        getViewsId(convertView);
        showViews(position);
        return convertView;
    }

    /**
     * 获取Views id
     * @param convertView
     */
    private void getViewsId(View convertView){
        linearlayout = ViewHolderUtils.get(convertView,R.id.bankcard_ll_background);
        cardLogo = ViewHolderUtils.get(convertView,R.id.bankcard_iv_banklogo);
        cardName = ViewHolderUtils.get(convertView,R.id.bankcard_tv_bankName);
        cardNum = ViewHolderUtils.get(convertView,R.id.bankcard_tv_bankCard);
    }

    /**
     * 显示Views
     * @param i
     */
    private void showViews(int i){
        CardListItem item = getItem(i);
        // A null item leaves the looked-up views as they were.
        if (item!=null){
            // Only the string returned by Getaccount is displayed, never the raw value of
            // getCardnum.
            String maskedCardNum = MyBankCardActivity.Getaccount(item.getCardnum());
            cardNum.setText(maskedCardNum);

            // A cardflag of 1 shows the name as it is; any other value appends "加油卡", so a name X
            // becomes "X加油卡".
            if (item.getCardflag()==1){
                cardName.setText(item.getCardname());
            }else {
                cardName.setText(item.getCardname()+"加油卡");
            }
            // The default logo covers loading, a null URL and a failed load, so a recycled row
            // never keeps the previous card's logo.
            GlideApp.with(mContext.getApplicationContext()).load(item.getLogourl())
                    .placeholder(R.drawable.default_logo_logo)
                    .fallback(R.drawable.default_logo_logo)
                    .error(R.drawable.default_logo_logo) //异常时候显示的图片
                    .into(cardLogo);
        }
    }


    /**
     * 设置背景图片,1-红色，2-蓝色
     * @param state
     */
    private void setBgStyle(int state){
        // States other than 1 and 2 leave the background unchanged.
        if (1==state) {
            linearlayout.setBackgroundResource(R.drawable.ic_bj_red);
        }else if (2==state){
            linearlayout.setBackgroundResource(R.drawable.ic_bj_lan);
        }
    }
}
