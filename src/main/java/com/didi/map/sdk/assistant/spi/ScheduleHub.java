/*
 * Passes static calls on to a single registered ScheduleListener. The hub holds the listener only
 * weakly, so it does not keep the listener alive. Each call does nothing when no listener was set
 * or the listener has been collected, and isRunning then returns false.
 */
package com.didi.map.sdk.assistant.spi;

import java.lang.ref.WeakReference;

public class ScheduleHub {
    /**
     * Null until setListener is first called. After that it may still hold a cleared reference.
     */
    private static WeakReference<ScheduleListener> listener;

    public static void cancel() {
        if (listener != null) {
            ScheduleListener scheduleListener = listener.get();
            if (scheduleListener != null) {
                scheduleListener.onCancel();
            }
        }
    }

    public static void reset() {
        if (listener != null) {
            ScheduleListener scheduleListener = listener.get();
            if (scheduleListener != null) {
                // reset is the same as scheduling with a delay of 0.
                scheduleListener.onSchedule(0L);
            }
        }
    }

    /**
     * @param delay 延时时间
     */
    public static void schedule(long delay) {
        if (listener != null) {
            ScheduleListener scheduleListener = listener.get();
            if (scheduleListener != null) {
                scheduleListener.onSchedule(delay);
            }
        }
    }

    public static boolean isRunning() {
        if (listener != null) {
            ScheduleListener scheduleListener = listener.get();
            if (scheduleListener != null) {
                return scheduleListener.isRunning();
            }
        }
        // With no live listener, nothing is reported as running.
        return false;
    }

    public static void setListener(ScheduleListener scheduleListener) {
        // Replaces any earlier listener. Passing null gives a reference whose get() returns null,
        // so every call becomes a no-op.
        listener = new WeakReference<>(scheduleListener);
    }


    public interface ScheduleListener {

        /**
         * @param delay 延时时间
         */
        void onSchedule(long delay);

        void onCancel();

        boolean isRunning();
    }
}
