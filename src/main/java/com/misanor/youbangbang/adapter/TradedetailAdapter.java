/*
 * Shows the account's transaction details in a list, one mingxi_item_view row per TradedetailItem.
 * getView reuses a tagged ViewHolder and calls initView, which fills the date and time, the
 * invoice status, and the operation name, signed amount and red-packet area, in that order.
 * Because the invoice status and the red packet share two layout areas, the later recharge step
 * can override what the invoice status set. Tapping the red-packet image calls sendPocket, which
 * opens a WeChat share only for a packet that can still be opened. updateData appends rows but
 * does not refresh the list.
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
import com.misanor.youbangbang.bean.responsen.TradedetailItem;
import com.misanor.youbangbang.utils.ResourceReader;
import com.misanor.youbangbang.utils.ShareUtils;
import com.misanor.youbangbang.utils.StringUtils;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

public class TradedetailAdapter extends BaseListAdapter<TradedetailItem> {

	/**
	 * The social share service built once per adapter and passed to ShareUtils each time a red
	 * packet is shared.
	 */
	private final UMSocialService mController;

	public TradedetailAdapter(Activity ac) {
		super(ac);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so the row's root layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(R.layout.mingxi_item_view, null);
			holder = new ViewHolder();
			holder.mingxi_item_tv_name = (TextView) convertView.findViewById(R.id.mingxi_item_tv_name);
			holder.mingxi_item_tv_price = (TextView) convertView.findViewById(R.id.mingxi_item_tv_price);
			holder.mingxi_item_tv_date = (TextView) convertView.findViewById(R.id.mingxi_item_tv_date);
			holder.mingxi_item_ll_time = (TextView) convertView.findViewById(R.id.mingxi_item_ll_time);
			holder.mingxi_item_iv_status = (ImageView) convertView.findViewById(R.id.mingxi_item_iv_status);
			holder.mingxi_item_tv_status = (TextView) convertView.findViewById(R.id.mingxi_item_tv_status);
			holder.mingxi_item_iv_pocket = (ImageView) convertView.findViewById(R.id.mingxi_item_iv_pocket);
			holder.mingxi_item_relativelayout_status = (RelativeLayout) convertView.findViewById(R.id.mingxi_item_relativelayout_status);
			holder.mingxi_item_relativelayout_pocket = (RelativeLayout) convertView.findViewById(R.id.mingxi_item_relativelayout_pocket);
			holder.mingxi_item_line = (LinearLayout) convertView.findViewById(R.id.mingxi_item_line);

			// The holder is stored as the row's tag so that a recycled row skips the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		initView(holder, mList.get(position));

		// A new listener is set on every bind; it captures this bind's position and reads the item
		// only when tapped.
		holder.mingxi_item_iv_pocket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendPocket(mList.get(position));
			}
		});

		return convertView;
	}

	private void sendPocket(TradedetailItem item) {
		// Only status 1 (a packet that can be opened) shares; status 2 shows a grey packet, and a
		// tap on it does nothing.
		if (item.getRedpackagestatus()==1){
			ShareUtils.prepareForWechatShare(item.getUrl(), mActivity, mController);
		}
	}

	private void initView(ViewHolder holder, TradedetailItem detailInfo) {
		// String.valueOf returns text for any value, so this branch always runs; money is then
		// replaced by the two-decimal form used in the amount.
		String money = String.valueOf(detailInfo.getMoney());
		if (money != null) {
			String time = detailInfo.getTime();
			showTime(time,holder);
			// The invoice status is applied before the operation type, so for a recharge with
			// redpackagestatus 0, 1 or 2 the red-packet case sets both areas' visibility last.
			showInvoiceStatus(detailInfo.getInvoicestatus(),detailInfo.isInvalidstatus(),holder);
			money = StringUtils.get2DigitsAfterPoint(detailInfo.getMoney());
			showOperateType(detailInfo.getOperatetype(),detailInfo.getRedpackagestatus(),money,detailInfo.getAllowancename(),holder);

		}
	}
	private void showTime(String time,ViewHolder holder){

		// A time like "yyyy-MM-dd HH:mm" splits into date and time views; without a space the
		// recycled row keeps its previous date and time text.
		String[] strTime = time.split(" ");
		if (strTime != null && strTime.length > 1) {
			holder.mingxi_item_tv_date.setText(strTime[0]);
			holder.mingxi_item_ll_time.setText(strTime[1]);
		}
	}

	private void showOperateType(int operatetype,int redpackagestatus,String money,String allowancename,ViewHolder holder){
		// An operation type outside 1 to 4 leaves the name and amount from the recycled row.
		switch (operatetype) {

			case 1:  //充值
				holder.mingxi_item_tv_name.setText("充值");
				holder.mingxi_item_tv_price.setText("+" + money);
				// A recharge with a red-packet status other than 0, 1 or 2 keeps the visibility
				// that showInvoiceStatus set.
				switch (redpackagestatus){
					case 0:  //充值无红包 -->隐藏红包状态 -->不显示红包
						holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
						holder.mingxi_item_relativelayout_status.setVisibility(View.GONE);

						break;

					case 1:  //充值有红包  -->隐藏状态status  -->显示红包pocket  -->红包可见可抽
						holder.mingxi_item_relativelayout_status.setVisibility(View.GONE);
						holder.mingxi_item_relativelayout_pocket.setVisibility(View.VISIBLE);
						holder.mingxi_item_iv_pocket.setImageResource(R.drawable.red_pocket_checked);

						break;
					case 2:  //充值有红包 -->隐藏状态status  -->显示红包 pocket  -->红包变灰不可拆
						holder.mingxi_item_relativelayout_status.setVisibility(View.GONE);
						holder.mingxi_item_relativelayout_pocket.setVisibility(View.VISIBLE);
						holder.mingxi_item_iv_pocket.setImageResource(R.drawable.red_pocket_unchecked);
						break;
				}
				break;

			case 2:  //补贴
				// A subsidy shows the allowance name from the item instead of a fixed label.
				holder.mingxi_item_tv_name.setText(allowancename);
				holder.mingxi_item_tv_price.setText("+" + money);
				break;

			case 3:  //提现
				holder.mingxi_item_tv_name.setText("提现");
				holder.mingxi_item_tv_price.setText("-" + money);
				break;
			case 4:  //加油
				holder.mingxi_item_tv_name.setText("加油支付");
				holder.mingxi_item_tv_price.setText("-" + money);
				break;
		}
	}

	private void showInvoiceStatus(int state,boolean invalid,ViewHolder holder){
		// A state outside 0 to 4 leaves the status area and its contents as the recycled row had
		// them.
		switch (state) {
			case 0: // 无需开具发票 ->隐藏开具发票和开具状态
				holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
				holder.mingxi_item_relativelayout_status.setVisibility(View.GONE);
				break;

			case 1:// 正在审核 ->隐藏红包 -->显示开票状态 --状态图片变化，状态文字的显示和颜色变化
				holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
				holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
				holder.mingxi_item_iv_status.setImageResource(R.drawable.item_checking);
				holder.mingxi_item_tv_status.setText("正在审核");
				holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_808080));
				break;

			case 2:// 正在转账 -->隐藏红包 -->显示开票状态 --状态图片变化，状态文字的显示
				holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
				holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
				holder.mingxi_item_iv_status.setImageResource(R.drawable.item_transfer_accounts);
				holder.mingxi_item_tv_status.setText("正在转账");
				holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_808080));
				break;

			case 3:// 已转账 -->隐藏红包 -->显示开票状态 --状态图片变化，状态文字的显示
				holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
				holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
				holder.mingxi_item_iv_status.setImageResource(R.drawable.item_have_transfer);
				holder.mingxi_item_tv_status.setText("已转账    ");
				holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_808080));
				break;

			case 4:// 未通过审核 -->隐藏红包 -->显示开票状态 --状态图片变化，状态文字的显示和颜色变化
				holder.mingxi_item_relativelayout_pocket.setVisibility(View.GONE);
				holder.mingxi_item_relativelayout_status.setVisibility(View.VISIBLE);
				holder.mingxi_item_iv_status.setImageResource(R.drawable.item_check_fail);
				holder.mingxi_item_tv_status.setText("审核失败");
				holder.mingxi_item_tv_status.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
				break;
		}

		// Each case sets both colours, so a recycled row never keeps the previous item's voided
		// grey.
		if (invalid) {  //是否作废
			holder.mingxi_item_tv_name.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
			holder.mingxi_item_tv_price.setTextColor(ResourceReader.readColor(R.color.grey_b2b2b2));
		}else {
			holder.mingxi_item_tv_name.setTextColor(ResourceReader.readColor(R.color.grey_808080));
			holder.mingxi_item_tv_price.setTextColor(ResourceReader.readColor(R.color.black_4c4c4c));
		}
	}

	/**
	 * Appends to the shared list; the caller must call notifyDataSetChanged, or the ListView can
	 * see a count that does not match its views.
	 */
	public void updateData(List<TradedetailItem> data) {
		for (TradedetailItem info : data) {
			mList.add(info);
		}
	}

	static class ViewHolder {
		private TextView mingxi_item_ll_time;
		private TextView mingxi_item_tv_date;
		private TextView mingxi_item_tv_name;
		private TextView mingxi_item_tv_price;
		private ImageView mingxi_item_iv_status;
		private TextView mingxi_item_tv_status;
		private ImageView mingxi_item_iv_pocket;
		private RelativeLayout mingxi_item_relativelayout_status;
		private RelativeLayout mingxi_item_relativelayout_pocket;
		private LinearLayout mingxi_item_line;
	}

}
