/*
 * Routes broadcast intents by action string: two actions are reposted as EventBus events with
 * integer payloads 1 and 3 and string tags, and two others become empty messages with codes 2000
 * and 1000 on a Handler registered through the static setHandler.
 */
package com.didi.es.comm.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.didi.es.util.Logger;

import org.simple.eventbus.EventBus;

public class CommonAlarmReceiver extends BroadcastReceiver {

    /**
     * Static, so the Handler given to setHandler is shared by every receiver instance; while it is
     * null, the two Handler-bound actions are dropped.
     */
    private static Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An action that matches no branch falls through every check and is ignored.
        if (action.equals("action_repeat_check_answer")) {
            EventBus.getDefault().post(1, "ACTION_REPEAT_CHECK_ANSWER");
            Logger.log("----action_repeat_check_answer");
        } else if (action.equals("send_message_push")) {
            EventBus.getDefault().post(3, "ACTION_SEND_MESSAGE_PUSH");
        } else if (action.equals("send.passenger.position")) {
            if (handler != null) {
                handler.sendEmptyMessage(2000);
            }
        } else if (action.equals("check_free_secret_result")) {
            if (handler != null) {
                handler.sendEmptyMessage(1000);
            }
        }
    }

    public static void setHandler(Handler handler) {
        CommonAlarmReceiver.handler = handler;
    }
}
