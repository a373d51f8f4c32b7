package com.didi.es.base.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.didi.es.psngr.esbase.util.ColorUtil;
import com.didi.es.psngr.esbase.util.DimenUtil2;

import java.util.List;

/**
 * Builds the rounded tag and card backgrounds from server colours: a fill (one colour, or a
 * left-to-right gradient of several), an optional border and corner radii in pixels.
 */
public class DrawableFactory {

    /** The colours of a list of colour strings; entries that don't parse take fallback. Null for no entries. */
    public static int[] toColorArray(List<String> colors, int fallback) {
        if (colors == null || colors.isEmpty()) {
            return null;
        }
        int[] result = new int[colors.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ColorUtil.parseColor(colors.get(i), fallback);
        }
        return result;
    }

    /** As above; entries that don't parse are transparent. */
    public static int[] toColorArray(List<String> colors) {
        return toColorArray(colors, Color.TRANSPARENT);
    }

    /** A 2dp-rounded background filled with bgColor and a 1px border in borderColor; either may be null. */
    public static GradientDrawable create(Context context, String bgColor, String borderColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DimenUtil2.dp2pxF(2));
        drawable.setColor(ColorUtil.parseColor(bgColor, Color.TRANSPARENT));
        if (borderColor != null) {
            drawable.setStroke(1, ColorUtil.parseColor(borderColor, Color.TRANSPARENT));
        }
        return drawable;
    }

    /** As create, filled left to right with the colours of bgColors (one colour fills flat). */
    public static GradientDrawable createGradient(Context context, List<String> bgColors, String borderColor) {
        GradientDrawable drawable = create(context, null, borderColor);
        int[] colors = toColorArray(bgColors);
        if (colors != null && colors.length > 1) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(colors);
        } else if (colors != null) {
            drawable.setColor(colors[0]);
        }
        return drawable;
    }

    /**
     * Rounded by radius, filled with fillColor, with a border of strokeWidth px in strokeColor.
     * fallbackColor is what a colour list falls back to; a single fill has none to replace.
     */
    public static GradientDrawable createColorDrawable(float radius, int fillColor, int strokeColor, int strokeWidth, int fallbackColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable createRoundDrawable(float radius, int fillColor, int strokeColor, int strokeWidth, int fallbackColor) {
        return createColorDrawable(radius, fillColor, strokeColor, strokeWidth, fallbackColor);
    }

    public static GradientDrawable createRoundRectDrawable(float radius, int fillColor, int strokeColor, int strokeWidth, int fallbackColor) {
        return createColorDrawable(radius, fillColor, strokeColor, strokeWidth, fallbackColor);
    }

    public static GradientDrawable createStrokeDrawable(float radius, int fillColor, int strokeColor, int strokeWidth, int fallbackColor) {
        return createColorDrawable(radius, fillColor, strokeColor, strokeWidth, fallbackColor);
    }

    public static GradientDrawable createStrokedDrawable(float radius, int fillColor, int strokeColor, int strokeWidth, int fallbackColor) {
        return createColorDrawable(radius, fillColor, strokeColor, strokeWidth, fallbackColor);
    }

    /** Rounded by radius and filled with color, without a border. */
    public static GradientDrawable createRoundedDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A left-to-right gradient of the colours (unparseable ones take fallbackColor), rounded, with a border. */
    public static GradientDrawable createGradientDrawable(float radius, List<String> colors, int strokeColor, int strokeWidth, int fallbackColor) {
        GradientDrawable drawable = createGradientDrawable(colors, radius, fallbackColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** A left-to-right gradient of the colours, rounded by radius. */
    public static GradientDrawable createGradientDrawable(List<String> colors, float radius) {
        return createGradientDrawable(colors, radius, Color.TRANSPARENT);
    }

    public static GradientDrawable createGradientDrawable(List<String> colors, int radius) {
        return createGradientDrawable(colors, (float) radius, Color.TRANSPARENT);
    }

    private static GradientDrawable createGradientDrawable(List<String> colors, float radius, int fallbackColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        int[] parsed = toColorArray(colors, fallbackColor);
        if (parsed == null) {
            drawable.setColor(fallbackColor);
        } else if (parsed.length == 1) {
            drawable.setColor(parsed[0]);
        } else {
            drawable.setColors(parsed);
        }
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** A left-to-right gradient from startColor to endColor with its own radius at each corner. */
    public static GradientDrawable createGradientDrawable(int startColor, int endColor, float topLeft, float topRight,
                                                          float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        return drawable;
    }

    public static GradientDrawable createGradientDrawable(int startColor, int endColor, int topLeft, int topRight,
                                                          int bottomRight, int bottomLeft) {
        return createGradientDrawable(startColor, endColor, (float) topLeft, (float) topRight,
                (float) bottomRight, (float) bottomLeft);
    }
}
