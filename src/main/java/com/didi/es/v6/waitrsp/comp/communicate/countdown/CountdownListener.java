/*
 * Callbacks from CountdownController: a tick with the remaining milliseconds, then finish.
 */
package com.didi.es.v6.waitrsp.comp.communicate.countdown;

public interface CountdownListener {
    void onTick(long millisUntilFinished);
    void onFinish();
}
