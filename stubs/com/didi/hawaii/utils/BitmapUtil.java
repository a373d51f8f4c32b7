// Stand-in for com.didi.hawaii.utils.BitmapUtil, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.hawaii.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 位图工具。
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * 把未挂到窗口上的 View 按内容大小测量、布局后画成位图；大小为 0 时为 null
     */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
