/*
 * Extends DepartureBubble by supplying its content view. The setters only store texts and return
 * this for chaining. getView builds a horizontal row of white, padded TextViews from whichever
 * texts are set when it runs. The built row is kept in mContent so the visibility overrides can
 * hide or show it. Until then they do nothing.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.map.mappoiselect.bubble.DepartureBubble;

/**
 * The pin's bubble with a text on each side (the left one shown only when set).
 */
public class TwoSidesDepartureBubble extends DepartureBubble {
    private String mLeftText;
    private String mRightText;
    private View mContent;

    public TwoSidesDepartureBubble(ViewGroup parent) {
        super(parent);
    }

    /**
     * The text is read only when getView builds the row, so it must be set before then.
     */
    public TwoSidesDepartureBubble setLeftText(String text) {
        mLeftText = text;
        return this;
    }

    public TwoSidesDepartureBubble setRightText(String text) {
        mRightText = text;
        return this;
    }

    @Override
    protected View getView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#4a4c5b"));
        if (mLeftText != null) {
            layout.addView(text(layout, mLeftText));
        }
        // The right text is added even when null, which gives an empty TextView.
        layout.addView(text(layout, mRightText));
        mContent = layout;
        return layout;
    }

    /**
     * Used for both sides. The padding is 16 by 8 in pixels, with no dp conversion.
     */
    private static TextView text(ViewGroup parent, String text) {
        TextView view = new TextView(parent.getContext());
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 8, 16, 8);
        view.setText(text);
        return view;
    }

    @Override
    protected void setContentInvisible() {
        // mContent stays null until getView has run.
        if (mContent != null) {
            mContent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setContentVisible() {
        if (mContent != null) {
            mContent.setVisibility(View.VISIBLE);
        }
    }
}
