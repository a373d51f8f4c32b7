/*
 * Turns a list of color strings into a GradientDrawable and sets it as a view's background. Each
 * public method parses the strings into an int array, fills a GradientConfig and hands it to
 * applyConfig. applyConfig validates the config and draws a solid fill for one color or a gradient
 * for several. applyGradient and applyVerticalGradient keep the default radii and differ only in
 * orientation, while applyRoundedGradient rounds all four corners. A null view, or a null or empty
 * list, leaves the background untouched.
 */
package com.didi.queue.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;

import java.util.List;

public class GradientUtils {

    public static class GradientConfig {
        public int[] colors;
        public GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        /**
         * Eight values, an x/y radius pair per corner in the order top-left, top-right,
         * bottom-right, bottom-left, so the default rounds only the top two corners by 2 px.
         */
        public float[] cornerRadii = {
                2.0f, 2.0f,
                2.0f, 2.0f,
                0.0f, 0.0f,
                0.0f, 0.0f
        };
    }

    private static GradientConfig buildGradientConfig(View view, List<String> colorStrList) {
        if (view == null) {
            return null;
        }

        GradientConfig gradientConfig = null;
        if (colorStrList != null && colorStrList.size() > 0) {
            final int colorStrListSize = colorStrList.size();
            final int[] colors = new int[colorStrListSize];
            for (int x = 0; x < colors.length; x++) {
                try {
                    colors[x] = Color.parseColor(colorStrList.get(x));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A bad entry keeps its slot as -1, which as an ARGB int is opaque white, so
                    // color positions still match the input list.
                    colors[x] = -1;
                }
            }
            gradientConfig = new GradientConfig();
            gradientConfig.colors = colors;
        }

        return gradientConfig;
    }

    public static void applyGradient(View view, List<String> colorStrList) {
        final GradientConfig gradientConfig = buildGradientConfig(view, colorStrList);
        if (gradientConfig == null) {
            return;
        }

        applyConfig(view, gradientConfig);
    }

    public static void applyVerticalGradient(View view, List<String> colorStrList) {
        final GradientConfig gradientConfig = buildGradientConfig(view, colorStrList);
        if (gradientConfig == null) {
            return;
        }

        gradientConfig.orientation = GradientDrawable.Orientation.TOP_BOTTOM;

        applyConfig(view, gradientConfig);
    }

    public static void applyRoundedGradient(View view, List<String> colorStrList) {
        if (view == null) {
            return;
        }

        if (colorStrList != null && colorStrList.size() > 0) {
            final int colorStrListSize = colorStrList.size();
            final int[] colors = new int[colorStrListSize];
            for (int x = 0; x < colors.length; x++) {
                try {
                    colors[x] = Color.parseColor(colorStrList.get(x));
                } catch (Exception e) {
                    e.printStackTrace();
                    colors[x] = -1;
                }
            }

            GradientConfig config = new GradientConfig();

            // 6 dp is converted to pixels and applied to every corner in place of the top-only
            // default.
            int radius = ViewUtils2.dpToPx(view.getContext(), 6.0F);
            config.cornerRadii = new float[]{
                    radius, radius,
                    radius, radius,
                    radius, radius,
                    radius, radius
            };

            config.colors = colors;
            applyConfig(view, config);
        }
    }

    private static void applyConfig(View view, GradientConfig config) {
        // setCornerRadii expects exactly 8 values; any config that fails these checks is dropped
        // without changing the view.
        if (view == null || config == null || config.colors == null || config.colors.length == 0 ||
                config.orientation == null ||
                config.cornerRadii == null || config.cornerRadii.length != 8) {
            return;
        }

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(config.cornerRadii);
        if (config.colors.length == 1) {
            gradientDrawable.setColor(config.colors[0]);
            view.setBackgroundDrawable(gradientDrawable);
        } else {
            // setOrientation, setColors and View.setBackground need API 16, so older devices get a
            // solid fill of the first color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDrawable.setOrientation(config.orientation);
                gradientDrawable.setColors(config.colors);
                view.setBackground(gradientDrawable);
            } else {
                gradientDrawable.setColor(config.colors[0]);
                view.setBackgroundDrawable(gradientDrawable);
            }
        }
    }

}
