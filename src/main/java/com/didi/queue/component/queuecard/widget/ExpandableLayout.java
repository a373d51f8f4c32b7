/*
 * A frame that opens and closes by showing or hiding itself, and keeps that state in a flag that
 * isExpanded reports.
 */
package com.didi.queue.component.queuecard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A section of an option that opens and closes (shown or gone). */
public class ExpandableLayout extends FrameLayout {
    /**
     * False until expand runs; collapse sets it back.
     */
    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animate) {
        expanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse(boolean animate) {
        expanded = false;
        setVisibility(GONE);
    }
}
