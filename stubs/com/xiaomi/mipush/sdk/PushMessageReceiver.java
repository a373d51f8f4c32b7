// Stand-in for the Xiaomi push SDK's broadcast receiver: the SDK is not served. A broadcast with
// the extra "key_command" (MiPushCommandMessage) or "key_message" (MiPushMessage) drives the
// matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String KEY_COMMAND = "key_command";
    public static final String KEY_MESSAGE = "key_message";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Object command = intent.getSerializableExtra(KEY_COMMAND);
        Object message = intent.getSerializableExtra(KEY_MESSAGE);
        if (command instanceof MiPushCommandMessage) {
            // Every command reaches this callback here, whatever its name; the Xiaomi SDK sends
            // only register results to it.
            onReceiveRegisterResult(context, (MiPushCommandMessage) command);
            onCommandResult(context, (MiPushCommandMessage) command);
        } else if (message instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * Never called in this stub, unlike the SDK, which calls it on notification clicks.
     */
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
