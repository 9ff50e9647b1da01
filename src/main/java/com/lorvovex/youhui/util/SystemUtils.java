/*
 * Gathers small device and drawing helpers. They set the alpha of a color int, find a caller's
 * stack frame for Logger, read the SDK level, and check connectivity and installed packages. They
 * also render a QR code into a Bitmap with ZXing: the text is encoded into a module matrix at the
 * requested pixel size, then copied pixel by pixel into an RGB_565 bitmap.
 */
package com.lorvovex.youhui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class SystemUtils {


    /**
     * 计算透明色。改颜色的alpha通道值会被替换成改变量
     *
     * @param alpha 需要新设置的alpha通道值 [0,1]
     * @param color 原本的color有效通道值为最后六位0x00xxxxxx其中前两位为透明度
     * @return 透明色有效通道值为 0xAAxxxxxx 0xAA为新设置的透明度
     */
    public static int withAlpha(float alpha, int color) {
        // 通过掩码清除alpha
        color &= 0x00FFFFFF;
        // 过滤非法取值，并通过移位设置新alpha
        int newColor = Math.min(255, Math.max(0, (int) (255 * alpha))) << 24;

        // The alpha is clamped to 0..255 before the shift. For example, 0.5 with 0xFF336699 gives
        // 127<<24 plus 0x336699, which is 0x7F336699. Adding works because the shifted alpha and
        // the low 24 bits do not overlap.
        return newColor + color;
    }

    public static StackTraceElement getCallerElement() {
        // The fixed index fits the call chain used by Logger.error. Called from any other depth,
        // it returns a different frame.
        return Thread.currentThread().getStackTrace()[4];
    }


    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK holds the level as a string. If it does not parse, 0 is returned.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }

    public static boolean isNetworkConnected(final Context context) {
        final ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = con.getActiveNetworkInfo();
        // No active network (null info) counts as not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static Bitmap createSquareQrCode(final String content, final int size) {

        return encodeQrCode(content, size, size);
    }

    public static Bitmap encodeQrCode(final String content, final int widthPix, final int heightPix) {
        Bitmap qrImage = null;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // MARGIN 1 keeps a one-module quiet zone instead of ZXing's wider default. The UTF-8
            // character set lets non-ASCII text encode.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Set modules become 0x000000, which renders black because RGB_565 keeps no
                    // alpha, and all other modules become white. Pixels are stored row by row at y
                    // * widthPix + x.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = 0x000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            qrImage = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qrImage;
    }

    public static boolean isPackageInstalled(@NonNull Context context, String packageName) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Any lookup failure, including a runtime error from the package service, reports the
            // package as not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        } catch (RuntimeException e) {
        }
        return installed;
    }

}
