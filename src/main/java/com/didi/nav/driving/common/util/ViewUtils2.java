/*
 * Hides the soft keyboard for an anchor's window before a filter popup opens.
 */
package com.didi.nav.driving.common.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 筛选弹窗的视图工具。
 */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    /**
     * 弹出筛选框前收起软键盘，让页面恢复完整高度，弹窗从筛选项下方展开。
     */
    public static void adjustLayout(Context context, View anchor) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the service or the anchor is missing; flag 0 sets no hide options.
        if (imm != null && anchor != null) {
            imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
        }
    }
}
