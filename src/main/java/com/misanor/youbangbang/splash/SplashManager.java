/*
 * Keeps a local cache of splash-screen campaigns and their pictures, and picks the picture to show
 * at launch. parse takes the server's campaign list and starts downloads for pictures that are
 * new, have a higher version, or are missing on disk. It then upserts every row through
 * SplashTable and deletes rows and files whose end date has passed. getSplashLogoImage reads the
 * same table to find a campaign running today whose picture exists, and otherwise falls back to
 * the bundled bg_splash drawable. programStart must set the Context before the first getInstance
 * call, because the table is only created when a Context is present.
 */
package com.misanor.youbangbang.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.misanor.youbangbang.R;
import com.misanor.youbangbang.bean.responsen.Splash;
import com.misanor.youbangbang.net.NetManger;
import com.misanor.youbangbang.utils.FileTool;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class SplashManager {
    private static SplashManager mInstance;
    /**
     * Static so that programStart can set it before any instance exists; init reads it once, when
     * getInstance builds the singleton.
     */
    private static Context mContext;
    /**
     * Stays null when no Context was set; parse then does nothing and getSplashLogoImage returns
     * the default picture.
     */
    private SplashTable mDataBase;
    /**
     * Serializes parse and getSplashLogoImage so a read never sees a half-applied update or expiry
     * pass; it also guards the shared format field.
     */
    private final Object lock = new Object();

    private SplashManager() {
    }

    public static synchronized SplashManager getInstance() {
        if (mInstance == null) {
            mInstance = new SplashManager();
            mInstance.init();
        }
        return mInstance;
    }

    /**
     * Dropping the instance makes the next getInstance build a new manager and table bound to this
     * Context.
     */
    public static void programStart(Context context) {
        mInstance = null;
        mContext = null;
        mContext = context;
    }

    private void init() {
        if (mContext != null) {
            mDataBase = new SplashTable(mContext);
        }
    }

    public void parse(List<Splash> splashs) {
        synchronized (lock) {
            if (mDataBase != null) {
                if (splashs != null) {
                    for (Splash splash : splashs) {
                        Splash local = mDataBase.getSplashByActivityId(splash.getActivityid());
                        File saveFile = getSplashFile(splash.getPicturename());
                        // A name that resolves outside the splash directory only skips the
                        // download; its row is still written by upDate below.
                        if (saveFile == null) {
                            continue;
                        }
                        boolean needToDownlaod = needToDownloadSplash(splash, local);
                        if (needToDownlaod) {
                            String savePath = saveFile.getPath();
                            NetManger.getNetManger().downloadFile(splash.getPictureurl(), new DownloadFileBinaryHttpResponseHandler(savePath));
                        }
                    }
                }

                // Rows are written only after each download decision, because needToDownloadSplash
                // compares against the previously stored row, so writing first would make a new
                // version look already stored.
                if (splashs != null) {
                    mDataBase.upDate(splashs);
                }
                // With yyyy-MM-dd, string order matches date order when end dates use the same
                // form, so compareTo detects expiry. An end date equal to today gives 0, and the
                // campaign is kept until the next day.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = format.format(new Date());
                Vector<Splash> alldata = mDataBase.fetch();
                for (int i = 0; i < alldata.size(); i++) {
                    Splash splash = alldata.elementAt(i);
                    File picture = getSplashFile(splash.getPicturename());
                    if (currentDate.compareTo(splash.getEnddate()) > 0) {
                        mDataBase.remove(splash.getActivityid());
                        if (picture != null && picture.exists()) {
                            picture.delete();
                        }
                    }
                }
            }
        }
    }

    class DownloadFileBinaryHttpResponseHandler extends BinaryHttpResponseHandler {
        private String filepath;

        public DownloadFileBinaryHttpResponseHandler(String filepath) {
            this.filepath = filepath;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            Log.d("binaryData:", "共下载了：" + binaryData.length);
            Bitmap bmp = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);//byte[]转bitmap
            // data that is not a decodable image is not saved
            if (bmp == null) {
                return;
            }
            // The bytes are re-encoded as JPEG at quality 100, so the stored file is JPEG whatever
            // format arrived, and any existing file is replaced. An IOException is only printed.
            File myCaptureFile = new File(filepath);
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            try {
                if (myCaptureFile.exists()) {
                    myCaptureFile.delete();
                }
                myCaptureFile.createNewFile();
                OutputStream outputStream = new FileOutputStream(myCaptureFile);
                bmp.compress(compressFormat, 100, outputStream);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);
            Log.d("下载 Progress>>>>>", bytesWritten + " / " + totalSize);
        }

        @Override
        public void onRetry(int retryNo) {
            super.onRetry(retryNo);
        }

        /**
         * A failed download writes nothing; if no file exists, the next parse requests it again
         * through needToDownloadSplash.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
        }
    }

    /**
     * Joins the directory and name by plain concatenation, then returns the file only if its
     * canonical path starts with the canonical directory plus a separator. A name such as ../x, or
     * an IOException while resolving, yields null.
     */
    private File getSplashFile(String picturename) {
        String splashPath = FileTool.getSplashPath();
        File picture = new File(splashPath + picturename);
        try {
            String basePath = new File(splashPath).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            if (picture.getCanonicalPath().startsWith(basePath)) {
                return picture;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Returns true when there is no stored row, when the new version string is lexically greater,
     * or when the picture is absent or outside the directory. An equal or lower version with the
     * file present needs no download.
     */
    private boolean needToDownloadSplash(Splash newSplash, Splash localSplash) {
        File localFile = getSplashFile(newSplash.getPicturename());
        if (localSplash == null) {
            return true;
        }
        if (newSplash.getVersion().compareTo(localSplash.getVersion()) > 0 ) {
            return true;
        }
        if (localFile == null || !localFile.exists()) {
            return true;
        }
        return false;
    }

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    public SplashEntity getSplashLogoImage() {
        synchronized (lock) {
            if (mDataBase != null) {
                Vector<Splash> alldata = mDataBase.fetch();
                Vector<Splash> onSaleSplash = new Vector<Splash>();
                String currentDate = format.format(new Date());
                for (int i = 0; i < alldata.size(); i++) {
                    Splash one = alldata.elementAt(i);
                    // Both date bounds are inclusive, and isonsale must equal 1.
                    if (currentDate.compareTo(one.getStartdate()) >= 0 && currentDate.compareTo(one.getEnddate()) <= 0 && one.getIsonsale() == 1) {
                        onSaleSplash.add(one);
                    }
                }
                // The first on-sale campaign in table order whose file exists and reads to bytes
                // wins; later ones are ignored.
                for (int i = 0; i < onSaleSplash.size(); i++) {
                    Splash one = onSaleSplash.elementAt(i);
                    File picture = getSplashFile(one.getPicturename());
                    if (picture != null && picture.exists()) {
                        byte[] bytes = FileTool.file2Bytes(picture);
                        if (bytes != null) {
                            try {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                alldata.clear();
                                onSaleSplash.clear();
                                // Passes 2 with the campaign's jump URL and title, while the
                                // fallback below passes 1 with empty strings.
                                return new SplashEntity(bitmap, 2, one.getJumpurl(), one.getActivitytitle());
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                alldata.clear();
                onSaleSplash.clear();
            }
            // Reached when there is no table, nothing is on sale today, or no on-sale picture
            // could be read.
            Bitmap bitmap = FileTool.readResourceBitmap(mContext, R.drawable.bg_splash);
            return new SplashEntity(bitmap, 1, "", "");
        }
    }

}
