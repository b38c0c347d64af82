/*
 * Shows the user's allowance records, one row per AllwancesItem with its name, an amount in the
 * form "+value/count月" and its valid-time text. Text colours follow the invalid flag: grey for 1,
 * and black, green and grey for 0. getView looks up the three TextViews once per inflated row and
 * keeps them in a ViewHolder stored as the view's tag, and initView fills them from mList.
 * updateData appends further items to mList and does not notify the list itself.
 */
package com.misanor.youbangbang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.AllwancesItem;
import com.misanor.youbangbang.utils.ResourceReader;

import java.util.List;

/**
 * 我的补贴列表
 */
@SuppressLint("InflateParams")
public class AllwancesAdapter extends BaseListAdapter<AllwancesItem> {

    public AllwancesAdapter(Activity mActivity){
        super(mActivity);
    }

    /**
     * listview 减少findViewById
     * @param position 下标
     * @param convertView 缓存布局视图
     * @param parent 父布局
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row gets its views looked up and tagged; a recycled row reads the holder back from
        // getTag, which relies on every row having first passed through this branch.
        if(convertView == null){
            // With a null root the row's XML layout params are not resolved against the list; the
            // class-level SuppressLint silences the lint warning for this.
            convertView = inflater.inflate(R.layout.adapter_allwances_item,null);
            viewHolder = new ViewHolder();
            viewHolder.allowance_item_allowancename = (TextView)convertView.findViewById(R.id.allowance_item_allowancename);
            viewHolder.allowance_item_value = (TextView)convertView.findViewById(R.id.allowance_item_value);
            viewHolder.allowance_item_time = (TextView)convertView.findViewById(R.id.allowance_item_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads mList directly by position, so position must lie within mList's bounds.
        initView(viewHolder,mList.get(position));
        return convertView;
    }

    private void initView(ViewHolder viewHolder, AllwancesItem item) {
        String value;
        if (item!=null){
            viewHolder.allowance_item_allowancename.setText(item.getAllowancename());

            // For example, value 20 and allowancenum 6 give "+20/6月".
            value = "+"+item.getValue()+"/"+item.getAllowancenum()+"月";
            viewHolder.allowance_item_value.setText(value);

            viewHolder.allowance_item_time.setText(item.getVaildtime());

            // Colours are set for both states because a recycled row may still carry the colours
            // of the item it showed before; values other than 0 and 1 change no colour.
            if (item.getInvalid() == 1){
                viewHolder.allowance_item_allowancename.setTextColor(
                        ResourceReader.readColor(R.color.grey_b2b2b2));
                viewHolder.allowance_item_value.setTextColor(
                        ResourceReader.readColor(R.color.grey_b2b2b2));
                viewHolder.allowance_item_time.setTextColor(
                        ResourceReader.readColor(R.color.grey_b2b2b2));

            }else if (item.getInvalid() ==0 ){
                viewHolder.allowance_item_allowancename.setTextColor(
                        ResourceReader.readColor(R.color.black_text));
                viewHolder.allowance_item_value.setTextColor(
                        ResourceReader.readColor(R.color.green_009a49));
                viewHolder.allowance_item_time.setTextColor(
                        ResourceReader.readColor(R.color.feedback_text_gray));
            }
            }
    }

    /**
     * Adds items in order after the existing ones, without filtering duplicates; a null list
     * throws NullPointerException. The caller must refresh the adapter for the new rows to appear.
     */
    public void updateData(List<AllwancesItem> list){
        for (int i = 0;i<list.size();i++){
            mList.add(list.get(i));
        }
    }

    /**
     * Keeps one row's three TextViews so recycled rows skip findViewById.
     */
    static class ViewHolder{
        TextView allowance_item_allowancename;
        TextView allowance_item_value;
        TextView allowance_item_time;
    }
}
