/*
 * Shows either a loading animation or a tappable route-failure tip inside one container, and hides
 * the container when neither is wanted. init inflates the layout to fill this view and starts with
 * the container and both children gone. Each show method makes the container visible and hides the
 * other child, while each hide method hides the container and only its own child.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.psgroutechooser.R;

public class MInfoView extends RelativeLayout {

    private TextView mTvFailedTip;
    private MDotLoadingView mDotLoadingView;

    public MInfoView(Context context) {
        super(context);
        init();
    }

    public MInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.route_chooser_info_view, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(lp);
        mTvFailedTip = (TextView) rootView.findViewById(R.id.tv_get_route_failed_tip);
        mTvFailedTip.setVisibility(GONE);
        mDotLoadingView = (MDotLoadingView) rootView.findViewById(R.id.dlv_loading_view);
        // Making the dot view GONE also stops its animation, because MDotLoadingView ties its loop
        // to visibility; showFailedTip relies on the same effect.
        mDotLoadingView.setVisibility(GONE);
        addView(rootView);
        setVisibility(GONE);
    }

    public void showFailedTip() {
        setVisibility(VISIBLE);
        mTvFailedTip.setVisibility(VISIBLE);
        mDotLoadingView.setVisibility(GONE);
    }

    public void hideFailedTip() {
        setVisibility(GONE);
        mTvFailedTip.setVisibility(GONE);
    }

    public void showLoadingView() {
        setVisibility(VISIBLE);
        mTvFailedTip.setVisibility(GONE);
        mDotLoadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView() {
        setVisibility(GONE);
        mDotLoadingView.setVisibility(GONE);
    }

    /**
     * The retry listener goes on the failure tip text, so tapping the tip is the retry action.
     */
    public void setClickRetryListener(OnClickListener listener) {
        if (mTvFailedTip != null) {
            mTvFailedTip.setOnClickListener(listener);
        }
    }
}
