// Stand-in for the Face++ demo's screen helper (outside code, not served): keeps the screen size.
package com.megvii.demo.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class i {
    public static int width;
    public static int height;

    public static void a(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }
}
