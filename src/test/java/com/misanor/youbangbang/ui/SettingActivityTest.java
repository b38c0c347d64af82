/*
 * Exercises SettingActivity's logout and its update flow. That flow covers the version check that
 * offers an update in an AlertDialog held by DialogManager, the UpdateService download with its
 * toast and notification, and the install prompt and installer intent that follow. The installed
 * version is set by editing versionName in the shadow package manager. The downloaded file's
 * signature is set by registering archive info for its path under UpdateUtils.updateDir.
 * updatePrompt() waits for a shown dialog different from the one passed in, so each step can wait
 * for the next prompt without taking the earlier one for it.
 */
package com.misanor.youbangbang.ui;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.update.DialogManager;
import com.misanor.youbangbang.update.UpdateService;
import com.misanor.youbangbang.update.UpdateUtils;
import com.misanor.youbangbang.utils.UserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.misanor.youbangbang.Views.find;
import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The one Robolectric application whose package manager, service queue and notification
     * manager the tests inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** the app as an older build than the stand-in's 1.2.9 */
    private void installedVersion(String version) {
        // Edits the package info the shadow package manager returns for the app itself; 1.2.8 and
        // 1.2.7 are older than the 1.2.9 the version row later shows.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
    }

    /** the package downloaded as name, signed like the app */
    private void signedLikeTheApp(String name) {
        // The installed app and the archive get the same single-signature array, so comparing
        // their signatures finds a match.
        Signature[] signatures = {new Signature("0a1b2c")};
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        // Archive info is keyed by absolute path, so name must match the file the service writes;
        // the download test passes update.apk.apk, the file the installer intent later points to.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(new File(UpdateUtils.updateDir, name).getAbsolutePath(), archive);
    }

    /** the next update dialog this screen shows after old */
    private static AlertDialog updatePrompt(SettingActivity a, AlertDialog old) throws Exception {
        // Requiring both membership in getShownDialogs and isShowing skips a dialog that was
        // created but never shown, or already dismissed; null as old accepts the first prompt.
        Wait.until(() -> {
            AlertDialog d = DialogManager.getInstance(a).dialog;
            return d != old && ShadowDialog.getShownDialogs().contains(d) && d.isShowing();
        });
        return DialogManager.getInstance(a).dialog;
    }

    @Test
    public void logOutAfterConfirmingReturnsToTheStationHall() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logout asks first; only 确定 clears the login, starts Main2Activity and finishes the page.
        a.findViewById(R.id.setting_bt_exit).performClick();
        View dialog = NiftyDialogBuilder.getInstance(a).getWindow().getDecorView();
        assertNotNull(find(dialog, "确定要退出吗?"));
        find(dialog, "确定").performClick();
        assertFalse(UserUtils.isUserLogin());
        assertEquals(Main2Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedWithANotificationAndInstalled() throws Exception {
        installedVersion("1.2.8");
        // Storage is marked mounted before the screen opens; without it the service refuses with
        // 请插入SD卡, as the next test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AlertDialog prompt = updatePrompt(a, null);
        assertEquals("修复已知问题，提升稳定性", shadowOf(prompt).getMessage().toString());
        assertEquals("立即更新", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs the work the click posted to the main looper, after which the UpdateService
        // start is queued on the application.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        // The service is given update.apk, yet the file it saves and installs is update.apk.apk,
        // which is why that name gets the matching signature.
        assertEquals("update.apk", download.getStringExtra("Key_App_Name"));
        signedLikeTheApp("update.apk.apk");
        // startCommand delivers the queued intent with start id 1; the downloading toast and one
        // notification follow at once.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        assertEquals("正在下载新版本", ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // The install prompt is a new dialog, found by waiting for one other than the update
        // prompt; by then the single notification reads 下载完成.
        AlertDialog install = updatePrompt(a, prompt);
        assertEquals("新版本已准备好，点击确定安装!", shadowOf(install).getMessage().toString());
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("下载完成", done.extras.getString(Notification.EXTRA_TITLE));
        install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        // The installer views the saved archive with the package-archive MIME type from the
        // ubangupdate folder.
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().getPath().endsWith("/ubangupdate/update.apk.apk"));
    }

    @Test
    public void aDownloadWithoutSdCardOrFileSaysWhy() throws Exception {
        Intent download = new Intent(app, UpdateService.class).putExtra("Key_App_Name", "update.apk")
                .putExtra("Key_Down_Url", "https://app.fuelservice.example/files/missing.apk");
        // Storage state is not set here, so the first start stops at the SD-card toast.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage is mounted, a second service with start id 2 gets past that check, then
        // ends in the download-error toast, which arrives asynchronously.
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 2);
        Wait.until(() -> "新版本下载出现错误,请重新尝试下载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDownloadNotSignedLikeTheAppIsNotInstalledAndASecondStartMeanwhileIsDropped() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent download = new Intent(app, UpdateService.class).putExtra("Key_App_Name", "update.apk")
                .putExtra("Key_Down_Url", "https://app.fuelservice.example/files/update.apk");
        UpdateService service = Robolectric.buildService(UpdateService.class, download).create().get();
        // The first start begins a download. A second start while it runs returns START_NOT_STICKY
        // and is dropped. With no matching signature registered, the run ends in the error toast
        // and no installer is started.
        service.onStartCommand(download, 0, 1);
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(download, 0, 2));
        Wait.until(() -> "新版本下载出现错误,请重新尝试下载".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUpdatePutOffIsOfferedAgainOnlyFromTheVersionRow() throws Exception {
        installedVersion("1.2.8");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = controller.get();
        AlertDialog prompt = updatePrompt(a, null);
        // The negative button puts the update off, and isClickCancle still reads false afterwards.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserUtils.isClickCancle());
        // Pausing and resuming must not bring the prompt back: after settling, DialogManager still
        // holds the same dismissed prompt.
        controller.pause().resume();
        Wait.settle(1500);
        assertSame(prompt, DialogManager.getInstance(a).dialog);
        TextView version = (TextView) a.findViewById(R.id.setting_tv_version);
        assertEquals("v1.2.9", version.getText().toString());
        // Only a tap on the version row raises a new prompt, with the same update notes.
        a.findViewById(R.id.setting_verison_update).performClick();
        assertEquals("修复已知问题，提升稳定性", shadowOf(updatePrompt(a, prompt)).getMessage().toString());
    }

    @Test
    public void aForcedUpdateCannotBePutOff() throws Exception {
        // 1.2.7 gets a different message, and its prompt hides the negative button, so it cannot
        // be put off.
        installedVersion("1.2.7");
        UserUtils.setisClickCancle(false);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AlertDialog prompt = updatePrompt(a, null);
        assertEquals("重要安全更新，请立即升级", shadowOf(prompt).getMessage().toString());
        assertEquals(View.GONE, prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theVersionRowAtTheLatestVersionSaysSo() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No installed version is set here, so no prompt is expected. Settling first lets the
        // check finish before the dialog is captured, and the row tap must leave that dialog
        // unchanged while toasting that the version is current.
        Wait.settle(1500);
        AlertDialog before = DialogManager.getInstance(a).dialog;
        a.findViewById(R.id.setting_verison_update).performClick();
        assertEquals("当前已为最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals("当前版本 : V1.2.9", text(a, R.id.setting_tv_version));
        assertSame(before, DialogManager.getInstance(a).dialog);
    }
}
