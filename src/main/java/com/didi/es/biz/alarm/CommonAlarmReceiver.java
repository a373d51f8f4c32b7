/*
 * Turns alarm broadcasts into app events, choosing by the intent's action. Check-answer and
 * message-push actions post to EventBus with the same event ids and tags that PollingManager
 * posts, so subscribers get the same events from either source. The free-secret result action
 * sends message 1000 to a static handler registered through setHandler. Null intents and empty
 * actions are ignored.
 */
package com.didi.es.biz.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.didi.es.psngr.esbase.log.AppLogger;

import org.simple.eventbus.EventBus;

public class CommonAlarmReceiver extends BroadcastReceiver {

    /**
     * Static and shared by every receiver instance. It holds whichever handler was last passed to
     * setHandler.
     */
    private static Handler handler;
    public static final String ACTION_REPEAT_CHECK_ANSWER = "action_repeat_check_answer";

    public static final String ACTION_FIVE_MINUTE_POLLING = "five_minute_polling_action";

    public static final String ACTION_SEND_MESSAGE_PUSH = "send_message_push";

    public static final String ACTION_CHECK_FREE_SECRET_RESULT = "check_free_secret_result";

    //发送乘客位置
    public static final String ACTION_SEND_PASSENGER_POSITION = "send.passenger.position";



    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Ignores a null or empty action before logging, so only broadcasts with an action reach
        // the dispatch below.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        AppLogger.e("sign======2" + System.currentTimeMillis());

        if (action.equals(ACTION_REPEAT_CHECK_ANSWER)) {
            // The EventBus tag string selects which subscribers receive the MSG_ONE event.
            EventBus.getDefault().post(PollingManager.MSG_ONE, "ACTION_REPEAT_CHECK_ANSWER");
            AppLogger.d("----action_repeat_check_answer");
        } else if (action.equals(ACTION_SEND_MESSAGE_PUSH)) {
            EventBus.getDefault().post(PollingManager.MSG_SEND_MESSAGE_PUSH, "ACTION_SEND_MESSAGE_PUSH");
        } else if (action.equals(ACTION_SEND_PASSENGER_POSITION)) {

        } else if (action.equals(ACTION_CHECK_FREE_SECRET_RESULT)) {
            // Message 1000 goes out only while a handler is registered; otherwise the broadcast
            // has no effect.
            if (handler != null) {
                handler.sendEmptyMessage(1000);
            }
        }
    }

    public static void setHandler(Handler handler) {
        CommonAlarmReceiver.handler = handler;
    }
}
