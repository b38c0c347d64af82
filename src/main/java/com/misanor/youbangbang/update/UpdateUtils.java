/*
 * Static helpers shared by the update flow. They place the download in a fixed directory on
 * external storage, keep the current target file and a creation-success flag in static fields, and
 * record finished downloads as booleans keyed by file name in the "updateversion" preferences.
 * isSignedLikeApp compares an archive's signatures with the installed app's: the service calls it
 * after downloading, and install calls it again before opening the installer. execInstall shows
 * the final prompt, and either choice ends the process. fileMD5 and byteArrayToHex produce a
 * lowercase hex digest, and DeleteFile removes a file or a whole directory tree.
 */
package com.misanor.youbangbang.update;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.misanor.youbangbang.utils.DebugLog;
import com.misanor.youbangbang.utils.UserUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class UpdateUtils {
    /**
     * Resolved once, when the class is first loaded.
     */
    public static File updateDir = new File(Environment.getExternalStorageDirectory() + "/ubangupdate/"); //下载文件路径
    /**
     * Set by createFile and read by UpdateService; it stays null until createFile runs while
     * storage is mounted.
     */
    public static File updateFile;
    public static boolean isCreateFileSucess;
    public static final String PREFERENCE_NAME = "updateversion";
    public static final String UBANGUPDATE="ubangupdate";
    public static final String UPDATE_PERMISSION = "com.misanor.youbangbang.permission.APP_UPDATE"; //版本更新广播的收发权限
    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * Returns an empty string for an empty or missing path, or when MD5 is unavailable; read
     * errors are thrown as IOException. The finally block closes both streams and swallows any
     * exception, including the one from a stream reference left null when opening failed.
     */
    public static String fileMD5(String inputFile) throws IOException {
        // 缓冲区大小（这个可以抽出一个参数）
        int bufferSize = 256 * 1024;
        if (!fileExists(inputFile))
            return "";
        FileInputStream fileInputStream = null;
        DigestInputStream digestInputStream = null;
        try {
            // 拿到一个MD5转换器（同样，这里可以换成SHA1）
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 使用DigestInputStream
            fileInputStream = new FileInputStream(inputFile);
            digestInputStream = new DigestInputStream(fileInputStream, messageDigest);
            // read的过程中进行MD5处理，直到读完文件
            byte[] buffer = new byte[bufferSize];
            // Each read passes its bytes into the digest, and the loop stops at end of stream,
            // when read returns -1.
            while (digestInputStream.read(buffer) > 0)
                ;
            // 获取最终的MessageDigest
            messageDigest = digestInputStream.getMessageDigest();
            // 拿到结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();
            // 同样，把字节数组转换成字符串
            return byteArrayToHex(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            return "";
        } finally {
            try {
                digestInputStream.close();
            } catch (Exception e) {

            }
            try {
                fileInputStream.close();

            } catch (Exception e) {

            }
        }

    }

    /**
     * For example, the bytes {0x0A, (byte) 0xFF} give "0aff". Masking with 0xff turns the signed
     * byte -1 into 255, so toHexString yields "ff" rather than "ffffffff", and single-digit values
     * get a leading zero. Because space is empty, no separator is added.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        final String space = "";
        // new一个字符串缓冲区，准备装载最终的结果
        StringBuilder stringBuilder = new StringBuilder();
        // 遍历字节数组，把每个字节转换成两位16进制字符放到缓冲区中
        for (int i = 0; i < byteArray.length; i++) {
            String hexString = Integer.toHexString(0xff & byteArray[i]);
            if (hexString.length() == 1) {
                hexString = '0' + hexString;
            }
            stringBuilder.append(hexString);
            if (i < byteArray.length - 1) {
                stringBuilder.append(space);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 在SD卡上创建文件
     * */
    public static void createFile(String app_name) {
        // Only mounted external storage counts; otherwise nothing is created, the flag is false
        // and updateFile keeps its earlier value.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            isCreateFileSucess = true;
            // For example, app_name "app.apk" gives "ubangupdate/app.apk.apk". An existing file is
            // kept as it is, and the download later overwrites it.
            updateFile = new File(updateDir + "/" + app_name + ".apk");
            if (!updateDir.exists()) {
                updateDir.mkdirs();//创建组件路径的所有路径
            }
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();//创建文件
                } catch (IOException e) {
                    // 如果创建文件失败，则不执行更新
                    isCreateFileSucess = false;
                    e.printStackTrace();
                }
            }
        } else {
            isCreateFileSucess = false;
        }
    }


    /***
     *   清除指定目录下文件
     * @param delFile
     */
    public static void DeleteFile(File delFile) {
        // Recurses depth-first so each directory is emptied before its own delete. A null result
        // from listFiles is handled like an empty directory.
        DebugLog.i("DeleteFile -> "+ delFile.getAbsolutePath());
        if (!delFile.exists()) {
            return;
        }
        if(delFile.isFile()){
            delFile.delete();
            return;
        }
        if(delFile.isDirectory()){
            File[] files=delFile.listFiles();
            if(files==null || files.length==0){
                delFile.delete();
                return;
            }
            for(File file : files){
                DeleteFile(file);
            }
            delFile.delete();
        }
    }

    /**
     * 安装APP（只安装）
     *
     * @param path
     */
    public static boolean install(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File appfile = new File(path);
        // Returns false without starting anything for a missing, empty or non-file path, or for an
        // archive signed differently from this app.
        if (appfile == null || appfile.length() <= 0 || !appfile.exists() || !appfile.isFile())  //判断文件是否存在
            return false;
        if (!isSignedLikeApp(context, path))  //判断签名是否与本应用一致
            return false;
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");  //文件类型
        // NEW_TASK is required when the context passed in is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }


    /**
     * 安装包的签名是否与本应用一致（外部存储上的安装包可能被替换）
     */
    public static boolean isSignedLikeApp(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse. Arrays.equals
            // compares the signature arrays element by element in order, so any extra, missing or
            // reordered signature fails. A NameNotFoundException for this app's own package also
            // yields false.
            PackageInfo apk = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            PackageInfo app = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return apk != null && apk.signatures != null && Arrays.equals(apk.signatures, app.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void execInstall(final Context context, final String apkPath) {
        // Back and outside touch are blocked, so one of the two buttons must be chosen, and both
        // end the process. Confirming starts the install, clears every "updateversion" entry so no
        // download counts as finished on the next run, and then kills the process. Cancelling sets
        // the cancel flag to true and exits.
        DialogManager.getInstance(context).show("升级提示!", "新版本已准备好，点击确定安装!", "升级", "退出", true,false, new DialogManager.OnButtonListener() {
            @Override
            public void onClickLeft() {
                UpdateUtils.install(context, apkPath);
                UpdateUtils.clearSharedPreferences(context);
                Process.killProcess(Process.myPid());
            }

            @Override
            public void onClickCancel() {
                UserUtils.setisClickCancle(true);
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        });
    }

    /**
     * commit writes synchronously and returns whether the write succeeded.
     */
    public static boolean putBoolean(String key, boolean value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * An unknown key reads as false, which UpdateService treats as "not downloaded yet".
     */
    public static boolean getBoolean(String key, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, false);
    }

    public static boolean clearSharedPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        editor.clear();
        return editor.commit();
    }

}
