/*
 * Builds image URLs and file paths and writes bitmaps for sharing. appendThumbnailSuffix picks a
 * suffix by the URL's host prefix. The two path methods create a folder under external storage and
 * return a new timestamp-named PNG path inside it. saveBitmap JPEG-encodes a bitmap, lowering the
 * quality until it fits about 150KB, and writes it to the given path. scaleBitmap resizes through
 * a matrix, and CacheCleaner deletes the same folders that the path methods create.
 */
package com.lorvovex.youhui.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    private static final String IMG_SUFFIX_THUMBNAIL_QUALITY_90 = "_320x320Q90.jpg";
    private static final String IMG_SUFFIX_THUMBNAIL_SMALL_200 = "!small";
    private static final String IMG_HOST_TAOBAO = "https://img.alicdn.com";
    private static final String IMG_HOST_SYNC = "http://pic.taodianke.com";


    /**
     * Null or empty input returns "". A URL starting with the first host gets the quality suffix,
     * one starting with the second host gets the small suffix, and any other URL comes back
     * unchanged. The prefix match includes the scheme, so the first host reached over http gets no
     * suffix.
     */
    public static String appendThumbnailSuffix(String url) {
        return TextUtils.isEmpty(url) ? "" : url + (url.startsWith(BitmapUtils.IMG_HOST_TAOBAO) ? BitmapUtils.IMG_SUFFIX_THUMBNAIL_QUALITY_90 :
                (url.startsWith(BitmapUtils.IMG_HOST_SYNC) ? BitmapUtils.IMG_SUFFIX_THUMBNAIL_SMALL_200 : ""));
    }


    public static String newShareImageCachePath() {

        File cacheFolder = new File(Environment.getExternalStorageDirectory(),
                "/shopmate/cache/");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        // The name is unique only per millisecond, so two calls within the same millisecond return
        // the same path.
        return cacheFolder.getPath() + "/" + System.currentTimeMillis()
                + "_shareImage.png";
    }

    public static String newShareImageSavePath() {

        File shareFolder = new File(Environment.getExternalStorageDirectory(),
                "/shopmate/save/");
        if (!shareFolder.exists()) {
            shareFolder.mkdirs();
        }
        return shareFolder.getPath() + "/" + System.currentTimeMillis()
                + "_shareImage.png";
    }

    public static void saveBitmap(Bitmap bitmap, String filename)
            throws FileNotFoundException {
        // A null bitmap returns at once, and no file is created.
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 读取图片到ByteArrayOutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Quality starts at 100 and steps down by 10. For example, a 400KB first pass is
            // redone at 90, 80 and so on until the integer KB count is 150 or less (under 151*1024
            // bytes). If quality reaches 0 first, that last encoding is written even if it is
            // still larger.
            int options = 100;
            // 大于150KB时每次降低10的质量继续压缩
            while (baos.toByteArray().length / 1024 > 150 && options > 0) {
                baos.reset();
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            Logger.error("filenamefilename == " + filename);
            // Opening the stream throws FileNotFoundException to the caller. Write failures after
            // that point are only logged, and the stream is closed in finally.
            FileOutputStream fos = new FileOutputStream(filename);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (Exception e) {
                Logger.error("save file exception");
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.error("save file exception");
                }
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each scale factor is target size over source size, so 200x100 to 100x100 gives 0.5 and
        // 1.0. createBitmap applies both to the whole source with filtering, so the aspect ratio
        // can change.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
    }

}
