/*
 * The show and hide methods set VISIBLE and GONE through one shared loop, so hidden views also
 * give up their layout space. The showView and hideView methods only forward to them.
 */
package com.didi.es.util;

import android.view.View;

/**
 * Shows and hides views; a null view is left alone.
 */
public class ViewUtils2 {

    public static void show(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void hide(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void showView(View... views) {
        show(views);
    }

    public static void hideView(View... views) {
        hide(views);
    }

    private static void setVisibility(int visibility, View... views) {
        // A null array, as when null is passed for the whole varargs, is skipped.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }
}
