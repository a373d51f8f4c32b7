/*
 * Shows a countdown overlay for a guidance entry. startCount checks the entry, replaces any
 * running timer with a one-second CountDownTimer, and on each tick writes the remaining time back
 * into the entry and into the label. showViews and hideViews toggle the text and the background
 * together. When the context is a ComponentActivity, a lifecycle observer flips resumed on pause
 * and resume, and a tick that arrives while paused stops the timer instead of updating. Detaching
 * from the window also stops it.
 */
package com.didi.es.biz.common.home.v3.home.comAdminGuidance.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.didi.es.biz.common.operation.model.EMessageModel;
import com.didi.es.fw.fusion.UrlUtils;
import com.didi.es.psngr.es.biz.common.R;
import com.didi.es.psngr.esbase.imageloader.ImageLoader2;
import com.didichuxing.es.comp.imageloader.type.ImageType;
import com.didi.es.psngr.esbase.log.DebugLogger;
import com.didi.es.psngr.esbase.util.StringUtils2;

public class CountDownTimerView extends RelativeLayout {
    private static final String TAG = "countDownTimer";
    private TextView countDownText;
    private ImageView backgroundView;
    private EMessageModel.OperateGuidance guidance;
    private ImageLoader2 imageLoader;
    private CountDownTimer timer;
    /**
     * Starts true so that a view without an observer, whose context is not a ComponentActivity,
     * updates on every tick.
     */
    private boolean resumed=true;
    private LifecycleObserver lifecycleObserver;

    public CountDownTimerView(Context context) {
        super(context);
        initView(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.esa_a_main_c_mainscrollview_item_op_guide_count_down_time, this, true);
        backgroundView = rootView.findViewById(R.id.image_view_bg);
        countDownText = rootView.findViewById(R.id.text_view_count_down_timer);
        imageLoader = new ImageLoader2(getContext().getApplicationContext());
        // Only activity contexts report pause and resume. The observer is registered while the
        // view is attached.
        if (context instanceof ComponentActivity) {
            lifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onAcResume() {
                    DebugLogger.d(TAG, "onAcResume");
                    resumed=true;
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onAcPause() {
                    DebugLogger.d(TAG, "onAcPause");
                    resumed=false;
                }
            };
        }

    }

    public void startCount(EMessageModel.OperateGuidance guidance) {
        DebugLogger.d(TAG, "startCount, " + guidance);
        // An entry with no positive count_down_time or no message only hides the overlay.
        if (guidance == null || guidance.count_down_time <= 0 || StringUtils2.isEmpty(guidance.count_down_message)) {
            hideViews();
            return;
        }
        // Cancelling first means only one timer drives this view; stopCount also hides the views,
        // and showViews below undoes that.
        stopCount();
        this.guidance = guidance;
        // count_down_time is taken as milliseconds, since CountDownTimer counts in milliseconds.
        timer = new CountDownTimer(this.guidance.count_down_time, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                DebugLogger.d(TAG, "onTick, " + millisUntilFinished);

                // Writing the remaining time into the entry means a later startCount with the same
                // entry object starts from what is left, not from the full duration.
                CountDownTimerView.this.guidance.count_down_time = millisUntilFinished;
                if(resumed) {
                    handleTick(millisUntilFinished);
                }else{
                    // A paused tick cancels and hides the countdown, and this class starts it
                    // again only through a new startCount.
                    CountDownTimerView.this.stopCount();
                }
            }

            @Override
            public void onFinish() {
                DebugLogger.d(TAG, "onFinish");
                hideViews();
            }
        };
        timer.start();
        showViews();
        // Cleared so no stale text shows before the first tick, which the timer delivers through
        // its handler and not during start.
        countDownText.setText("");
        if (!StringUtils2.isEmpty(guidance.count_down_img)) {
            imageLoader.load(UrlUtils.addHttpsIfMissing(guidance.count_down_img), R.drawable.op_guide_timer_bg, R.drawable.op_guide_timer_bg, ImageType.BITMAP, backgroundView);
        }
    }

    public void stopCount() {
        DebugLogger.d(TAG, "stopCount");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        hideViews();
    }

    private void showViews() {
        countDownText.setVisibility(VISIBLE);
        backgroundView.setVisibility(VISIBLE);
    }

    private void hideViews() {
        countDownText.setVisibility(INVISIBLE);
        backgroundView.setVisibility(INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lifecycleObserver != null) {
            ((ComponentActivity) getContext()).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogger.d(TAG, "onDetachedFromWindow");
        if (lifecycleObserver != null) {
            ((ComponentActivity) getContext()).getLifecycle().removeObserver(lifecycleObserver);
        }
        // Stopping here cancels the timer so it no longer updates a view that has left the window.
        stopCount();
    }

    private void handleTick(long millisUntilFinished) {
        String text = formatRemaining(millisUntilFinished);
        DebugLogger.d(TAG, "handleOnTick, " + text);
        countDownText.setText(text);
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by repeated division and
     * subtraction; 90061000 gives 1 day, 1 hour, 1 minute and 1 second, formatted after the
     * message as 1天01:01:01. Any exception, such as a null guidance before startCount, yields an
     * empty string.
     */
    public String formatRemaining(long remaining) {
        try {
            long day = remaining / (24 * 60 * 60 * 1000);
            remaining = remaining - day * 24 * 60 * 60 * 1000;
            long hour = remaining / (60 * 60 * 1000);
            remaining = remaining - hour * 60 * 60 * 1000;
            long min = remaining / (60 * 1000);
            remaining = remaining - min * 60 * 1000;
            long second = remaining / 1000;
             return String.format("%s %d天%02d:%02d:%02d", guidance.count_down_message, day, hour, min, second);
        } catch (Exception err) {
            return "";
        }
    }
}
