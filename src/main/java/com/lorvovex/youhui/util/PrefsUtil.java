/*
 * Wraps Android SharedPreferences as static helpers that read and write strings, ints, booleans,
 * longs and serialized objects, where the first argument names the preference file and the second
 * the entry in it. The primitive helpers share one stored Context through getPrefs, which init
 * sets and which otherwise falls back to the application instance on first use. The object helpers
 * take their own Context and keep each value as a Base64 string of its Java-serialized bytes.
 * Every write is committed synchronously before returning.
 */
package com.lorvovex.youhui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lorvovex.youhui.AppApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

/**
 * 保存一些配置文件的地方
 *
 */
public class PrefsUtil {

    /**
     * Shared by every primitive helper through getPrefs; stays null until init runs or getPrefs
     * first falls back to the application context.
     */
    private static Context mContext;

    /**
     * Optional: if skipped, getPrefs fills the context lazily, so calling this early only decides
     * which Context is used.
     */
    public static void init(Context context) {
        mContext = context;
    }

    /*---------------------------------------获取文件---------------------------------------*/
    private static SharedPreferences getPrefs(String key) {
        // Lazy fallback so the helpers still work when init was never called.
        if (mContext == null) {
            mContext = AppApplication.getInstance().getApplicationContext();
        }
        // 获取私有的操作权限,用于写入
        return mContext.getSharedPreferences(key,
                Context.MODE_PRIVATE);
    }

    //------------------------------存储String数据---------------------------------------//

    // 存储String数据
    public static void putString(String fileKey, String key, String value) {
        SharedPreferences pref = getPrefs(fileKey);
        SharedPreferences.Editor editor = pref.edit();// 获取编辑器
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is on disk once this
        // returns.
        editor.commit();
    }

    // 取出String数据
    public static String getString(String fileKey, String key) {
        SharedPreferences pref = getPrefs(fileKey);
        // A missing entry comes back as an empty string, so callers cannot tell an absent value
        // from a stored empty one.
        return pref.getString(key, "");
    }

    //--------------------------------存储int数据---------------------------------------//
    // 存储int数据
    public static void putInt(String fileKey, String key, int value) {
        SharedPreferences pref = getPrefs(fileKey);
        SharedPreferences.Editor editor = pref.edit();// 获取编辑器
        editor.putInt(key, value);
        editor.commit();
    }

    // 取出int数据
    public static int getInt(String fileKey, String key, int defaultValue) {
        SharedPreferences pref = getPrefs(fileKey);
        return pref.getInt(key, defaultValue);
    }

    //--------------------------------存储boolean数据---------------------------------------//
    // 存储boolean数据
    public static void putBoolean(String fileKey, String key, boolean value) {
        SharedPreferences pref = getPrefs(fileKey);
        SharedPreferences.Editor editor = pref.edit();// 获取编辑器
        editor.putBoolean(key, value);
        editor.commit();
    }

    //取出Boolean数据
    public static boolean getBoolean(String fileKey, String key) {
        // Missing entries read as false; use getBooleanDefault when absence must mean true.
        return getBooleanDefault(fileKey, key, false);
    }

    public static boolean getBooleanDefault(String fileKey, String key, boolean defaultValue) {
        SharedPreferences pref = getPrefs(fileKey);
        return pref.getBoolean(key, defaultValue);
    }

    //--------------------------------存储Long数据---------------------------------------//
    // 存储long数据
    public static void putLong(String fileKey, String key, long value) {
        SharedPreferences pref = getPrefs(fileKey);
        SharedPreferences.Editor editor = pref.edit();// 获取编辑器
        editor.putLong(key, value);
        editor.commit();
    }

    //取出long数据
    public static long getLong(String fileKey, String key) {
        SharedPreferences pref = getPrefs(fileKey);
        // Missing entries read as 0.
        return pref.getLong(key, 0);
    }

    //--------------------------------存储Object对象数据---------------------------------------//
    public static <T> void putObject(Context context, String key, String tag, T object) {
        // Uses the caller's Context rather than the shared one, so init has no effect on object
        // storage.
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        if (object != null) {
            try {
                ByteArrayOutputStream root = new ByteArrayOutputStream();
                ObjectOutputStream os = new ObjectOutputStream(root);
                os.writeObject(object);
                // Serialized bytes are Base64-encoded because SharedPreferences can only hold
                // text; the object graph must be Serializable or writeObject throws.
                String base64 = new String(Base64.encode(root.toByteArray(), Base64.DEFAULT));
                ed.putString(tag, base64);
                ed.commit();
            } catch (IOException e) {
                // On failure nothing is committed, so any earlier value under this tag is kept.
                e.printStackTrace();
            }
        } else {
            // Writing null through the editor removes the entry, so a later getObject returns
            // null.
            ed.putString(tag, null);
            ed.commit();
        }
    }

    public static <T> T getObject(Context context, String key, String tag) {
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        T object = null;
        try {
            // An absent or removed tag reads as "" and skips decoding, leaving the result null.
            String base64 = sp.getString(tag, "");
            if (!TextUtils.isEmpty(base64)) {
                byte[] base64Bytes = Base64.decode(base64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                // Unchecked cast: a type mismatch does not fail here but at the caller's first use
                // of the result.
                object = (T) ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Any decode or deserialization failure is only printed, and null is returned just as for
        // a missing entry.
        return object;
    }
}
