// Stand-in for com.didi.beatles.im.access.IMEngine: the IM SDK's engine and its context (outside code).
package com.didi.beatles.im.access;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.didi.beatles.im.IMContextInfoHelper;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.core.IMSessionMessageListener;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.activity.IMChatActivity;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMDeleteAllHelpMessageCallBack;
import com.didi.beatles.im.module.entity.IMBusinessParam;
import com.didi.beatles.im.module.entity.IMMessage;
import com.didi.beatles.im.service.IMServiceProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's entry to IM. Once started with the app's context and assister, it takes the IM pushes
 * that the app receives into the sessions of IMManager, and opens the chat of a session.
 */
public class IMEngine implements IMNotifyLister {

    private static final String TAG = "IMEngine";
    private static IMEngine sInstance;
    private static final Map<Integer, IMBusinessConfig> sBusinessConfigs = new HashMap<>();

    private final Context mAppContext;
    private IMContext mIMContext;

    private IMEngine(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static synchronized IMEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IMEngine(context);
        }
        return sInstance;
    }

    public synchronized void initIMEngine(IMContext imContext, IMAssister assister) {
        mIMContext = imContext;
        IMContextInfoHelper.init(mAppContext, imContext);
        IMServiceProvider.getInstance().init();
        if (assister != null) {
            assister.createPushChannel(this);
        }
    }

    /**
     * Stops taking pushes and drops the sessions, as at logout.
     */
    public synchronized void destroyIMEngine() {
        mIMContext = null;
        IMManager.getInstance().getSessionModel().clearHolders();
        IMServiceProvider.getInstance().destroy();
    }

    public IMContext getIMContext() {
        return mIMContext;
    }

    @Override
    public void onPushArrive(String content, int type) {
        if (mIMContext == null) {
            return;
        }
        try {
            JSONObject push = new JSONObject(content);
            long sessionId = push.getLong("session_id");
            IMMessage message = new IMMessage(sessionId, push.optLong("sender_uid"),
                    push.optString("content"), System.currentTimeMillis());
            IMManager.getInstance().addMessage(message, IMChatActivity.isShowing(sessionId));
        } catch (JSONException e) {
            Log.w(TAG, "not an IM message: " + content);
        }
    }

    public static void registerBusinessConfig(Context context, int businessId, IMBusinessConfig config) {
        synchronized (sBusinessConfigs) {
            sBusinessConfigs.put(businessId, config);
        }
    }

    public static void addSessionMessageListener(IMSessionMessageListener listener) {
        IMManager.getInstance().addSessionMessageListener(listener);
    }

    public static void removeSessionMessageListener(IMSessionMessageListener listener) {
        IMManager.getInstance().removeSessionMessageListener(listener);
    }

    /**
     * Deletes the messages of every helper session.
     */
    public static void deleteAllHelperMsg(IMDeleteAllHelpMessageCallBack callBack) {
        IMManager.getInstance().deleteHelperSessions();
        if (callBack != null) {
            callBack.onResult(IMDeleteAllHelpMessageCallBack.CODE_DELETED);
        }
    }

    /**
     * Opens the chat of the param's session.
     */
    public static void startChatDetailActivity(Activity activity, IMBusinessParam param) {
        if (activity == null || param == null) {
            return;
        }
        Intent intent = new Intent(activity, IMChatActivity.class);
        intent.putExtra(IMChatActivity.EXTRA_PARAM, param);
        activity.startActivity(intent);
    }
}
