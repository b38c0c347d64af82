/*
 * Binds each message to a row showing its type name, title and push date, with an unread marker
 * and a divider line. Child views are fetched through ViewHolderUtils on every call instead of
 * through a holder built here.
 */
package com.misanor.youbangbang.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseListAdapter;
import com.misanor.youbangbang.bean.responsen.MessageCenterResponse;

public class MessageCenterAdapter extends BaseListAdapter<MessageCenterResponse.Message> {

    /**
     * Overwritten for each bound item, so it holds the read flag of the last row bound.
     */
    private boolean isRead;

    public MessageCenterAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adapter_message_center_item, parent, false);
        }

        TextView message_center_item_notifycationtype = ViewHolderUtils.get(convertView, R.id.message_center_item_notifycationtype);
        TextView message_center_item_content = ViewHolderUtils.get(convertView, R.id.message_center_item_content);
        TextView message_center_item_date = ViewHolderUtils.get(convertView, R.id.message_center_item_date);
        ImageView message_center_item_isread = ViewHolderUtils.get(convertView, R.id.message_center_item_isread);
        ImageView message_center_item_line = ViewHolderUtils.get(convertView, R.id.message_center_item_line);

        MessageCenterResponse.Message item = getItem(position);

        if (null != item) {

            isRead = item.isIsread();
            if (isRead) {
                // INVISIBLE rather than GONE keeps the marker's space, so read and unread rows
                // line up.
                message_center_item_isread.setVisibility(View.INVISIBLE);
            } else {
                message_center_item_isread.setVisibility(View.VISIBLE);
            }
            message_center_item_notifycationtype.setText(item.getMastername());
            message_center_item_content.setText(item.getSlavetitle());
            message_center_item_date.setText(item.getPushdate());

            /*不可见划线*/
            if (position != 0 && position == mList.size() - 1) {
                message_center_item_line.setVisibility(View.INVISIBLE);
            }
            if (position < mList.size() - 1) {
                message_center_item_line.setVisibility(View.VISIBLE);
            }
            if (position == 0 && 1 == mList.size()) {
                message_center_item_line.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }
}
