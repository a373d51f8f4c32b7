/*
 * Null-tolerant view helpers: a typed findViewById and visibility toggles, where showView and
 * hideView only forward to show and hide.
 */
package com.didi.es.base.util;

import android.view.View;

/**
 * 视图查找和显隐
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View parent, int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return parent == null ? null : (T) parent.findViewById(id);
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void showView(View view) {
        show(view);
    }

    public static void hideView(View view) {
        hide(view);
    }
}
