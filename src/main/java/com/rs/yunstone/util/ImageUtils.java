package com.rs.yunstone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.rs.yunstone.app.App;
import com.rs.yunstone.http.HttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files: compressing pictures for upload, saving pictures to the phone and fetching huge
 * originals.
 */
public class ImageUtils {
    /**
     * Longest side of a picture compressed for upload.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the file scaled down by a power of two until its longest side is at most MAX_SIDE,
     * or null when it can't be decoded.
     */
    public static Bitmap compressImageFromFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as a JPEG in the phone's "lssc_img" picture folder (where originals are
     * downloaded too) and adds it to the gallery.
     *
     * @param compress true saves at quality 80 (for sending), false at full quality
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, boolean compress) {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/lssc_img/");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        } catch (IOException e) {
            return null;
        }
        MediaScannerConnection.scanFile(App.mContext, new String[]{file.getPath()}, null, null);
        return file.getPath();
    }

    /**
     * Downloads an original picture into the app's private files (HttpUtil.downloadImageFile),
     * reporting progress to listener. Returns the file's path, or null when the download failed.
     */
    public static String loadHugeBitmap(String url, String fileName, OKHttpUtil.UIProgressResponseListener listener) {
        try {
            return HttpUtil.getUtil().downloadImageFile(url, fileName, listener);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies a downloaded original from the app's private files to dir/fileName. Returns the copy's
     * path, or null when the copy failed.
     */
    public static String loadHugeBitmapForPrivateData(String privatePath, String fileName, String dir) {
        File target = new File(dir, fileName);
        target.getParentFile().mkdirs();
        byte[] buffer = new byte[8 * 1024];
        try (InputStream in = new FileInputStream(privatePath); OutputStream out = new FileOutputStream(target)) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            return null;
        }
        MediaScannerConnection.scanFile(App.mContext, new String[]{target.getPath()}, null, null);
        return target.getPath();
    }

    /**
     * True when path is null or the file does not decode as a picture.
     */
    public static boolean isNotImage(String path) {
        if (path == null) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth <= 0 || options.outHeight <= 0;
    }
}
