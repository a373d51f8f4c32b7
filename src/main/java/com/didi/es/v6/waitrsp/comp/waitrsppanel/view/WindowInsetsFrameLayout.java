/*
 * A LinearLayout, despite its name, that hands the window insets it receives to every child. The
 * default ViewGroup dispatch stops at the first child that consumes them; this one does not. Each
 * child added later triggers requestApplyInsets, so it also gets insets; removing a child does
 * nothing.
 */
package com.didi.es.v6.waitrsp.comp.waitrsppanel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.LinearLayout;

/**
 * 将 WindowInsets 分发给所有子 View 的布局
 */
public class WindowInsetsFrameLayout extends LinearLayout {

    public WindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int childCount = this.getChildCount();
        // Every child gets the same incoming insets object, and whatever a child's dispatch
        // returns is ignored. With three children, for example, all three see identical insets,
        // and the original object is returned.
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            getChildAt(childIndex).dispatchApplyWindowInsets(insets);
        }
        return insets;
    }

}
