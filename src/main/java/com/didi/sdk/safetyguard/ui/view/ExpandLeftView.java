/*
 * The shield's title for the left side: its text is padded on the side facing the shield. It
 * expands and collapses by scaling only its width around its right edge, so it grows leftward out
 * of the shield and shrinks back into it.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.didi.sdk.safetyguard.R;

/**
 * The shield's title when it docks on the left of the shield: it unrolls from the shield's side.
 */
public class ExpandLeftView extends BaseExpandTextView {

    public ExpandLeftView(Context context) {
        super(context);
    }

    public ExpandLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPadding() {
        int padding = (int) getResources().getDimension(R.dimen.sg_shield_title_margin_left);
        // The padding goes on the right, the edge next to the shield.
        mTextView.setPadding(0, 0, padding, 0);
    }

    @Override
    public Animation getExpandAnimation() {
        return scale(0f, 1f);
    }

    @Override
    public Animation getCollapseAnimation() {
        return scale(1f, 0f);
    }

    private Animation scale(float from, float to) {
        // The pivot at x 1 (the right edge) and y 0.5 fixes the shield-side edge. Height scale
        // stays 1, so only the width changes. setFillAfter keeps the end state, so a collapsed
        // title stays at zero width instead of snapping back to full size.
        Animation animation = new ScaleAnimation(from, to, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(getResources().getInteger(R.integer.sg_animation_expand_text_time));
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.sg_expand_title;
    }

    @Override
    public int getTextViewResourceId() {
        return R.id.sg_expand_title_text;
    }
}
