/*
 * Shows station recharge packages in a list, highlighting the selected row with larger text, a
 * visible icon and a taller content area. getView reuses or inflates the row, getViewsId looks up
 * its views through ViewHolderUtils into shared fields, and showViews fills the name, background
 * and default-package styling. The selection check then runs last and overrides that styling.
 * setSeclection only records the selected position; the list has to be refreshed to show it.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.StationRechargeItem;

public class StationPackageListAdapter extends BaseListAdapter<StationRechargeItem> {

	/**
	 * Defaults to 0, so the first row shows as selected until setSeclection is called.
	 */
	private int mPosition;
	/**
	 * These view fields are overwritten on every getView and point at the row bound last, so
	 * getViewsId must run before showViews and before the selection block.
	 */
	private LinearLayout linearLayout;
	private TextView packageContent;
	private View packagelist_item_icon;

	public StationPackageListAdapter(Activity ac) {
		super(ac);
	}

	public void setSeclection(int position) {
		mPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_station_packagelist_item, parent, false);
		}

		getViewsId(convertView);
		showViews(position);
		// This check runs after showViews, so the selection decides the icon and text size, and
		// isDefaultstatus has no visible effect on them.
		if (mPosition == position) {
			packageContent.setTextSize(18);
			packagelist_item_icon.setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();  //取控件linearLayout当前的布局参数
			// The height is in raw pixels (125 selected, 85 otherwise), so it does not scale with
			// screen density.
			param.height = 125;
			linearLayout.setLayoutParams(param);//使设置好的布局参数应用到控件linearLayout中
		}else {
			packageContent.setTextSize(14);
			packagelist_item_icon.setVisibility(View.GONE);
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();  //取控件linearLayout当前的布局参数
			param.height = 85;
			linearLayout.setLayoutParams(param);//使设置好的布局参数应用到控件linearLayout中
		}


		return convertView;
	}

	private void getViewsId(View view) {
		linearLayout = ViewHolderUtils.get(view, R.id.packagelist_item_linearlayout);
		packageContent = ViewHolderUtils.get(view, R.id.packagelist_item_content);
		packagelist_item_icon = ViewHolderUtils.get(view,R.id.packagelist_item_icon );
	}

	private void showViews(int position) {
		StationRechargeItem mPackage = getItem(position);
		// A null item leaves the recycled row's old text and background in place.
		if (mPackage != null) {
			packageContent.setText(mPackage.getDepositpackagename());
			setBgStyle(position);
			if (mPackage.isDefaultstatus()){
				packagelist_item_icon.setVisibility(View.VISIBLE);
				packageContent.setTextSize(18);
			}else {
				packagelist_item_icon.setVisibility(View.GONE);
				packageContent.setTextSize(14);
			}
		}
	}

	/**
	 * Only positions 0, 1 and 2 get a background; later rows keep whatever the recycled view had
	 * or the layout's default.
	 */
	private void setBgStyle(int position){
		if (position == 0){
			linearLayout.setBackgroundResource(R.drawable.online_card_detail_bg_green);
		}else if(1 == position){
			linearLayout.setBackgroundResource(R.drawable.online_card_detail_bg_blue1);
		}else if(2 == position){
			linearLayout.setBackgroundResource(R.drawable.online_card_detail_bg_blue);
		}

	}
}
