/*
 * Shows toast messages from any thread by posting to the main looper, and reuses one shared Toast
 * so a new message replaces the current text instead of queuing behind it.
 */
package com.pelralia.operator.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;
    private static Object lock = new Object();

    public static void show(final Context context, final String msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showWithDuration(final Context context, final String msg, final int duration) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lock guards the shared toast field while it is created or updated.
                        synchronized (lock) {
                            if(toast != null) {
                                toast.setText(msg);
                                toast.setDuration(duration);
                            }else {
                                // Only the first call's context is used; later calls change only
                                // the text and duration.
                                toast = Toast.makeText(context, msg, duration);
                            }
                            toast.show();
                        }
                    }
                });
            }
        }).start();
    }
}
