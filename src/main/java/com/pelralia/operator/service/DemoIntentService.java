/*
 * Receives messages from the push SDK's intent service, parses each transmitted payload as JSON
 * into a PushModel and passes it to the application inside an android.os.Message whose what is 0.
 * The process id, client id, online state and command result callbacks shown here have empty
 * bodies, so only transmitted messages reach the application.
 */
package com.pelralia.operator.service;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.pelralia.operator.OperatorApplication;
import com.pelralia.operator.model.PushModel;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */

public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            // Any exception from parsing or dispatch is swallowed, and an empty payload parses to
            // null, so a malformed payload is dropped without reaching the application.
            try {
                PushModel pushModel = JSON.parseObject(data, PushModel.class);
                if (pushModel != null) {
                    dispatchPushModel(pushModel, 0);
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    /**
     * Message.obtain takes an instance from the shared pool, and OperatorApplication.sendMessage
     * receives it with the model in obj.
     */
    private void dispatchPushModel(PushModel model, int what) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = model;
        OperatorApplication.sendMessage(msg);
    }
}
