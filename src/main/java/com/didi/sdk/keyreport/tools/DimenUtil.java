/*
 * Converts dp to pixels and rewrites a view's margins or size in place, converting each value only
 * when isPx is false.
 */
package com.didi.sdk.keyreport.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of the report views. In updateMargin and updateViewSize a value of KEEP leaves that size
 * as it is; the others are pixels when isPx is set, else dp.
 */
public final class DimenUtil {

    /**
     * MATCH_PARENT is -1 and WRAP_CONTENT is -2, so with isPx they pass through unchanged; -3
     * matches neither.
     */
    public static final int KEEP = -3;

    private DimenUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static int px(View view, boolean isPx, int value) {
        return isPx ? value : dip2px(view.getContext(), value);
    }

    public static void updateMargin(View view, boolean isPx, int left, int top, int right, int bottom) {
        // A view without margin layout params, or a null view, is left as it is.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left != KEEP) {
            lp.leftMargin = px(view, isPx, left);
        }
        if (top != KEEP) {
            lp.topMargin = px(view, isPx, top);
        }
        if (right != KEEP) {
            lp.rightMargin = px(view, isPx, right);
        }
        if (bottom != KEEP) {
            lp.bottomMargin = px(view, isPx, bottom);
        }
        // Setting the params again makes the view request a new layout with the changed values.
        view.setLayoutParams(lp);
    }

    public static void updateViewSize(View view, boolean isPx, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (width != KEEP) {
            lp.width = px(view, isPx, width);
        }
        if (height != KEEP) {
            lp.height = px(view, isPx, height);
        }
        view.setLayoutParams(lp);
    }
}
