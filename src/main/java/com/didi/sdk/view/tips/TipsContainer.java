/*
 * Adds itself full-size to the activity's content view on the first show. It then adds the tip
 * hidden, defers placement by a post so the tip has been laid out, and positions the tip by
 * translation. Coordinates are taken relative to this layer and clamped inside it.
 */
package com.didi.sdk.view.tips;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layer over an activity's content that shows tips next to views of the page. A tip is placed
 * above (0), below (1), left of (2) or right of (3) its anchor, and aligned with the anchor's
 * center (2), left edge (3) or right edge (4); other alignments center it.
 */
public class TipsContainer extends FrameLayout {
    public static final int POSITION_TOP = 0;
    public static final int POSITION_BOTTOM = 1;
    public static final int POSITION_LEFT = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int ALIGN_CENTER = 2;
    public static final int ALIGN_START = 3;
    public static final int ALIGN_END = 4;

    /**
     * Used only to find the content view to attach to.
     */
    private final Activity activity;

    public TipsContainer(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Shows the tip next to the anchor, attaching this layer to the activity first. */
    public void show(final TipsView tip, final View anchor, final int position, final int align) {
        attachToActivity();
        tip.detachFromContainer();
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Hidden so the tip does not flash at the layer's top-left corner before it is placed.
        tip.setVisibility(INVISIBLE);
        // Deferred to a later message on the UI thread, by which the pending layout normally has
        // run, so the tip's width and height are known.
        post(new Runnable() {
            @Override
            public void run() {
                place(tip, anchor, position, align);
                tip.setVisibility(VISIBLE);
            }
        });
    }

    private void place(TipsView tip, View anchor, int position, int align) {
        int[] origin = new int[2];
        getLocationInWindow(origin);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        // Both locations are in window coordinates, so the difference is the anchor's position
        // inside this layer.
        int ax = at[0] - origin[0];
        int ay = at[1] - origin[1];
        int w = tip.getWidth();
        int h = tip.getHeight();
        int x;
        int y;
        // For left and right, the tip is always centered vertically and align is ignored.
        if (position == POSITION_LEFT || position == POSITION_RIGHT) {
            x = position == POSITION_LEFT ? ax - w : ax + anchor.getWidth();
            y = ay + (anchor.getHeight() - h) / 2;
        } else {
            y = position == POSITION_TOP ? ay - h : ay + anchor.getHeight();
            if (align == ALIGN_START) {
                x = ax;
            } else if (align == ALIGN_END) {
                x = ax + anchor.getWidth() - w;
            } else {
                // For example, anchor at x 100 and 200 wide with an 80-wide tip gives 100 + (200 −
                // 80) / 2 = 160.
                x = ax + (anchor.getWidth() - w) / 2;
            }
        }
        // Clamped to the layer. For example, layer width 1080, tip width 300 and x 900 give 780. A
        // tip wider than the layer ends up at 0.
        tip.setTranslationX(Math.max(0, Math.min(x, getWidth() - w)));
        tip.setTranslationY(Math.max(0, Math.min(y, getHeight() - h)));
    }

    public void clearAllTips() {
        removeAllViews();
    }

    private void attachToActivity() {
        // Does nothing if already attached. Without a content view the layer stays detached, and
        // tips added to it are not visible.
        if (getParent() != null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void detachFromActivity() {
        // Tips stay children of this layer. A later show re-attaches it with them.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
