// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk): an IntentService that turns
// each push Intent (payload bytes under EXTRA_PAYLOAD, see PushManager.deliverPayload) into
// onReceiveMessageData. onHandleIntent is public so a test can hand it an Intent directly.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public static final String EXTRA_PAYLOAD = "payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Only onReceiveMessageData is ever called here; the Getui SDK also calls the client-id,
        // online-state, pid and command callbacks.
        onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
