/*
 * Lists banks one row per BankNameItem, with the bank name and a logo loaded by Glide from its
 * URL. default_logo_logo is shown while loading, when the URL is null and when loading fails. Each
 * getView looks the views up through ViewHolderUtils, and the fields hold only those of the row
 * bound last.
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
import com.misanor.youbangbang.bean.responsen.BankNameItem;

/**
 * 银行列表
 */
public class BankAdapter extends BaseListAdapter<BankNameItem>{

    private Context mContext;

    public BankAdapter(Activity mActivity,int type) {
        super(mActivity);
        // Kept as a Context so getView can hand its application context to Glide.
        this.mContext = mActivity;
    }
    private TextView bank_name_tv;
    private ImageView bank_item_iv_banklogo;
    private BankNameItem bankName;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       // Inflation happens only when no recycled view is offered; parent supplies layout params
       // without attaching.
       if (convertView == null) {
            convertView = inflater.inflate(R.layout.bank_name_item, parent, false);
        }
        bank_name_tv = ViewHolderUtils.get(convertView, R.id.bank_name_tv);
        bank_item_iv_banklogo = ViewHolderUtils.get(convertView, R.id.bank_item_iv_banklogo);
        bankName = getItem(position);
        // A null item skips binding, so the row keeps whatever it showed before.
        if (bankName != null) {
            bank_name_tv.setText(bankName.getBankname());
            // The application context ties the load to the application rather than to the
            // activity.
            GlideApp.with(mContext.getApplicationContext()).load(bankName.getLogourl())
                    .placeholder(R.drawable.default_logo_logo)
                    .fallback(R.drawable.default_logo_logo)
                    .error(R.drawable.default_logo_logo) //异常时候显示的图片
                    .into(bank_item_iv_banklogo);
        }
        return convertView;
    }
}
