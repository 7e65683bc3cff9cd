/*
 * Process-wide setup that runs when the application starts: it initialises the Baidu map SDK,
 * logging, a shared OkHttp client for OkHttpUtils, the GalleryFinal picker with its theme and
 * functions, crash reporting, the X5 web engine and LeakCanary. It also owns a static
 * MessageHandler: code posts a message with what 0 and a PushModel to have a system notification
 * shown. The handler is created in onCreate, so sendMessage only works after the application has
 * started.
 */
package com.pelralia.operator;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.g;

import com.baidu.mapapi.SDKInitializer;
import com.log.util.LogUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.pelralia.operator.loader.PicassoImageLoader;
import com.pelralia.operator.model.PushModel;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OperatorApplication extends Application {

    private static MessageHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(getApplicationContext());

        LogUtils.init(false, "apptag");

        // Every request made through OkHttpUtils uses this client: the com.a.a.a_2 interceptor
        // runs first, then the logger, with 10-second connect and read timeouts.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new com.a.a.a_2(getApplicationContext()))
                .addInterceptor(new LoggerInterceptor("apptag", true))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);

        // The gallery theme is built from the app's primary and dark primary colours, white, and a
        // translucent black with alpha 95 of 255.
        g coreConfig = new g.a_2()
                .b(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                .a(Color.WHITE)
                .f(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                .g(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark))
                .c(Color.argb(95, 0, 0, 0))
                .d(getApplicationContext().getResources().getColor(R.color.colorPrimary))
                .a();

        // Enables camera, editing, square-only cropping, rotation and preview in the picker.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();

        PicassoImageLoader imageLoader = new PicassoImageLoader();

        // The core config combines the context, the Picasso-based loader and the theme above, and
        // the function config is added before building.
        GalleryFinal.init(new cn.finalteam.galleryfinal.a_2.a_3(getApplicationContext(), imageLoader, coreConfig).a(functionConfig).a());

        com.d.b.b_2.a(getApplicationContext(), com.d.b.b_2.a_2.E_UM_NORMAL);
        com.d.b.b_2.a(true);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("app", " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);

        // Created during onCreate on the main thread, so its messages are handled on the main
        // looper.
        if (handler == null) {
            handler = new MessageHandler();
        }
        // LeakCanary's analysis runs in a separate process that also creates this Application, so
        // installing is skipped there.
        if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(this)) {
            com.squareup.leakcanary.LeakCanary.install(this);
        }
    }

    /**
     * Posts from any thread. A message with what 0 and a PushModel in obj shows a notification,
     * and other codes are ignored.
     */
    public static void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public PendingIntent getDefaultIntent(int flags) {
        // Wraps an empty Intent in an activity PendingIntent with request code 1 and the caller's
        // flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, new Intent(), flags);
        return pendingIntent;
    }

    private void showNotification(PushModel pushModel) {
        // The current time in ms, cut to an int, serves as the notification id, so successive
        // pushes normally get separate entries instead of replacing one another.
        int notiId = (int) System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder building = new NotificationCompat.Builder(this);
        // Title and body come from the push. A tap cancels the notification, and sound and
        // vibration use the defaults.
        building.setContentTitle(pushModel.getTitle())
                .setContentText(pushModel.getBody())
                .setContentIntent(getDefaultIntent(Notification.FLAG_AUTO_CANCEL))
                .setFullScreenIntent(getDefaultIntent(Notification.FLAG_AUTO_CANCEL), false)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.icon_app);

        Notification notification = building.build();

        notificationManager.notify(notiId, notification);
    }

    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled, and its obj must be a PushModel or the cast throws.
            switch (msg.what) {
                case 0:
                    showNotification((PushModel) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
