/*
 * Binds each ActivityContent row of a list into an activity_item2 view, putting the content text
 * in a TextView and an icon chosen by the activity id in an ImageView. Views are looked up through
 * ViewHolderUtils on every getView call. The fields only keep the views and item of the row bound
 * last, and each call replaces them.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.ActivityContent;

public class ActivityAdapter2 extends BaseListAdapter<ActivityContent> {

    public ActivityAdapter2(Activity mActivity) {
        super(mActivity);
    }
    private ImageView item_iv_image;
    private TextView item_tv_msg;
    private ActivityContent item;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled row is offered, with parent given for layout
        // params but attachToRoot false.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_item2, parent, false);
        }
        item_iv_image = ViewHolderUtils.get(convertView, R.id.activity_image);
        item_tv_msg = ViewHolderUtils.get(convertView, R.id.activity_msg);
        item = getItem(position);
        // When getItem yields null the row is returned unchanged, neither text nor image being
        // touched.
        if (item != null) {
            item_tv_msg.setText(item.getContent());
            // Ids 1 to 5 each set one icon; the switch has no other branch, so any other id leaves
            // the ImageView as it already is.
            switch (item.getActivityid()) {
                case 1:
                    item_iv_image.setImageDrawable(ContextCompat.getDrawable(mActivity,R.drawable.ic_jiang));
                    break;
                case 2:
                    item_iv_image.setImageDrawable(ContextCompat.getDrawable(mActivity,R.drawable.ic_cu));
                    break;
                case 3:
                    item_iv_image.setImageDrawable(ContextCompat.getDrawable(mActivity,R.drawable.ic_hui));
                    break;
                case 4:
                    item_iv_image.setImageDrawable(ContextCompat.getDrawable(mActivity,R.drawable.ic_full));
                    break;
                case 5:
                    item_iv_image.setImageDrawable(ContextCompat.getDrawable(mActivity,R.drawable.ic_minus));
                    break;
            }
        }
        return convertView;
    }
}
