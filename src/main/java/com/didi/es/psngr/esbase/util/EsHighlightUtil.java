package com.didi.es.psngr.esbase.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

/**
 * Styles the parts of a server text marked with braces, "{...}": the braces go and each part takes
 * the given colour, weight or size. Colours come as "#RRGGBB" strings, colour ints or colour
 * resource ids; sizes in dp.
 */
public class EsHighlightUtil {
    private static final String DEFAULT_COLOR = "#1473FF";
    private static final int NO_COLOR = 0;

    /** The marked parts in bold. */
    public static CharSequence highlight(CharSequence text) {
        return style(text, NO_COLOR, true, 0, 0);
    }

    /**
     * With a colour ("#..."), the marked parts take it. Any other second text is a keyword: each
     * place it occurs is marked and shown bold in the app's blue.
     */
    public static CharSequence highlight(CharSequence text, String colorOrKeyword) {
        if (text == null) {
            return "";
        }
        if (colorOrKeyword != null && colorOrKeyword.startsWith("#")) {
            return style(text, ColorUtil.parseColor(colorOrKeyword, NO_COLOR), false, 0, 0);
        }
        if (TextUtils.isEmpty(colorOrKeyword)) {
            return text;
        }
        String marked = text.toString().replace(colorOrKeyword, "{" + colorOrKeyword + "}");
        return style(marked, ColorUtil.parseColor(DEFAULT_COLOR, NO_COLOR), true, 0, 0);
    }

    /**
     * The value is an app colour resource id, a text size in dp (up to 200), or else a colour int;
     * the marked parts take it.
     */
    public static CharSequence highlight(CharSequence text, int value) {
        if ((value >>> 24) == 0x7f) {
            return style(text, ResourceUtil.getColor(value), false, 0, 0);
        }
        if (value > 0 && value <= 200) {
            return style(text, NO_COLOR, false, value, 0);
        }
        return style(text, value, false, 0, 0);
    }

    /** The marked parts in color, the rest in normalColor. */
    public static CharSequence highlight(CharSequence text, int color, int normalColor) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Set first, so the marked parts' own colour, set later, draws over it.
        builder.setSpan(new ForegroundColorSpan(normalColor), 0, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return style(builder, color, false, 0, 0);
    }

    /**
     * The marked parts in the colour, scaled: a factor up to 3 is relative to the text, a larger
     * one is a size in dp.
     */
    public static CharSequence highlight(CharSequence text, float scale, String color) {
        int parsed = ColorUtil.parseColor(color, NO_COLOR);
        return scale <= 3 ? style(text, parsed, false, 0, scale) : style(text, parsed, false, scale, 0);
    }

    public static CharSequence highlight(CharSequence text, String color, boolean bold, int sizeDp) {
        return style(text, ColorUtil.parseColor(color, NO_COLOR), bold, sizeDp, 0);
    }

    public static CharSequence highlightText(CharSequence text, String color, boolean bold, int sizeDp) {
        return highlight(text, color, bold, sizeDp);
    }

    public static CharSequence getHighlightText(CharSequence text, float sizeDp) {
        return style(text, NO_COLOR, false, sizeDp, 0);
    }

    public static CharSequence highlightWithSize(CharSequence text, int sizeDp) {
        return style(text, NO_COLOR, false, sizeDp, 0);
    }

    /**
     * Removes the braces and styles each braced part. A colour of 0 and sizes of 0 leave that
     * attribute as it is.
     */
    private static CharSequence style(CharSequence text, int color, boolean bold, float sizeDp, float scale) {
        if (text == null) {
            return "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start;
        while ((start = TextUtils.indexOf(builder, '{')) >= 0) {
            int end = TextUtils.indexOf(builder, '}', start + 1);
            if (end < 0) {
                break;
            }
            builder.delete(end, end + 1);
            builder.delete(start, start + 1);
            end -= 1;
            if (end <= start) {
                continue;
            }
            if (color != NO_COLOR) {
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (sizeDp > 0) {
                builder.setSpan(new AbsoluteSizeSpan(Math.round(sizeDp), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (scale > 0) {
                builder.setSpan(new RelativeSizeSpan(scale), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
