/*
 * Sends error messages either to an installed LogPrinter or to Logcat. Each message is tagged with
 * the calling class, method and line taken from the stack. Nothing is output until the public
 * enabled flag is set to true. A non-empty tagPrefix is joined to the tag with a colon.
 */
package com.lorvovex.youhui.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
    public static String tagPrefix = "";

    public static LogPrinter listener;

    public static boolean verboseEnabled = true;
    public static boolean enabled = false;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;

    private static String formatCaller(final StackTraceElement caller) {
        String classname = caller.getClassName();
        classname = classname.substring(classname.lastIndexOf(".") + 1);
        final String tag = String.format("%s.%s(L:%d)", classname,
                caller.getMethodName(), caller.getLineNumber());
        return TextUtils.isEmpty(tagPrefix) ? tag : tagPrefix + ":" + tag;
    }

    public static void error(String message) {
        if (enabled) {
            // getCallerElement reads a fixed stack depth. Adding or removing a method between
            // error and that call shifts which frame is reported.
            final String formattedTag = formatCaller(SystemUtils.getCallerElement());
            if (listener != null) {
                listener.printError(formattedTag, message);
            } else {
                Log.e(formattedTag, message);
            }
        }
    }

    /**
     * 设置后日志交由它输出，不再写入Logcat
     */
    public interface LogPrinter {

        void printError(String tag, String message);
    }
}
