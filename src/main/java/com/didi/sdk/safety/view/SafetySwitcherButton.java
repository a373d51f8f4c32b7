/*
 * Lays out a settings row with a title, a SwitchBar and a bottom divider. onFinishInflate finds
 * the children by id, and each method forwards to the matching child. When a child is absent its
 * field is null, so the call does nothing, and getSwitherState returns false.
 */
package com.didi.sdk.safety.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.sdk.view.SwitchBar;

import sdk.didi.com.safety.R;

public class SafetySwitcherButton extends FrameLayout {

    private TextView mTitleView = null;
    private SwitchBar mSwitherView = null;
    private View mBottomDivider = null;

    public SafetySwitcherButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleView = (TextView) findViewById(R.id.switcher_button_title);
        mSwitherView = (SwitchBar) findViewById(R.id.switcher);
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
        // A missing resource is printed and leaves text null, so the title keeps its old value.
        String text = null;
        try {
            text = getContext().getResources().getString(resid);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        setTitle(text);
    }

    /**
     * The listener is stored on the SwitchBar itself, so it is lost if set before onFinishInflate
     * has found the switch.
     */
    public void setOnStateChangedListener(SwitchBar.OnChangedListener listener) {
        if (mSwitherView != null) {
            mSwitherView.setOnChangedListener(listener);
        }
    }

    /**
     * open
     */
    public void open() {
        if (mSwitherView != null) {
            mSwitherView.setChecked(true);
        }
    }

    /**
     * close
     */
    public void close() {
        if (mSwitherView != null) {
            mSwitherView.setChecked(false);
        }
    }

    /**
     * get checked state
     */
    public boolean getSwitherState() {
        // Returns false when the switch is absent, which looks the same as an unchecked switch.
        if (mSwitherView != null) {
            return mSwitherView.getChecked();
        }
        return false;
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

}
