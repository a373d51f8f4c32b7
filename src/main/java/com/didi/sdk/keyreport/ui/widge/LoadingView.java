package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/**
 * The loading state of a picture or a list: a spinner while loading, a retry text when loading
 * failed, nothing once loaded.
 */
public class LoadingView extends FrameLayout {

    /** showLoadFailed's type: a picture. */
    public static final int TYPE_PICTURE = 0;

    private final ProgressBar mProgress;
    private final TextView mFailed;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFailed = new TextView(context);
        mFailed.setGravity(Gravity.CENTER);
        mFailed.setVisibility(GONE);
        addView(mFailed, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setNightMode(false);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        mFailed.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
    }

    public void stopLoading() {
        mProgress.setVisibility(GONE);
        mFailed.setVisibility(GONE);
        setVisibility(GONE);
    }

    /** type: TYPE_PICTURE for a picture, anything else for a list. */
    public void showLoadFailed(int type) {
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mFailed.setText(type == TYPE_PICTURE ? R.string.report_loading_picture_failed : R.string.report_loading_failed);
        mFailed.setVisibility(VISIBLE);
    }

    /** Called when the retry text is tapped. */
    public void setRetry(final View.OnClickListener listener) {
        mFailed.setOnClickListener(listener);
    }

    public void setNightMode(boolean isNight) {
        mFailed.setTextColor(isNight ? Color.parseColor("#AEB6BE") : Color.parseColor("#666666"));
    }
}
