/*
 * Downloads an APK named by the start intent and announces it for installation. A file recorded as
 * finished in preferences is reused if it still exists; otherwise the service creates the target
 * file through UpdateUtils, shows an ongoing progress notification and starts DownLoadThread. The
 * thread streams the file, checks that the archive's signatures match the installed app, and posts
 * DOWN_OK or DOWN_ERROR to a Handler. On success the handler posts a tappable install
 * notification, broadcasts APP_UPDATE with the file path under UpdateUtils.UPDATE_PERMISSION and
 * records the name as finished; on failure it removes the notification. The shared UApp isUpdate
 * flag blocks overlapping runs and is cleared in onDestroy.
 */
package com.misanor.youbangbang.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.misanor.youbangbang.R;
import com.misanor.youbangbang.UApp;
import com.misanor.youbangbang.utils.Logger;
import com.misanor.youbangbang.utils.ToastUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    private static final String TAG = "UpdateService";
    /**
     * Thirty seconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 30 * 1000;// 超时
    private String app_name;
    private NotificationManager notificationManager;
    private Notification.Builder builder;
    private Notification notification;
    private RemoteViews contentView;
    /**
     * The same id is used for the progress, success and failure notifications, so each one
     * replaces the one before it.
     */
    private int NotificationId = 17;
    /**
     * Static, so all instances share it; DownLoadThread reads it after onStartCommand has set it.
     */
    private static String down_url;//下载链接
    /**
     * Percentage step between updates of the progress notification.
     */
    private static final int down_step_custom = 3;
    /**
     * Assigned only in the DOWN_OK branch, so the progress notification is built before it has a
     * value.
     */
    private PendingIntent pendingIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A repeated or redelivered start is dropped while a download is flagged as running.
        if (UApp.getInstance().isUpdate) {
            Logger.w(TAG, "is updating return");
            return START_NOT_STICKY;
        }
        app_name = intent.getStringExtra("Key_App_Name");
        down_url = intent.getStringExtra("Key_Down_Url");
        Logger.d(TAG, "app_name = " + app_name);
        Logger.d(TAG, "down_url = " + down_url);
        if (TextUtils.isEmpty(app_name) || TextUtils.isEmpty(down_url)) {
            stopSelf();
        }
        // The preference keyed by the app name becomes true only after a finished download.
        // Together with the file still existing, it lets the service broadcast the existing path
        // instead of downloading again. updateFile is static and set by createFile, so this branch
        // depends on createFile having run earlier in the same process.
        if (UpdateUtils.getBoolean(app_name, this) && UpdateUtils.updateFile != null
                && UpdateUtils.fileExists(UpdateUtils.updateFile.getAbsolutePath())) {
            UApp.getInstance().isUpdate = true;
            Intent intent_update = new Intent("APP_UPDATE");
            intent_update.putExtra("APK_PATH", UpdateUtils.updateFile.getAbsolutePath());
            sendBroadcast(intent_update, UpdateUtils.UPDATE_PERMISSION);
            Logger.d(TAG, "本地已经下好apk不再重复下载完成,发送版本更新广播");
            stopSelf();
        } else {
            ToastUtils.showToast("正在下载新版本");
            Logger.w(TAG, "start update");
            // The flag is set before the file is created and cleared again if creation fails, so
            // checks are blocked only while a download is actually under way.
            UApp.getInstance().isUpdate = true;
            UpdateUtils.createFile(app_name);
            // createFile leaves isCreateFileSucess false when external storage is not mounted or
            // the file cannot be created, and the insert_card message is shown instead.
            if (UpdateUtils.isCreateFileSucess) {
                createNotification();
                createThread();
            } else {
                Toast.makeText(this, R.string.insert_card, Toast.LENGTH_SHORT).show();
                UApp.getInstance().isUpdate = false;
                stopSelf();
            }

        }
        // If the process is killed before stopSelf, the system restarts the service and redelivers
        // this same intent.
        return START_REDELIVER_INTENT;
    }

    public void createThread() {
        new DownLoadThread().start();
    }

    public void createNotification() {
        // The custom layout holds a title, a percentage text and a 0–100 progress bar, which
        // downloadUpdateFile then updates in place.
        contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
        contentView.setTextViewText(R.id.notificationTitle, "油帮帮新版本" + getString(R.string.is_downing));
        contentView.setTextViewText(R.id.notificationPercent, "0%");
        contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // Context.getColor is only available from API 23, hence the version check.
        if (Build.VERSION.SDK_INT > 23) {
            contentView.setTextColor(R.id.notificationTitle, getColor(R.color.green_009a49));
            contentView.setTextColor(R.id.notificationPercent, getColor(R.color.green_009a49));
        }
        builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.is_downing))
                .setContentText(getString(R.string.is_downing))
                .setSmallIcon(R.drawable.icon)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setContent(contentView)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        // Notification.Builder.build exists from API 16; older versions use getNotification
        // instead.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NotificationId, notification);
    }

    /**
     * Returns the number of bytes written, and DownLoadThread counts this as success only when it
     * is above zero. A 404 throws here so the thread reports an error; for other error statuses,
     * getInputStream throws.
     */
    public long downloadUpdateFile(String down_url, String file) throws Exception {
        int down_step = down_step_custom;//提示step
        int totalSize;//文件总大小
        int downloadCount = 0;//已经下载好的大小
        int updateCount = 0;//已经显示的进度百分比
        InputStream inputStream;
        OutputStream outputStream;

        URL url = new URL(down_url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setConnectTimeout(TIMEOUT);
        httpURLConnection.setReadTimeout(TIMEOUT);
        // 获取下载文件的size
        totalSize = httpURLConnection.getContentLength();
        if (httpURLConnection.getResponseCode() == 404) {
            throw new Exception("fail!");
        }
        inputStream = httpURLConnection.getInputStream();
        // Passing false opens the file for overwriting, so an older partial or finished file is
        // replaced from the start.
        outputStream = new FileOutputStream(file, false);//文件存在则覆盖掉
        byte buffer[] = new byte[1024];
        int readsize = 0;
        while ((readsize = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, readsize);
            downloadCount += readsize;//已经下载好的大小
            // With a 1000-byte file, the first chunk always posts 3%. The next post comes once
            // downloadCount*100/1000 - 3 >= 3, that is at 600 bytes, and it shows 6%. Each post
            // raises the shown value by one step, so the display trails the true percentage by up
            // to three points. The long cast keeps downloadCount*100 from overflowing int for
            // files above about 21 MB.
            if (updateCount == 0 || ((long) downloadCount * 100 / totalSize - down_step) >= updateCount) {
                updateCount += down_step;
                contentView.setTextViewText(R.id.notificationPercent, updateCount + "%");
                contentView.setProgressBar(R.id.notificationProgress, 100, updateCount, false);
                notification.contentView = contentView;
                notificationManager.notify(NotificationId, notification);
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        inputStream.close();
        outputStream.close();
        return downloadCount;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Network I/O runs on this worker thread, and the result goes through the handler so that the
     * broadcast and stopSelf happen on the service's thread.
     */
    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            Message message = new Message();
            try {
                long length = downloadUpdateFile(down_url, UpdateUtils.updateFile.toString());
                // A signature mismatch is thrown so it takes the same DOWN_ERROR path as a network
                // failure. The file stays on disk, but its preference key is never set to true, so
                // the next start downloads it again.
                if (!UpdateUtils.isSignedLikeApp(UpdateService.this, UpdateUtils.updateFile.toString())) {
                    throw new Exception("signature mismatch!");
                }
                if (length > 0) {
                    message.what = DOWN_OK;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the service, the main
     * thread, so handleMessage runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_OK:
                    // The success notification replaces the progress one under the same id;
                    // tapping it opens the package installer on the downloaded file, and
                    // auto-cancel then removes it.
                    Uri uri = Uri.fromFile(UpdateUtils.updateFile);
                    Intent installIntent = new Intent(Intent.ACTION_VIEW);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, installIntent, 0);
                    builder = new Notification.Builder(UpdateService.this)
                            .setContentTitle(getString(R.string.down_sucess))
                            .setContentText(getString(R.string.down_sucess))
                            .setSmallIcon(R.drawable.icon)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                    if (Build.VERSION.SDK_INT >= 16) {
                        notification = builder.build();
                    } else {
                        notification = builder.getNotification();
                    }
                    notificationManager.notify(NotificationId, notification);

                    Intent intent = new Intent("APP_UPDATE");
                    intent.putExtra("APK_PATH", UpdateUtils.updateFile.getAbsolutePath());
                    sendBroadcast(intent, UpdateUtils.UPDATE_PERMISSION);
                    Logger.d(TAG, "下载完成,发送版本更新广播");
                    // Marks this file name as finished so a later start with the same name reuses
                    // the file, until clearSharedPreferences erases all entries.
                    UpdateUtils.putBoolean(app_name, true, UpdateService.this);
                    stopSelf(); // 结束掉当前的服务
                    break;
                case DOWN_ERROR:
                    builder = new Notification.Builder(UpdateService.this)
                            .setContentTitle(getString(R.string.down_fail))
                            .setContentText(getString(R.string.down_fail))
                            .setSmallIcon(R.drawable.icon)
                            .setContentIntent(pendingIntent)//设置了可以点击
                            .setAutoCancel(true)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                    if (Build.VERSION.SDK_INT >= 16) {
                        notification = builder.build();
                    } else {
                        notification = builder.getNotification();
                    }
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // Removing the progress notification and clearing the flag lets a later check
                    // start a fresh download.
                    notificationManager.cancel(NotificationId);
                    UApp.getInstance().isUpdate = false;
                    ToastUtils.showToast("新版本下载出现错误,请重新尝试下载");
                    stopSelf(); // 结束掉当前的服务
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the flag whenever the service is destroyed, after success as well, so the "is
        // updating" guards hold only while the service lives.
        UApp.getInstance().isUpdate = false;
        Logger.i(TAG, "onDestroy");
    }

}
