/*
 * Turns a server-reported update type into user feedback. No update gives a toast, a suggested
 * update shows a dialog with a second button to postpone, and a forced update shows the same
 * dialog without it. Confirming starts UpdateService with the download URL and a file name taken
 * from the URL's last path segment. The last Context passed to getIntance is kept in a static
 * field, and both the dialog and the service start use it.
 */
package com.misanor.youbangbang.update;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.ToastUtils;
import com.misanor.youbangbang.utils.UserUtils;

public class UpdateManager {
    /**
     * The three update types accepted by checkNewVersion; any other value falls through the switch
     * and does nothing.
     */
    public static final int NO_UPDATE = 0;
    public static final int SUGGEST_UPDATE = 1;
    public static final int FORCE_UPDATE = 2;
    private static final String TAG = "UpdateManager";
    private static Context mContext;
    private static UpdateManager manager = new UpdateManager();

    private UpdateManager() {
    }

    public static UpdateManager getIntance(Context context) {
        mContext = context;
        return manager;
    }

    /**
     * Returns after only a logged warning while the application-wide isUpdate flag marks a
     * download in progress, so no second dialog or download can start.
     */
    public void checkNewVersion(int updateType, String updateDesc, String downLoadUrl) {
        if( UApp.getInstance().isUpdate){
            Logger.w(TAG,"is updating return");
            return;
        }

        switch (updateType) {
            case NO_UPDATE:
                ToastUtils.showToast("当前已为最新版本");
                break;
            case SUGGEST_UPDATE:
                showUpdateDialog(true, updateDesc, downLoadUrl);
                break;
            case FORCE_UPDATE:
                showUpdateDialog(false, updateDesc, downLoadUrl);
                break;
        }
    }


    private void showUpdateDialog(boolean showNegativeButton, String updateDesc, final String downLoadUrl) {
        // A missing description gets a default message; otherwise each literal backslash followed
        // by n becomes a real line break, so the text "a\nb" as sent shows on two lines.
        DialogManager.getInstance(mContext).show("有新的版本", TextUtils.isEmpty(updateDesc) ? "亲，有新版需要更新哦!" : updateDesc.replaceAll("\\\\n", "\n"),
                "立即更新", "下次再说", showNegativeButton, false, new DialogManager.OnButtonListener() {
                    @Override
                    public void onClickLeft() {
                        if (TextUtils.isEmpty(downLoadUrl)) {
                            DebugLog.e("downLoadUrl is null");
                            return;
                        }
                        // For example, a URL ending in "/files/app-v2.apk" yields "app-v2.apk";
                        // UpdateService uses this as its preference key and, with ".apk" appended,
                        // as the local file name.
                        String app_name = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
                        Intent updateIntent = new Intent(mContext, UpdateService.class);
                        updateIntent.putExtra("Key_App_Name", app_name);
                        updateIntent.putExtra("Key_Down_Url", downLoadUrl);
                        mContext.startService(updateIntent);
                    }

                    @Override
                    public void onClickCancel() {
                        // Declining the suggested update stores false through
                        // UserUtils.setisClickCancle.
                        UserUtils.setisClickCancle(false);
                    }
                });
    }
}
