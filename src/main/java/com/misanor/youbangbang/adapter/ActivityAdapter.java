/*
 * Binds each ActivityContent row of a list into an activity_item view: the content text goes into
 * a TextView and the activity id chooses an icon for an ImageView. The three fields hold the views
 * and item of whichever row getView bound last and are overwritten on every call, so they carry
 * nothing from one row to the next.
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

public class ActivityAdapter extends BaseListAdapter<ActivityContent>{

    public ActivityAdapter(Activity mActivity) {
        super(mActivity);
    }
    private ImageView item_iv_image;
    private TextView item_tv_msg;
    private ActivityContent item;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view; passing parent with
        // attachToRoot false applies the row's XML layout params without adding it to the parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_item, parent, false);
        }
        item_iv_image = ViewHolderUtils.get(convertView, R.id.activity_image);
        item_tv_msg = ViewHolderUtils.get(convertView, R.id.activity_msg);
        item = getItem(position);
        // A null item skips all binding, and the row is returned as it was inflated or recycled.
        if (item != null) {
            item_tv_msg.setText(item.getContent());
            // Ids 1 to 5 each map to one icon; any other id clears the image.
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
                // The clear matters because convertView may be a recycled row still showing an
                // icon; an id of 7 bound after a row with id 2 would otherwise keep ic_cu.
                default:
                    item_iv_image.setImageDrawable(null);
                    break;
            }
        }
        return convertView;
    }
}
