/*
 * Runs the start page's skip countdown. A `Timer` fires roughly every 950 ms on its own thread and
 * sends a message to a `Handler`. The handler builds text such as "3 跳过", pushes it to the view
 * and stops the timer once the count has gone below zero. A click stops the countdown and
 * publishes `event_skip_start_page`. If the repository has no data for the start-activity banner,
 * the view is hidden and no timer is created.
 */
package com.didi.es.biz.common.startpage.skipcomp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;

import com.didi.component.core.event.BaseEventPublisher;
import com.didi.es.biz.operate.BannerId;
import com.didi.es.biz.common.startpage.backgroundcomp.OperationsRepository;
import com.didi.es.psngr.es.biz.common.R;

import java.util.Timer;
import java.util.TimerTask;

public class SkipPresenter extends SkipContract.Presenter {
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Starts at 3000 and drops by 1000 per tick, so the ticks show 3, 2, 1 and 0; after the fourth
     * tick the value is -1000 and the timer is stopped. `startCountdown` does not reset it.
     */
    private int remainingMillis = 3000;

    public SkipPresenter(Context context) {
        super(context);
    }

    @Override
    public void onClickEvent() {
        stopCountdown();
        BaseEventPublisher.getPublisher().publish("event_skip_start_page");
    }

    @Override
    public void startCountdown() {
        // With no operation data for the start banner there is nothing to skip, so the button is
        // hidden instead of counting.
        if (OperationsRepository.getInstance().getOperationData(BannerId.START_ACTIVITY.getKey()) == null) {
            view.hide();
            return;
        }
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The `TimerTask` runs on the Timer's thread, so it only sends a message; the view
                // is updated in `handleMessage` on the handler's looper thread.
                timerHandler.sendEmptyMessage(1);
            }
        };
        // The initial delay is 0, so the first text appears at once; then it repeats every 950 ms.
        countdownTimer.schedule(countdownTask, 0, 950);
    }

    @Override
    public void stopCountdown() {
        // The null checks and resets let this be called more than once: on click and again after
        // the last tick.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * A `Handler` built with no arguments binds to the looper of the thread that constructs the
     * presenter, so that thread must have one (normally the main thread).
     */
    private final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Integer division: 3000 becomes 3 and 0 becomes 0, which gives the digit shown before
            // "跳过".
            int sec = remainingMillis / 1000;
            showText(sec + " 跳过");
            remainingMillis -= 1000;
            if (remainingMillis < 0) {
                stopCountdown();
            }
        }
    };

    @Override
    public void showText(String skipText) {
        if (skipText != null && view != null) {
            // The int handed to the view here is a resolved color value, not a time.
            int color = ContextCompat.getColor(context, R.color.black);
            view.showSkipText(color, skipText);
        }
    }
}
