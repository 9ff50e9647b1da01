/*
 * Deletes app data and the shared-image folders on external storage, and measures and formats
 * folder sizes. Two helpers do the deleting. deleteRecursively walks a path depth-first and
 * removes files and then emptied directories. deleteChildren calls delete once on each direct
 * entry of a folder, which removes files and empty subfolders only. clearAll chains the public
 * clear methods, getFormattedSize joins the recursive size walk to the unit formatter, and
 * failures are printed or ignored, so callers learn nothing of what was removed.
 */
package com.lorvovex.youhui.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheCleaner {


    /**
     * false keeps the root folder and removes only its contents. This path is the folder that
     * newShareImageCachePath writes into.
     */
    public static void clearShareImageCache() {
        Logger.error("cleanShareImageCache start");
        deleteRecursively(Environment.getExternalStorageDirectory() + "/shopmate/cache/", false);
        Logger.error("cleanShareImageCache end");
    }


    /**
     * Empties both the save folder and the cache folder under the shopmate root, leaving the two
     * folders in place.
     */
    public static void clearShareAndCache() {
        Logger.error("cleanShareImageCache start");
        deleteRecursively(Environment.getExternalStorageDirectory() + "/shopmate/" + "save/", false);
        deleteRecursively(Environment.getExternalStorageDirectory() + "/shopmate/cache/", false);
        Logger.error("cleanShareImageCache end");
    }
    
    /**
     * Each cache entry is first removed recursively, so the later deleteChildren pass finds little
     * left. If listFiles returns null, the exception is printed and the second pass still runs.
     */
    public static void clearAppCache(Context context) {
        try {
            File[] cacheDir = context.getCacheDir().listFiles();
            for (int i = 0; i < cacheDir.length; i++) {
                deleteRecursively(cacheDir[i].getPath(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        deleteChildren(context.getCacheDir());
    }

    public static void clearDatabases(Context context) {
        // The databases path is built from the package name. Only its direct entries are removed.
        deleteChildren(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    public static void clearFiles(Context context) {
        deleteChildren(context.getFilesDir());
    }

    public static void clearExternalCache(Context context) {
        // Runs only when external storage is mounted. A null external cache dir is skipped by
        // deleteChildren.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteChildren(context.getExternalCacheDir());
        }
    }

    public static void clearDirectory(String dirPath) {
        deleteChildren(new File(dirPath));
    }

    /**
     * Steps run in this order: internal cache, external cache, databases, files, then the external
     * "shopmate" folder (where BitmapUtils writes) including the folder itself, then the direct
     * children of each extra path.
     * A null varargs array is skipped.
     */
    public static void clearAll(Context context, String... dirPaths) {
        clearAppCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearFiles(context);
        deleteRecursively(Environment.getExternalStorageDirectory() + "/shopmate", true);
        if (dirPaths != null) {
            for (String path : dirPaths) {
                clearDirectory(path);
            }
        }
    }

    private static void deleteChildren(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            // This is not recursive: a child directory that still holds entries stays, because
            // File.delete removes only empty directories.
            for (File child : file.listFiles()) {
                child.delete();
            }
        }
    }

    /**
     * 取得文件夹的大小
     */
    public static long getFolderSize(File f) {
        // Adds up file lengths over all nested files, recursing into directories, which add
        // nothing themselves. If a listing is null (for example, f is a plain file), the exception
        // is printed and the total gathered so far is returned, which is 0 at the top level.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    size = size + getFolderSize(flist[i]);
                } else {
                    size = size + flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static void deleteRecursively(String sPath, boolean isDeleteRoot) {
        if (!TextUtils.isEmpty(sPath)) {
            try {
                File file = new File(sPath);
                // Children are deleted first so that the root is empty by the time it is checked.
                // A child that cannot be removed leaves the root non-empty, so the root stays.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i].getAbsolutePath(), true);
                    }
                }
                if (isDeleteRoot) {
                    // Plain files are deleted directly. A directory is deleted only if its listing
                    // is now empty. A missing path is not a directory, so its delete is tried and
                    // simply fails.
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转换文件大小
     */
    public static String formatFileSize(double fileS) {
        // Each branch divides by 1024 once more and rounds half-up to two places. For example, 500
        // gives "500B" and 1536 gives "1.50KB". The bounds are exclusive, so exactly 1024 gives
        // "1.00KB". Going through Double.toString rounds the printed decimal, while the TB branch
        // passes the double straight to BigDecimal.
        String fileSizeString = "";
        double bt = 1024;
        if (fileS < bt) {
            fileSizeString = (long) fileS + "B";
        } else if (fileS / bt < bt) {
            fileSizeString = new BigDecimal(Double.toString(fileS / bt)).setScale(2,
                    BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else if (fileS / bt / bt < bt) {
            fileSizeString = new BigDecimal(Double.toString(fileS / bt / bt)).setScale
                    (2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        } else if (fileS / bt / bt / bt < bt) {
            fileSizeString = new BigDecimal(Double.toString(fileS / bt / bt / bt)).setScale
                    (2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            fileSizeString = new BigDecimal(fileS / bt / bt / bt / bt).setScale
                    (2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
        return fileSizeString;
    }

    public static String getFormattedSize(File folder) {
        return formatFileSize(getFolderSize(folder));
    }


}
