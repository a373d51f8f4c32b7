package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.didi.es.psngr.esbase.activity.ActivityTracker;

/**
 * Reads the app's resources from the application context given to init (or, before that, the
 * tracked application). ResourceUtils and ResUtils are this class under other names.
 */
public class ResourceUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        return appContext != null ? appContext : ActivityTracker.getInstance().getApplication();
    }

    public static String getString(int resId) {
        return context().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return context().getString(resId, args);
    }

    public static String getFormattedString(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String getFormatString(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String format(int resId, Object... args) {
        return formatString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return context().getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(context(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context(), resId);
    }

    public static int getInteger(int resId) {
        return context().getResources().getInteger(resId);
    }

    /** The dimension in whole pixels. */
    public static int getDimensionPixelSize(int resId) {
        return context().getResources().getDimensionPixelSize(resId);
    }

    public static int getDimension(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimenPixels(int resId) {
        return getDimensionPixelSize(resId);
    }

    /** Screen density: pixels per dp. */
    public static float getScreenScale() {
        return context().getResources().getDisplayMetrics().density;
    }
}
