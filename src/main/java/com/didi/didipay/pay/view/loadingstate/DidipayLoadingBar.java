/*
 * Two views are stacked at the center of this frame: a spinner, which is visible from
 * construction, and a large text tick, which is hidden until showSuccess is called. The two show
 * methods swap the visibility of these views, so exactly one of them is shown after either call.
 * They may be called in any order and any number of times.
 */
package com.didi.didipay.pay.view.loadingstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner while a payment request runs, replaced by a tick when it has succeeded.
 */
public class DidipayLoadingBar extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView successView;

    public DidipayLoadingBar(Context context) {
        this(context, null);
    }

    public DidipayLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        successView = new TextView(context);
        successView.setText("\u2713");
        successView.setTextSize(32);
        // GONE rather than INVISIBLE, so that until success only the spinner is measured for the
        // frame's wrap-content size.
        successView.setVisibility(GONE);
        addView(successView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoading() {
        successView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showSuccess() {
        progressBar.setVisibility(GONE);
        successView.setVisibility(VISIBLE);
    }
}
