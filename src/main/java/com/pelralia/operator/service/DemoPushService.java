/*
 * Extends Service but overrides only onBind, which returns null, so no client can bind to it.
 */
package com.pelralia.operator.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 交给个推 PushManager.initialize 的推送服务，本身不做事
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
