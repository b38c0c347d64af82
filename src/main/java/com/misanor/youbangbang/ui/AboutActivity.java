/*
 * Shows one centred text view holding the app name and, on a second line, "V" plus the version
 * string from UApp.
 */
package com.misanor.youbangbang.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.base.BaseActivity;

/**
 * 关于我们：应用名和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        about.setGravity(Gravity.CENTER);
        // The version from UApp goes in unchanged, so a version of 1.2 gives the app name, a line
        // break, then "V1.2".
        about.setText(getString(R.string.app_name) + "\nV" + UApp.getInstance().getVersion());
        setContentView(about);
    }
}
