/*
 * A GeTui SDK service that handles two callbacks and leaves the others empty. For message data it
 * parses the payload as JSON. It hands the raw payload to GtPushRouter when "payload_type" is
 * non-empty, and reports the "p_id" with the constant 2. For a new client id it stores the id,
 * then, if it differs from the last id the server accepted, uploads it after 1.5 seconds. A
 * response code of 0 saves the id as "push_getui_old_key", so the same id is not uploaded again.
 */
package com.didi.es.push.gt.service;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.push.gt.handler.GtPushRouter;
import com.didi.es.push.net.PushResponse;
import com.didi.es.push.net.PushUploadCallback;
import com.didi.es.push.net.PushUploader;
import com.didi.es.push.storage.PushPreferences;
import com.didi.es.push.util.PushExecutor;
import com.didi.es.push.util.PushLogger;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GTPushIntentService extends GTIntentService {

    private static final String TAG = "GTPushIntentService";

    public GTPushIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushLogger.log(TAG, "onReceiveMessageData", "start...");
        if (msg == null) {
            return;
        }

        byte[] payload = msg.getPayload();
        // Null or zero-length payloads are dropped before any parsing or upload.
        if (payload == null || payload.length == 0) {
            return;
        }

        String receiveData = new String(payload);
        String payloadType;
        String pid;
        try {
            PushLogger.log(TAG, "onReceiveMessageData", "receiveData=" + receiveData);
            JSONObject jo = new JSONObject(receiveData);
            payloadType = jo.optString("payload_type", "");
            pid = jo.optString("p_id", "");
        } catch (Throwable e) {
            PushLogger.log(TAG, "onReceiveMessageData", "receiveData err=" + e);
            e.printStackTrace();
            return;
        }

        if (!TextUtils.isEmpty(payloadType)) {
            // The raw payload string is passed, not the parsed JSONObject.
            GtPushRouter.getInstance().dispatch(context, receiveData);
        }

        // Runs whether or not the message was routed. An empty pid is skipped inside uploadPushId.
        uploadPushId(context, pid, 2);
    }

    @Override
    public void onReceiveClientId(final Context context, final String clientId) {
        PushLogger.log(TAG, "onReceiveClientId", "clientId=" + clientId);
        if (TextUtils.isEmpty(clientId)) {
            return;
        }

        // The current id is saved on every callback, whatever happens to the upload.
        PushPreferences.putString(context, "push_getui_key", clientId);
        String oldClientId = PushPreferences.getString(context, "push_getui_old_key");

        // Upload the client id only when it differs from the last successfully uploaded one
        if (TextUtils.isEmpty(oldClientId) || !oldClientId.equals(clientId)) {

            // The upload waits 1500 ms on PushExecutor. The callback captures this clientId, which
            // is what gets saved on success.
            PushExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushLogger.log(TAG, "onReceiveClientId", "start uploadId clientId=" + clientId);
                    PushUploader.uploadClientId(context, "GTPush", new PushUploadCallback() {

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null) {
                                PushResponse pushResponse = new PushResponse();
                                // Reading the body consumes it, and an IOException from this read
                                // propagates out of the callback.
                                String resonseStr = response.body().string();
                                pushResponse.parse(resonseStr);
                                PushLogger.log(TAG, "upload gt id", "onResponse =" + resonseStr);

                                // Only code 0 records the id. For example, with old key "A" and
                                // new id "B", a success stores "B", so a later "B" callback skips
                                // the upload. Any failure leaves "A", so "B" is retried next time.
                                if (pushResponse.getCode() == 0) {
                                    PushPreferences.putString(context, "push_getui_old_key", clientId);
                                }
                            }
                        }
                    });
                }
            }, 1500L);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    /**
     * Passes the given int straight through to the upload. The callback reads the body without
     * checking the response for null.
     */
    private void uploadPushId(Context context, String pid, int trueOrFalse) {
        PushLogger.log(TAG, "uploadPushMsg", "start pid" + pid);
        if (!TextUtils.isEmpty(pid)) {
            PushUploader.uploadPushMessage(context, pid, trueOrFalse, new PushUploadCallback() {

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    PushLogger.log(TAG, "uploadPushMsg", "onResponse =" + new String(response.body().string()));
                }
            });
        }
    }
}
