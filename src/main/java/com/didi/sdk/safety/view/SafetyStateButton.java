/*
 * Lays out a settings row with a title, an optional state text, an arrow and a bottom divider, all
 * declared in its layout XML. onFinishInflate finds the child views by id. Until then, or when a
 * child is missing, its field stays null and the setters skip it. setClickState switches between
 * normal and grey text colors and sets the row's enabled and clickable flags together.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sdk.didi.com.safety.R;

public class SafetyStateButton extends LinearLayout {

    /**
     * These stay null until onFinishInflate runs.
     */
    private TextView mTitleView = null;
    private TextView mStateView = null;
    private ImageView mArrowView = null;
    private View mBottomDivider = null;
    private Context mContext = null;

    public SafetyStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.state_button_title);
        mStateView = (TextView) findViewById(R.id.state_button_state);
        mArrowView = (ImageView) findViewById(R.id.state_button_arrow);
        mBottomDivider = findViewById(R.id.bottom_divider);
    }

    /**
     * set button-text
     */
    public void setTitle(String text) {
        if (mTitleView != null && text != null) {
            mTitleView.setText(text);
        }
    }

    /**
     * set button-text
     */
    public void setTitle(int resid) {
        // A missing resource is printed and leaves text null, which setTitle(String) ignores, so
        // the title stays unchanged.
        String text = null;
        try {
            text = getContext().getResources().getString(resid);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setTitle(text);
    }

    /**
     * set state
     */
    public void setState(String state) {
        // A null state changes nothing; this method can show the state view but never hides it.
        if (mStateView != null && state != null) {
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setText(state);
        }
    }

    /**
     * set state
     */
    public void setState(int resid) {
        // Unlike setTitle(int), there is no catch here, so an unknown id throws
        // Resources.NotFoundException to the caller.
        String state = getResources().getString(resid);
        if (mStateView != null) {
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setText(state);
        }
    }

    /**
     * show or hide arrow
     */
    public void setArrowVisibility(boolean visible) {
        if (mArrowView != null) {
            if (visible) {
                mArrowView.setVisibility(View.VISIBLE);
            } else {
                mArrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * show or hide divider
     */
    public void setBottomDividerVisibility(boolean visible) {
        if (mBottomDivider != null) {
            if (visible) {
                mBottomDivider.setVisibility(View.VISIBLE);
            } else {
                mBottomDivider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set click state
     */
    public void setClickState(boolean click) {
        // The colors are chosen from click: true gives the normal title and state colors, false
        // gives the disabled color to both texts. The enabled and clickable flags then follow the
        // same value.
        super.setClickable(click);
        if (mTitleView != null) {
            if (click) {
                //正常状态
                mTitleView.setTextColor(getResources().getColor(R.color.safety_auto_share_text_color));
                mStateView.setTextColor(getResources().getColor(R.color.safety_timer_tip_color));
            } else {
                //灰色状态
                mTitleView.setTextColor(getResources().getColor(R.color.auto_travel_share_text_disable_color));
                mStateView.setTextColor(getResources().getColor(R.color.auto_travel_share_text_disable_color));
            }
        }
        setEnabled(click);
        setClickable(click);
    }

}
