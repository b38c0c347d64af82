/*
 * Helpers that hash text and work with files under the app's private files directory, reached
 * through UApp. Hashing and file reading report failure by returning "" or null instead of
 * throwing, and log writing only logs its errors.
 */
package com.misanor.youbangbang.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.misanor.youbangbang.UApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileTool {
    private FileTool() {
    }

    /** lower-case hex MD5 of the UTF-8 text */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two zero-padded lower-case hex digits per byte, so byte 0x0a becomes "0a" and
                // the 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** appends to log.txt in the app's files dir */
    public static void writeToLogs(String text) {
        // The true argument appends rather than overwrites; no line break is added, so callers
        // supply their own separators.
        try (FileWriter writer = new FileWriter(new File(UApp.getInstance().getFilesDir(), "log.txt"), true)) {
            writer.write(text);
        } catch (IOException e) {
            DebugLog.e("writeToLogs: " + e);
        }
    }

    /** the splash picture directory, ending with a separator */
    public static String getSplashPath() {
        File dir = new File(UApp.getInstance().getFilesDir(), "splash");
        // Creates the folder whenever it is missing; the result of mkdirs() is not checked.
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** null when the file cannot be read */
    public static byte[] file2Bytes(File file) {
        // Copies in 8 KB chunks until read() returns -1, and the stream is closed even on failure;
        // a missing file throws FileNotFoundException, an IOException, so it also gives null.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap readResourceBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
