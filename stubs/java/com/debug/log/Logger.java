// Stand-in for a debug logger (com.debug.log): writes through android.util.Log.
package com.debug.log;

import android.util.Log;

public class Logger {

    public static void i(String msg) {
        Log.i("Logger", msg);
    }
}
