/*
 * Static view helpers: unique view ids from a wrapping atomic counter, dp and sp to pixel
 * conversion rounded to nearest, and a click throttle reporting repeat calls within 400 ms.
 */
package com.didi.queue.util;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils2 {

    private static long clickIntervalMs = 400;

    private static long lastClickTime;

    private static Float cachedDensity;


    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);


    public static int generateViewId() {
        for (; ; ) {
            final int result = viewIdCounter.get();
            // Wraps around to 1 once the value passes 0x00FFFFFF
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) {
                newValue = 1;
            }
            // If another thread moved the counter since the read, the swap fails and the loop
            // retries; 0x00FFFFFF itself is returned before the reset.
            if (viewIdCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getDensity(context) + 0.5);
    }

    /**
     * Returns true if called again within the click interval; otherwise records the click time.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // An equal or earlier timestamp gives a non-positive difference and counts as not fast.
        boolean isFastClick = 0 < (currentTime - lastClickTime) && (currentTime - lastClickTime) < clickIntervalMs;
        if (!isFastClick) {
            lastClickTime = currentTime;
        }
        return isFastClick;
    }

    private static float getDensity(Context context) {
        // The density is read once from the first context and reused for all later calls.
        if (cachedDensity == null) {
            cachedDensity = context.getResources().getDisplayMetrics().density;
        }
        return cachedDensity;
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
