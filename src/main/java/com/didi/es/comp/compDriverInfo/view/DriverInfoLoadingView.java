/*
 * Shows the driver-info loading state as either a frame-by-frame dot animation or a line of text,
 * inside a horizontal, centred LinearLayout. Callers switch modes with showLoading and showText,
 * and remove the whole view with hideLoading. The animation runs only while the dots are shown,
 * because showText and hideLoading both stop it.
 */
package com.didi.es.comp.compDriverInfo.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.es.psngr.R;

/**
 * 订单详情的driverinfo loading处理
 */
public class DriverInfoLoadingView extends LinearLayout {

    /**
     * Taken from the dot ImageView in initView; the cast there needs es_loading_animation to be an
     * animation-list drawable, or construction throws ClassCastException.
     */
    private AnimationDrawable mLoadingAnimation;
    private View mLoadingView;
    private ImageView mDotLoadingView;
    private TextView mLoadingText;

    public DriverInfoLoadingView(Context context) {
        super(context);
        initView();
    }

    public DriverInfoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DriverInfoLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // With this as the root, inflate attaches the layout to this view and returns this view,
        // so mLoadingView is the component itself and hiding it hides everything.
        mLoadingView = inflate(getContext(), R.layout.comp_driverinfo_loading_layout, this);
        mDotLoadingView = (ImageView) mLoadingView.findViewById(R.id.oc_driver_dot_loading_view);
        mLoadingText = (TextView) mLoadingView.findViewById(R.id.oc_driver_text_view_loading);
        mDotLoadingView.setImageResource(R.drawable.es_loading_animation);
        mLoadingAnimation = (AnimationDrawable) mDotLoadingView.getDrawable();
    }

    public void showLoading() {
        mDotLoadingView.setVisibility(View.VISIBLE);
        mLoadingText.setVisibility(View.GONE);
        // The text is hidden in this mode, so any click handler set on it is dropped.
        mLoadingText.setOnClickListener(null);
        if (!mLoadingAnimation.isRunning()) {
            mLoadingAnimation.start();
        }
        mLoadingView.setVisibility(VISIBLE);
    }

    public void stopAnimation(){
        if (mLoadingAnimation != null && mLoadingAnimation.isRunning()) {
            mLoadingAnimation.stop();
        }
    }

    /**
     * Swaps the dots for the text but leaves the component's own visibility unchanged, so after
     * hideLoading the text stays hidden until showLoading runs.
     */
    public void showText() {
        stopAnimation();

        mDotLoadingView.setVisibility(View.GONE);
        mLoadingText.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        stopAnimation();

        mLoadingView.setVisibility(View.GONE);
    }


}
