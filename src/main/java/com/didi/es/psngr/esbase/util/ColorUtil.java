package com.didi.es.psngr.esbase.util;

import android.graphics.Color;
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

    public static int parseColorOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }
}
