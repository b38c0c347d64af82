/*
 * Shows a list of VIP cards that arrives as a JSON string in the "vip_card" intent extra, and
 * opens the station's online-card trade screen when a row is tapped. initView must run before
 * initData, because initData attaches the adapter to the ListView that initView looks up.
 */
package com.misanor.youbangbang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.adapter.OnlineCardTradeAdapter;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.OnlineCardTradeItem;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 对VIP卡信息进行显示
 */
public class VipCardActivity extends BaseActivity{

    private ListView walletMingxiLv;
    private OnlineCardTradeAdapter mAdapter;
    private List<OnlineCardTradeItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_card);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // TypeToken keeps the generic List element type, which Gson needs to build
        // OnlineCardTradeItem objects instead of plain maps.
        Type type=new TypeToken<List<OnlineCardTradeItem>>(){}.getType();
        // If the extra is absent, Gson returns null and items stays null.
        items = mGson.fromJson(intent.getStringExtra("vip_card"), type);
        walletMingxiLv.setFocusable(false);
        mAdapter = new OnlineCardTradeAdapter(this);
        mAdapter.setList(items);
        walletMingxiLv.setAdapter(mAdapter);
        walletMingxiLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing happens on a tap when no items were parsed; the row is read from the
                // adapter's list at the tapped position.
                if( items!=null ){
                    OnlineCardTradeItem item=mAdapter.getList().get(position);
                    Intent intent=new Intent(VipCardActivity.this,OnlineCardTradeActivity.class);
                    intent.putExtra("stationId",item.getStationid());
                    intent.putExtra("station_name", item.getStationname());
                    intent.putExtra("station_type", item.getStationtype());
                    // The row position is what the next screen receives as "station_color".
                    intent.putExtra("station_color",position);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView(){
        setTitleContent("VIP卡");
        super.setBackAction();
        // The introduction section of this layout is not used here.
        findViewById(R.id.ll_introduction).setVisibility(View.GONE);
        walletMingxiLv= (ListView) findViewById(R.id.wallet_mingxi_lv);
    }
}
