// Stand-in for com.didi.unifylogin.utils.KeyboardLayoutListener, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.unifylogin.utils;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * Keeps the focused input of a login page in sight when the keyboard takes part of the window:
 * when the page's scroll view shrinks, it scrolls to its end.
 */
public class KeyboardLayoutListener implements View.OnLayoutChangeListener {

    private final ScrollView scrollView;
    private final int windowHeight;

    public KeyboardLayoutListener(Context context, ScrollView scrollView, int windowHeight) {
        this.scrollView = scrollView;
        this.windowHeight = windowHeight;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int height = bottom - top;
        int oldHeight = oldBottom - oldTop;
        if (oldHeight > 0 && height < oldHeight && windowHeight > 0) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }
}
