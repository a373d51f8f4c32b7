// Stand-in for com.didi.sdk.global.indexbar.utils.ViewUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.global.indexbar.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Sizes of the index bar's decorations.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The height of the text as the paint draws it.
     */
    public static int getTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
