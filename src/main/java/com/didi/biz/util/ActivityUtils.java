/*
 * Hides the soft keyboard for a page. handleTouchUp skips this while an overlay is shown, and
 * hideSoftInput runs a callback only when the hide request reports true.
 */
package com.didi.biz.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面的输入法处理
 */
public class ActivityUtils {

    /**
     * A finger up on the page closes the soft keyboard, unless the overlay (a loading page) is shown.
     */
    public static void handleTouchUp(Activity activity, View overlay, Runnable afterHidden) {
        // A null overlay counts as hidden.
        if (activity == null || (overlay != null && overlay.getVisibility() == View.VISIBLE)) {
            return;
        }
        hideSoftInput(activity, activity.getCurrentFocus(), afterHidden);
    }

    public static void hideSoftInput(Activity activity, View view, Runnable afterHidden) {
        if (activity == null) {
            return;
        }
        // With no view given, the focused view's window is used; with nothing focused, nothing
        // happens.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // afterHidden runs only when hideSoftInputFromWindow returns true.
        if (manager != null && manager.hideSoftInputFromWindow(target.getWindowToken(), 0) && afterHidden != null) {
            afterHidden.run();
        }
    }
}
