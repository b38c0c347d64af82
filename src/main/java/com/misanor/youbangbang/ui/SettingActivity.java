/*
 * Settings screen that sends each row tap to a sub-screen, shows or clears a pending app update,
 * and logs the user out after a confirmation dialog. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy. While it is registered, it takes "APP_UPDATE" broadcasts
 * and installs the APK named in the "APK_PATH" extra, but only when that file resolves inside
 * UpdateUtils.updateDir. onResume refreshes the update state through checkUpdate() and reveals the
 * version label when isUpdate is set. The version-update row either starts UpdateManager's flow or
 * wipes the stored update data.
 */
package com.misanor.youbangbang.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.update.UpdateManager;
import com.misanor.youbangbang.update.UpdateUtils;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

import java.io.File;
import java.io.IOException;

/**
 *设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    protected static final String TAG = "SettingActivity";

    /**
     * 接收更新版本的广播
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.i(TAG, "接收到来自版本更新的广播");
            String apkPath = intent.getStringExtra("APK_PATH");
            Logger.i(TAG, "apkPath = " + apkPath);
            if (!TextUtils.isEmpty(apkPath)) {
                if (isInUpdateDir(apkPath)) {
                    UpdateUtils.execInstall(SettingActivity.this, apkPath);
                } else {
                    Logger.e(TAG, "apkPath 不在更新目录中 安装失败");
                }
            } else {
                Logger.e(TAG, "apkPath = null 安装失败");
            }
        }
    };

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links, so a path such as
     * updateDir + "/../other.apk" is judged by where it really lands. A separator is added to the
     * base before the prefix test. With base "/x/update", the target "/x/update2/a.apk" fails
     * while "/x/update/a.apk" passes. Any IOException while resolving counts as outside the
     * directory.
     */
    private boolean isInUpdateDir(String apkPath) {
        try {
            String base = new File(String.valueOf(UpdateUtils.updateDir)).getCanonicalPath();
            String target = new File(apkPath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    private TextView tv_newversion;
    private Intent mIntent;
    private Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Registration here is paired with unregisterReceiver in onDestroy, so the two calls must
        // stay matched.
        registerUpdateReceiver();

        resources = getResources();
        initView();

    }

    private void registerUpdateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APP_UPDATE");
        // The permission argument limits delivery to senders holding
        // UpdateUtils.UPDATE_PERMISSION; the null handler makes onReceive run on the main thread.
        registerReceiver(updateReceiver, intentFilter, UpdateUtils.UPDATE_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isUpdate, version and the other update fields are not declared in this class.
        // checkUpdate() runs first so they are current. When no update is pending, the label stays
        // invisible, as initView left it.
        checkUpdate();
        if (isUpdate) {
            tv_newversion.setVisibility(View.VISIBLE);
            tv_newversion.setText("v" + version);
            tv_newversion.setTextColor(resources.getColor(R.color.setting_update_red));
            tv_newversion.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        tv_newversion = (TextView) findViewById(R.id.setting_tv_version);
        tv_newversion.setVisibility(View.INVISIBLE);
        findViewById(R.id.setting_bt_exit).setOnClickListener(this);//退出登录
        findViewById(R.id.setting_ll_back).setOnClickListener(this);//返回
        findViewById(R.id.setting_secure_password).setOnClickListener(this);//安全密码设置
        findViewById(R.id.setting_feedback).setOnClickListener(this);//问题反馈
        findViewById(R.id.setting_verison_update).setOnClickListener(this);//版本更新
        findViewById(R.id.setting_question).setOnClickListener(this);//常见问题
        findViewById(R.id.setting_about).setOnClickListener(this);//关于我们

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_ll_back:
                finish();
                break;
            case R.id.setting_secure_password:
                DebugLog.i("点击安全密码设置");
                mIntent = new Intent(this, SettingSecPassActivity.class);
                startActivity(mIntent);

                break;
            case R.id.setting_feedback:
                DebugLog.i("点击问题反馈");
                mIntent = new Intent(this, FeedbackActivity.class);
                startActivity(mIntent);

                break;
            case R.id.setting_verison_update:
                DebugLog.i("点击检查版本更新 isUpdate = " + isUpdate);
                if (updateType == 0) {
                    ToastUtils.showToast("当前已为最新版本");
                }
                // With no update pending, this shows the installed version in gray and deletes the
                // update directory and its saved preferences. Otherwise it passes the type,
                // message and download URL held by the activity to UpdateManager.
                if (!isUpdate) {
                    ToastUtils.showToast("当前已为最新版本");
                    tv_newversion.setText("当前版本 : V" + androidversion);
                    tv_newversion.setTextColor(resources.getColor(R.color.setting_update_gray));
                    UpdateUtils.DeleteFile(UpdateUtils.updateDir);
                    UpdateUtils.clearSharedPreferences(mContext);

                } else {
                    UpdateManager.getIntance(mActivity).checkNewVersion(updateType, updatemsg, downLoadUrl);
                }
                break;
            case R.id.setting_question:
                DebugLog.i("点击常见问题");
                mIntent = new Intent(mContext, NoTitleWebView.class);
                mIntent.putExtra("commwebview_url", "http://www.appvendor.example/service_agreement/help/question.html");
                mIntent.putExtra("commwebview_title", "常见问题");
                startActivity(mIntent);
                break;
            case R.id.setting_about:
                DebugLog.i("点击关于我们");
                mIntent = new Intent(this, AboutActivity.class);
                startActivity(mIntent);
                break;
            case R.id.setting_bt_exit:
                DebugLog.i("点击退出登录 ,返回首页");
                // The dialog's confirm action is the listener field below.
                showNiftyDialog(2, "确定要退出吗?", listener);

                break;
        }
    }

    /**
     * Confirm action of the exit dialog: logs out, opens Main2Activity, finishes this screen, then
     * dismisses the dialog.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            //退出
            UserUtils.logout();
            DebugLog.i("清空数据");
            mIntent = new Intent(SettingActivity.this, Main2Activity.class);
            startActivity(mIntent);
            finish();
            dialogBuilder.dismiss();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerUpdateReceiver in onCreate; without it the receiver would outlive
        // this activity.
        unregisterReceiver(updateReceiver);
    }

}
