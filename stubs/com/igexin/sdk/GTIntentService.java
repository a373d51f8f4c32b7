// Stand-in for the Getui push SDK's callback service: the SDK is not served. Its callbacks are
// driven by the intent the service is started with (extras "action" and "client_id" or "payload").
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    public static final String EXTRA_ACTION = "action";
    public static final String ACTION_CLIENT_ID = "client_id";
    public static final String ACTION_PAYLOAD = "payload";

    public abstract void onReceiveServicePid(android.content.Context context, int pid);

    public abstract void onReceiveClientId(android.content.Context context, String clientId);

    public abstract void onReceiveMessageData(android.content.Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(android.content.Context context, boolean online);

    public abstract void onReceiveCommandResult(android.content.Context context, GTCmdMessage cmdMessage);

    /**
     * Only the client id and payload callbacks are driven here; the pid, online-state and command
     * callbacks are never called in this stub, unlike Getui's SDK.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getStringExtra(EXTRA_ACTION);
            if (ACTION_CLIENT_ID.equals(action)) {
                onReceiveClientId(this, intent.getStringExtra(ACTION_CLIENT_ID));
            } else if (ACTION_PAYLOAD.equals(action)) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(ACTION_PAYLOAD)));
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
