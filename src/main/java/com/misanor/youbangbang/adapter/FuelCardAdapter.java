/*
 * Fills a ListView with the user's fuel cards followed by two extra rows: for n cards, position n
 * is view type 1 and position n+1 is view type 2. Card rows show a card name chosen by paytype,
 * the account number, and a mark when the account equals the stored account. The type-1 row shows
 * its image when the stored type is 4, and the type-2 row is hidden once there are four or more
 * cards. setLists and setDefaultThings both refresh the list.
 */
package com.misanor.youbangbang.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.FuelCardItem;

import java.util.List;

public class FuelCardAdapter extends BaseAdapter {

	private List<FuelCardItem> lists;
	private int type;
	private String account;

	@Override
	public int getCount() {
		// A null list gives 0 rows; otherwise two rows follow the cards, e.g. 3 cards give 5 rows.
		return lists == null ? 0 : lists.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Valid only for card positions; the two trailing positions are past the end of the list
		// and throw.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 cards, positions 0 to 2 are type 0, position 3 is type 1, and position 4 is type
		// 2.
		if(position == lists.size())
			return 1;
		return position > lists.size() ? 2 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuse relies on ListView handing back only a view of the same type, which
		// getViewTypeCount and getItemViewType make possible.
		if(convertView == null){
			switch (getItemViewType(position)){
				case 0:
					// Inflating with a null parent means the layout parameters of the XML root are
					// not applied.
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuel_card, null, false);
					ViewHolder viewHolder = new ViewHolder();
					viewHolder.name = convertView.findViewById(R.id.name);
					viewHolder.account = convertView.findViewById(R.id.account);
					viewHolder.img = convertView.findViewById(R.id.img);
					FuelCardItem item = lists.get(position);
					// Paytype 5 and 7 map to the full card names here; any other paytype sets null
					// text. The reuse branch below sets shorter names, so the label depends on
					// whether the row was freshly inflated.
					viewHolder.name.setText(item.getPaytype() == 5 ? "中石化加油卡"
							: item.getPaytype() == 7 ? "中石油加油卡" : null);
					viewHolder.account.setText(item.getAccountnum());
					if(!TextUtils.isEmpty(account) && account.equals(item.getAccountnum())){
						viewHolder.img.setVisibility(View.VISIBLE);
					}else{
						viewHolder.img.setVisibility(View.GONE);
					}
					convertView.setTag(viewHolder);
					break;
				case 1:
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuel_card2, null, false);
					viewHolder = new ViewHolder();
					viewHolder.img = convertView.findViewById(R.id.img);
					if(type == 4){
						viewHolder.img.setVisibility(View.VISIBLE);
					}else{
						viewHolder.img.setVisibility(View.GONE);
					}
					convertView.setTag(viewHolder);
					break;
				case 2:
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fuel_card3, null, false);
					// This holder keeps no views; it is only attached as a tag.
					viewHolder = new ViewHolder();
					// A new row is only ever hidden here; the reuse branch also makes it visible
					// again when fewer than four cards remain.
					if(lists.size() >= 4){
						convertView.setVisibility(View.GONE);
					}
					convertView.setTag(viewHolder);
					break;
			}
		}else{
			switch (getItemViewType(position)){
				case 0:
					ViewHolder viewHolder = (ViewHolder) convertView.getTag();
					FuelCardItem item = lists.get(position);
					viewHolder.name.setText(item.getPaytype() == 5 ? "中石化"
							: item.getPaytype() == 7 ? "中石油" : null);
					viewHolder.account.setText(item.getAccountnum());
					if(!TextUtils.isEmpty(account) && account.equals(item.getAccountnum())){
						viewHolder.img.setVisibility(View.VISIBLE);
					}else{
						viewHolder.img.setVisibility(View.GONE);
					}
					break;
				case 1:
					viewHolder = (ViewHolder) convertView.getTag();
					if(type == 4){
						viewHolder.img.setVisibility(View.VISIBLE);
					}else{
						viewHolder.img.setVisibility(View.GONE);
					}
					break;
				case 2:
					if(lists.size() >= 4){
						convertView.setVisibility(View.GONE);
					}else{
						convertView.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
		return convertView;
	}

	public void setLists(List<FuelCardItem> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	/**
	 * type controls the mark on the type-1 row, and account selects which card row gets its mark.
	 */
	public void setDefaultThings(int type, String account){
		this.type = type;
		this.account = account;
		notifyDataSetChanged();
	}

	class ViewHolder{
		TextView name;
		TextView account;
		ImageView img;
	}
}
