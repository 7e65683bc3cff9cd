// Stand-in for a log utility (com.log.util): init sets whether to log and the tag; log and error
// write through android.util.Log.
package com.log.util;

import android.util.Log;

public class LogUtils {

    private static boolean showLog = true;
    private static String tag = "LogUtils";

    public static void init(boolean show, String logTag) {
        showLog = show;
        tag = logTag;
    }

    public static void log(Object msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(Object msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
