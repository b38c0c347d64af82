/*
 * Lists address search results as map points of interest, showing each one's name, its address and
 * its straight-line distance from currLL. setConvert fills one row per PoiInfo, and getDistance
 * formats the distance in metres below 1000 and in kilometres from 1000 up.
 */
package com.misanor.youbangbang.adapter;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseViewHolder;
import com.misanor.youbangbang.base.CustomBaseAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class SearchAddressAdapter extends CustomBaseAdapter<PoiInfo> {

    /**
     * Must be set before any row binds, because it is passed straight to DistanceUtil as the
     * second point.
     */
    public LatLng currLL=null;
    public SearchAddressAdapter(Context context, int itemLayoutId, List<PoiInfo> items) {
        super(context, itemLayoutId, items);
    }

    @Override
    public void setConvert(BaseViewHolder holder, PoiInfo poiInfo) {
        holder.setTextView(R.id.item_address_name_tv,poiInfo.name);
        holder.setTextView(R.id.item_address_detail_tv,poiInfo.address);
        double distance = DistanceUtil.getDistance(new LatLng(poiInfo.location.latitude, poiInfo.location.longitude), currLL);
        holder.setTextView(R.id.item_address_distance,getDistance(distance));
    }

    /**
     * "#.#" keeps at most one decimal, so 850.26 gives "850.3米" and 12345 gives "12.3千米"; 999.96
     * rounds to "1000米" because the check uses the unrounded value.
     */
    private String getDistance(double distance) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (distance < 1000) {
            return decimalFormat.format(distance) + "米";
        } else {
            return decimalFormat.format(distance / 1000) + "千米";
        }
    }
}
