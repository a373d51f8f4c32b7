package com.didi.hawaii.ar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;

import java.util.Locale;

public class LocaleUtils {
    private static final String PREFS_FILE = "HAWAII_AR_LOCALE_FILE";
    private static final String PREFS_KEY = "HAWAII_AR_LOCALE_KEY";
    public static final Locale CHINESE = Locale.CHINESE;
    public static final Locale ENGLISH = Locale.ENGLISH;
    public static final Locale JAPANESE = Locale.JAPANESE;

    /**
     * Reads the Locale that saveLocale stored as Gson JSON.
     */
    public static Locale getSavedLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String localeJson = prefs.getString(PREFS_KEY, "");
        return fromJson2(localeJson);
    }

    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the configuration holds a list, and the first entry is the
            // primary locale.
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            return context.getResources().getConfiguration().locale;
        }
    }

    public static void saveLocale(Context context, Locale locale) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PREFS_KEY, toJson2(locale));
        editor.apply();
    }

    private static String toJson2(Locale locale) {
        Gson gson = new Gson();
        String json = gson.toJson(locale);
        return json;
    }

    private static Locale fromJson2(String json) {
        Gson gson = new Gson();
        Locale info = gson.fromJson(json, Locale.class);
        return info;
    }

    /**
     * Changes the locale of this context's Resources and stores it. A null locale or the current
     * locale does nothing and stores nothing.
     */
    public static void setLocale(Context context, Locale locale) {
        if (!needsLocaleChange(context, locale)) {
            return;
        }
        // The Resources' own configuration object is changed in place and then pushed back with
        // the current display metrics.
        Configuration configuration = context.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            //noinspection deprecation
            configuration.locale = locale;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        context.getResources().updateConfiguration(configuration, metrics);
        // The locale is saved only after it has been applied. apply() writes the preferences
        // asynchronously.
        saveLocale(context, locale);
    }

    public static boolean needsLocaleChange(Context context, Locale locale) {
        // Comparison uses Locale.equals, so a matching language with a different country still
        // counts as a change.
        return locale != null && !getCurrentLocale(context).equals(locale);
    }
}
