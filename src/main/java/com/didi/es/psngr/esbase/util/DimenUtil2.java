package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * Dimension and screen helpers: dp conversions against the application's display metrics, screen
 * and status bar sizes, and view visibility. A dp count as int gives whole pixels, as float exact
 * pixels.
 */
public class DimenUtil2 {
    private static int contentHeight;

    private static Context context() {
        return ActivityTracker.getInstance().getApplication();
    }

    private static float density() {
        return context().getResources().getDisplayMetrics().density;
    }

    /** dp to whole pixels, rounded to the nearest. */
    public static int dp2px(int dp) {
        return Math.round(dp * density());
    }

    /** dp to pixels, unrounded. */
    public static float dp2px(float dp) {
        return dp * density();
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dp2pxF(float dp) {
        return dp2px(dp);
    }

    public static float dp2pxFloat(float dp) {
        return dp2px(dp);
    }

    public static float dpToPxFloat(float dp) {
        return dp2px(dp);
    }

    public static float dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return dp2px(dp);
    }

    public static int dpToPxInt(int dp) {
        return dp2px(dp);
    }

    public static int dip2px(int dp) {
        return dp2px(dp);
    }

    public static float dp(float dp) {
        return dp2px(dp);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    public static int toPx(int dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return getScreenWidth(context());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(context());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the visible window area: the screen less the status bar. */
    public static int getWindowHeight(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    /** The system status bar height, or 24dp when the system does not declare one. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics()));
    }

    /** Remembers the height of the main content area as measured by the home page. */
    public static void setContentHeight(int height) {
        contentHeight = height;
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

    /** Colours the text with the given colour string, or with defaultColor when it doesn't parse. */
    public static void setTextColor(TextView view, String color, int defaultColor) {
        view.setTextColor(ColorUtil.parseColor(color, defaultColor));
    }

    public static void setTextColorOrDefault(TextView view, String color, int defaultColor) {
        setTextColor(view, color, defaultColor);
    }

    /**
     * Adds a one-pixel overlay view so that the process counts as visible while a service works in
     * the background. Returns null when the system refuses the overlay.
     */
    public static View createKeepAliveView(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = new View(context.getApplicationContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(1, 1,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        try {
            windowManager.addView(view, params);
            return view;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void removeKeepAliveView(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.removeViewImmediate(view);
    }
}
