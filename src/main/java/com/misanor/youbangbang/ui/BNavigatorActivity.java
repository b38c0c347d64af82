/*
 * Shows only a centred "导航中" text as the whole screen; no navigation view is drawn here.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.misanor.youbangbang.base.BaseActivity;

/**
 * 导航页：路线规划完成后打开。导航 SDK 的替身不绘制导航画面。
 */
public class BNavigatorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView navi = new TextView(this);
        navi.setGravity(Gravity.CENTER);
        // A fixed string rather than a string resource, so it reads the same in every locale.
        navi.setText("导航中");
        setContentView(navi);
    }
}
