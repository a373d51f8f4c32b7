package com.didi.es.travel.timer;

/**
 * Callbacks of a {@link CountdownTimer}, all on the main thread. Each has an empty default, so a
 * caller overrides only the ones it needs.
 */
public interface CountdownCallback {

    /** Once, when the timer starts. */
    default void onStart() {
    }

    /** Once each interval while the timer runs. */
    default void onTick() {
    }

    /** Once each interval while the timer runs, right after {@link #onTick()}. */
    default void onLoop() {
    }

    /** When the timer is stopped, before {@link #onFinish()}. */
    default void onStop() {
    }

    /** When the timer is stopped: the countdown is over. */
    default void onFinish() {
    }

    /** When the timer is cancelled; no finish follows. */
    default void onCancel() {
    }
}
