// Stand-in for the Getui push SDK's PushManager (com.igexin.sdk): initialize starts the given push
// service, registerPushIntentService keeps the service that receives pushes, bindAlias and
// unBindAlias keep the alias. deliverPayload stands in for the push server's side: it sends a
// push to the registered GTIntentService as an Intent carrying the payload bytes.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static PushManager instance;

    private Class<? extends GTIntentService> intentService;
    private String alias;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /**
     * Only keeps the alias in memory and always returns true; the Getui SDK binds it on its server
     * and reports the outcome as a command message.
     */
    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    /** Push-server side: sends a push with this payload to the registered GTIntentService. */
    public void deliverPayload(Context context, byte[] payload) {
        context.startService(new Intent(context, intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }
}
