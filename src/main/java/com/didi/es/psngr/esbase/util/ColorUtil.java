package com.didi.es.psngr.esbase.util;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import android.text.TextUtils;

/**
 * Parses server colour strings ("#RRGGBB", "#AARRGGBB" or a colour name).
 */
public class ColorUtil {

    /** The parsed colour, or defaultColor when the string is empty or not a colour. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** The parsed colour, or the colour resource defaultColorRes when the string is not a colour. */
    public static int parseColor(String color, Context context, int defaultColorRes) {
        return parseColor(color, ContextCompat.getColor(context, defaultColorRes));
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }
}
