/*
 * Lays a full-size layer over the activity's content view and holds the view given to attachView.
 * Each tap on that view flips an expanded flag and calls the matching hook, which subclasses
 * override.
 */
package com.didi.es.v6.waitrsp.sendcoupon.minifloat.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A layer over an activity's content that holds one floating view. A tap on the view collapses an
 * expanded float, or expands a collapsed one.
 */
public class EsFloatContainerView extends RelativeLayout {
    /**
     * Starts expanded, so the first tap collapses.
     */
    private boolean expanded = true;

    public EsFloatContainerView(Context context) {
        super(context);
    }

    public void attachView(View view, RelativeLayout.LayoutParams layoutParams) {
        addView(view, layoutParams);
        // This replaces any click listener the attached view already had.
        view.setOnClickListener(v -> {
            expanded = !expanded;
            if (expanded) {
                onExpand();
            } else {
                onCollapse();
            }
        });
    }

    protected void onExpand() {
    }

    protected void onCollapse() {
    }

    public void show(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Adding only while detached lets show run again without a second add; without a content
        // view the layer stays detached but is still marked visible.
        if (getParent() == null && content != null) {
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setVisibility(VISIBLE);
    }

    public void hide(Activity activity) {
        setVisibility(GONE);
    }
}
