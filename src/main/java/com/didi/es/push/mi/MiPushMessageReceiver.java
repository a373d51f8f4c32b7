/*
 * Receives Xiaomi push callbacks, of which only command results do real work. When a register
 * command succeeds, it keeps the registration id, saves it under "push_mi_key", and uploads it in
 * the background through PushExecutor and PushUploader. The upload is skipped when the id matches
 * "push_mi_old_key". That key is written only after a response reports code 0, so a failed or
 * rejected upload is retried on a later command result.
 */
package com.didi.es.push.mi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.es.push.storage.PushPreferences;
import com.didi.es.push.net.PushResponse;
import com.didi.es.push.net.PushUploadCallback;
import com.didi.es.push.net.PushUploader;
import com.didi.es.push.util.PushExecutor;
import com.didi.es.push.util.PushLogger;
import com.didi.hotpatch.Hack;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

public class MiPushMessageReceiver extends PushMessageReceiver {
    /**
     * Stays set across callbacks on the same receiver instance, so a non-register command result
     * reuses the last registered id.
     */
    private String mRegId;
    private Context mContext;

    public MiPushMessageReceiver() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        mContext = context;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onCommandResult(final Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Takes the first command argument, or null when the list is null or empty; for a register
        // command this is the new id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // Only a successful register (result code 0) replaces the id; a failed register keeps any
        // earlier id.
        if ("register".equals(command)
                && message.getResultCode() == 0L) {
            mRegId = cmdArg1;
        }
        PushLogger.log("MiPushMessageReceiver", "onCommandResult", "mRegId=" + mRegId);
        // With no id yet, nothing is stored or uploaded.
        if (TextUtils.isEmpty(mRegId)) return;
        // The current id is saved on every result that has an id, even when no upload follows.
        PushPreferences.put(context, "push_mi_key", mRegId);
        String oldId = PushPreferences.get(context, "push_mi_old_key");
        // Upload the id only when it differs from the last successfully uploaded one
        if (TextUtils.isEmpty(oldId) || !mRegId.equals(oldId)) {
            PushExecutor.execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable ignored) {
                        }
                    }
                }

                @Override
                public void run() {
                    PushLogger.log("MiPushMessageReceiver", "onCommandResult", "start uploadId mRegId=" + mRegId);
                    PushUploader.upload(context, "MIPush", new PushUploadCallback() {
                        {
                            if (Boolean.FALSE) {
                                try {
                                    System.out.println(Hack.class);
                                } catch (Throwable ignored) {
                                }
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response != null) {
                                PushResponse pushResponse = new PushResponse();
                                // string() reads the whole body once and closes it, so the same
                                // text is used for parsing and logging.
                                String body = response.body().string();
                                pushResponse.parse(body);
                                PushLogger.log("MiPushMessageReceiver", "upload mi Id ", "onResponse =" + body);
                                // A code of 0 means the server accepted the id; recording it here
                                // stops later results with the same id from uploading again.
                                if (pushResponse.getCode() == 0) {
                                    PushPreferences.put(context, "push_mi_old_key", mRegId);
                                }
                            }
                        }
                    });
                }
            }, 1500L);
        }
    }
}
