// Stand-in for the zbar QR scanner screen. No camera: the text a station's QR code would carry
// (a query string such as station_number=..&station_name=..&employee_number=..&oil_No=..) is
// typed in, and on confirm its pairs go as String extras to the screen the scan leads to:
// GasStationDepositActivity when started with FROM_CAPTURE_ACTIVITY 2 (card exchange), otherwise
// PayActivity, which also gets the orderNumber this screen was started with.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misanor.youbangbang.ui.GasStationDepositActivity;
import com.misanor.youbangbang.ui.PayActivity;

public class CaptureActivity extends Activity {

    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(this);
        hint.setText("二维码内容");
        root.addView(hint);
        mCode = new EditText(this);
        mCode.setHint("station_number=...&station_name=...&employee_number=...&oil_No=...");
        root.addView(mCode);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanned(mCode.getText().toString().trim());
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    private void onScanned(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 整个网址也可以：只取 ? 之后的部分
        Uri code = Uri.parse("scan://code?" + text.substring(text.indexOf('?') + 1));
        Intent from = getIntent();
        Intent intent;
        if (from.getIntExtra("FROM_CAPTURE_ACTIVITY", 1) == 2) {
            intent = new Intent(this, GasStationDepositActivity.class);
        } else {
            intent = new Intent(this, PayActivity.class);
            intent.putExtra("orderNumber", from.getStringExtra("orderNumber"));
        }
        for (String name : code.getQueryParameterNames()) {
            intent.putExtra(name, code.getQueryParameter(name));
        }
        startActivity(intent);
        finish();
    }
}
