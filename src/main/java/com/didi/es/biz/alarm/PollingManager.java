/*
 * Polls by a Handler loop that posts to EventBus. start queues a check-answer message and a push
 * message. Each time a message is handled it posts its event and queues itself again, giving a
 * check every 10 s and a push every 3 s. stop sets the static paused flag and clears the handler's
 * queue, which ends both loops. The static handler is created on whichever thread first loads the
 * class and uses that thread's Looper.
 */
package com.didi.es.biz.alarm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.simple.eventbus.EventBus;

/**
 * Handler-based periodic posting of check-answer and message-push events to the EventBus.
 */
public class PollingManager {

    private static final boolean ENABLED = true;

    private static final long PUSH_INTERVAL_MS  = 3_000L;
    private static final long CHECK_INTERVAL_MS = 10_000L;
    private static final long SHORT_DELAY_MS    = 1_000L;

    /**
     * MSG_ONE is the EventBus event for check-answer. MSG_REPEAT_CHECK_ANSWER is only the
     * handler's message code.
     */
    public static final int MSG_ONE               = 1;
    public static final int MSG_REPEAT_CHECK_ANSWER = 2;
    public static final int MSG_SEND_MESSAGE_PUSH = 3;

    @SuppressWarnings("unused")
    private final Intent placeholderIntent = null;
    @SuppressWarnings("unused")
    private final Intent placeholderIntentAlt = null;

    private static PollingManager instance;
    private static final Handler handler = new PollingHandler();

    /**
     * Static, so it is shared by the handler and the singleton. While it is true, a handled
     * message is dropped without being queued again.
     */
    private static boolean paused = false;

    // ---- Polling handler ----

    private static class PollingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REPEAT_CHECK_ANSWER:
                    // Returning here skips the reschedule, so that loop ends for good until start
                    // runs again.
                    if (paused) return;
                    EventBus.getDefault().post(MSG_ONE, "ACTION_REPEAT_CHECK_ANSWER");
                    scheduleRepeatCheck();
                    break;
                case MSG_SEND_MESSAGE_PUSH:
                    if (paused) return;
                    EventBus.getDefault().post(MSG_SEND_MESSAGE_PUSH, "ACTION_SEND_MESSAGE_PUSH");
                    schedulePush();
                    break;
            }
        }
    }

    private static void scheduleRepeatCheck() {
        handler.sendEmptyMessageDelayed(MSG_REPEAT_CHECK_ANSWER, CHECK_INTERVAL_MS);
    }

    private static void schedulePush() {
        handler.sendEmptyMessageDelayed(MSG_SEND_MESSAGE_PUSH, PUSH_INTERVAL_MS);
    }

    // ---- PollingManager singleton API ----

    public static PollingManager getInstance() {
        if (instance == null) instance = new PollingManager();
        return instance;
    }

    /**
     * Each call queues one more message of each kind. Calling start twice without stop runs two
     * loops, which doubles the event rate.
     */
    public void start() {
        running = true;
        paused = false;
        scheduleRepeatCheck();
        schedulePush();
    }

    public void stop() {
        running = false;
        paused = true;
        handler.removeMessages(MSG_REPEAT_CHECK_ANSWER);
        handler.removeMessages(MSG_SEND_MESSAGE_PUSH);
        // Removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    // whether polling has been started
    public static boolean running = false;
}
