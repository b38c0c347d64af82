/*
 * Fills a nearby-place row from a map search PoiInfo, showing its name and an address line.
 */
package com.misanor.youbangbang.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseViewHolder;
import com.misanor.youbangbang.base.CustomBaseAdapter;

import java.util.List;

public class NearAddressAdapter extends CustomBaseAdapter<PoiInfo> {
    public NearAddressAdapter(Context mContext, int mLayoutID, List<PoiInfo> list) {
        super(mContext, mLayoutID, list);
    }

    @Override
    public void setConvert(BaseViewHolder mBaseViewHolder, PoiInfo mPoiInfo) {
        mBaseViewHolder.setTextView(R.id.item_address_name_tv, mPoiInfo.name);
        // When the trimmed address is empty the name is repeated as the detail line; otherwise the
        // untrimmed address is shown.
        mBaseViewHolder.setTextView(R.id.item_address_detail_tv,
                TextUtils.isEmpty(mPoiInfo.address.trim())?mPoiInfo.name:mPoiInfo.address);
    }
}
