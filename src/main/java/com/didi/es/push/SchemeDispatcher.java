/*
 * A UI-less activity that opens the app from a push notification. It first looks for a Xiaomi
 * message in the "key_message" extra. Failing that, it reads "push_data" from an intent whose URI
 * scheme is didiespush, treated as a GeTui push. The push JSON has its p_id reported to the
 * server. The app's entry activity is then started with the passenger URI and the raw push data
 * plus the push type name as extras. The activity finishes itself on every path through onCreate.
 */
package com.didi.es.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.es.push.model.PushType;
import com.didi.es.push.net.PushUploadCallback;
import com.didi.es.push.net.PushUploader;
import com.didi.es.push.util.PushLogger;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class SchemeDispatcher extends Activity {

    public static final String SCHEME = "didiespush";

    public static final String PASSENGER_URI = SCHEME + "://passenger";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushLogger.log("SchemeDispatcher", "onCreate", " onCreate.......");
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The URI path is tried only when handleMiPushIntent returns false, meaning there is no
        // "key_message" extra or reading it threw.
        if (!handleMiPushIntent()) {
            Uri uri = intent.getData();
            PushLogger.log("SchemeDispatcher", "onCreate", "GtPush Start.....");
            if (uri == null) {
                PushLogger.log("SchemeDispatcher", "onCreate", " GtPush.....uri is null");
                finish();
                return;
            }

            String scheme = uri.getScheme();
            PushLogger.log("SchemeDispatcher", "onCreate", "scheme=" + scheme);
            // The scheme match ignores case. A different scheme, or no extras, finishes without
            // dispatching anything.
            if (SCHEME.equalsIgnoreCase(scheme) && intent.getExtras() != null) {
                String pushData = intent.getExtras().getString("push_data");
                dispatchPushData(PushType.GEITUI, pushData);
            }
        }

        finish();
    }

    /**
     * Returns true whenever a "key_message" extra is present, even if its content is empty, so the
     * GeTui URI path is then skipped. Any exception, such as the extra not being a MiPushMessage,
     * is caught and yields false.
     */
    private boolean handleMiPushIntent() {
        PushLogger.log("SchemeDispatcher", "isMiPushReceive", "start.......");
        Intent intent = getIntent();
        try {
            Serializable msgObj = intent.getSerializableExtra("key_message");
            if (msgObj != null) {
                PushLogger.log("SchemeDispatcher", "isMiPushReceive", " msgObj !=null");

                MiPushMessage message = (MiPushMessage) msgObj;
                if (message == null || TextUtils.isEmpty(message.getContent())) {
                    PushLogger.log("SchemeDispatcher", "isMiPushReceive", " message is null or getContent is null.......");
                    return true;
                }

                byte[] data = message.getContent().getBytes();
                PushLogger.log("SchemeDispatcher", "isMiPushReceive", " data.length=" + (data != null ? data.length : 0));
                if (data == null || data.length < 1) {
                    return true;
                }
                dispatchPushData(PushType.XIAOMI, new String(data));
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Invalid JSON throws inside the try and is swallowed, so nothing is uploaded or launched. The
     * p_id is reported before the entry-info check, so it is sent even when the launch is then
     * aborted.
     */
    private void dispatchPushData(PushType pushType, String pushData) {
        try {
            PushLogger.log("SchemeDispatcher", "parseAppOutPushData", "pushData=" + pushData + ",pushType=" + pushType);
            if (TextUtils.isEmpty(pushData)) {
                return;
            }

            JSONObject msgObj = new JSONObject(pushData);
            // A missing p_id becomes an empty string, and uploadPushId then sends nothing.
            String pid = msgObj.optString("p_id", "");
            uploadPushId(pid);

            EntryInfo entryInfo = EntryInfoProvider.getInstance().getEntryInfo();
            // The entry activity is targeted by explicit package and class name, so both must be
            // known or no activity is started.
            if (entryInfo == null || TextUtils.isEmpty(entryInfo.getEntryActivityName()) || TextUtils.isEmpty(entryInfo.getAppPackageName())) {
                PushLogger.log("SchemeDispatcher", "parseAppOutPushData", "getEntryActivityName is null || getAppPackageName=null");
                return;
            }

            Intent if_ = new Intent();
            if_.setData(android.net.Uri.parse(PASSENGER_URI));
            Bundle bundle = new Bundle();

            bundle.putString("push_data", pushData);
            bundle.putString("push_type", pushType.getName());
            if_.putExtras(bundle);

            if_.setClassName(entryInfo.getAppPackageName(), entryInfo.getEntryActivityName());
            // SINGLE_TOP delivers the intent to onNewIntent when the entry activity is already on
            // top, instead of stacking a second instance.
            if_.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(if_);
            PushLogger.log("SchemeDispatcher", "parseAppOutPushData", "startActivity ok...");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the push id with the constant 4. The callback only logs whether a response arrived,
     * and any exception is swallowed.
     */
    private void uploadPushId(final String pushId) {
        try {
            if (!TextUtils.isEmpty(pushId)) {
                PushLogger.log("SchemeDispatcher", "uploadPushMessage", "pid=" + pushId);
                PushUploader.uploadPushMessage(getApplicationContext(), pushId, 4, new PushUploadCallback() {
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        PushLogger.log("SchemeDispatcher", "uploadPushMessage", "onResponse response=" + (response == null ? "null" : "ok"));
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
