package com.didi.es.psngr.esbase.util;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.didi.es.psngr.esbase.extension.ColorSpanKtKt;
import com.didi.es.psngr.text.span.SpannableTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * String checks, and the marked-text highlighting that the pages use: the parts of a text between
 * a start tag and an end tag (usually "{" and "}") lose their tags and take a colour (the n-th part
 * the n-th colour, extra parts the first) or a text style. StringUtil and the StringUtils classes
 * are this class under other names.
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Empty, or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    public static boolean isEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }

    public static String getString(int resId) {
        return ResourceUtil.getString(resId);
    }

    /** The text without its tags, each tagged part coloured. */
    public static SpannableString highlight(String text, String startTag, String endTag, int... colors) {
        if (text == null) {
            return new SpannableString("");
        }
        List<Integer> colorList = new ArrayList<>();
        if (colors != null) {
            for (int color : colors) {
                colorList.add(color);
            }
        }
        return ColorSpanKtKt.formatColor(text, startTag, endTag, colorList, false);
    }

    public static SpannableString getHighlightText(String text, String startTag, String endTag, int... colors) {
        return highlight(text, startTag, endTag, colors);
    }

    public static SpannableString highlightText(String text, String startTag, String endTag, int... colors) {
        return highlight(text, startTag, endTag, colors);
    }

    public static SpannableString highlightMarkedText(String text, String startTag, String endTag, int... colors) {
        return highlight(text, startTag, endTag, colors);
    }

    public static SpannableString highlightBetween(String text, String startTag, String endTag, int... colors) {
        return highlight(text, startTag, endTag, colors);
    }

    public static SpannableString buildColoredText(String text, String startTag, String endTag, int... colors) {
        return highlight(text, startTag, endTag, colors);
    }

    /** Shows the text in the view without its tags, each tagged part coloured. */
    public static void highlight(TextView view, String text, String startTag, String endTag, int... colors) {
        if (TextUtils.isEmpty(text)) {
            view.setText(text);
            return;
        }
        SpannableTextUtils.applyColorSpans(view, text, startTag, endTag, colors);
    }

    public static void highlightText(TextView view, String text, String startTag, String endTag, int... colors) {
        highlight(view, text, startTag, endTag, colors);
    }

    public static void setHighlightText(TextView view, String text, String startTag, String endTag, int... colors) {
        highlight(view, text, startTag, endTag, colors);
    }

    public static void setColoredText(TextView view, String text, String startTag, String endTag, int... colors) {
        highlight(view, text, startTag, endTag, colors);
    }

    public static void applyColorSpans(TextView view, String text, String startTag, String endTag, int... colors) {
        highlight(view, text, startTag, endTag, colors);
    }

    /** Colours the view's text at the given ranges; see SpannableTextUtils.applySpans. */
    public static void setColorSpans(TextView view, int[] colors, int[] starts, int[] ends, int flags) {
        SpannableTextUtils.applySpans(view, colors, starts, ends, flags);
    }

    /** Shows the text in the view without its tags, each tagged part in the text style styleRes. */
    public static void setHighlightText(TextView view, String text, String startTag, String endTag, int styleRes) {
        if (TextUtils.isEmpty(text)) {
            view.setText(text);
            return;
        }
        SpannableString plain = highlight(text, startTag, endTag);
        SpannableString styled = new SpannableString(plain.toString());
        int from = 0;
        int removed = 0;
        while (true) {
            int start = text.indexOf(startTag, from);
            int end = start < 0 ? -1 : text.indexOf(endTag, start + startTag.length());
            if (start < 0 || end < 0) {
                break;
            }
            int spanStart = start - removed;
            int spanEnd = end - removed - startTag.length();
            styled.setSpan(new TextAppearanceSpan(view.getContext(), styleRes), spanStart, spanEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            removed += startTag.length() + endTag.length();
            from = end + endTag.length();
        }
        view.setText(styled);
    }

    public static void setStyledText(TextView view, String text, String startTag, String endTag, int styleRes) {
        setHighlightText(view, text, startTag, endTag, styleRes);
    }

    /**
     * The largest text size (px), at most maxSize and down to half of it, at which the text fits
     * in maxLines lines of the width (px); maxSize when the width is not known yet.
     */
    public static float fitTextSize(int width, String text, int maxLines, float maxSize) {
        if (width <= 0 || TextUtils.isEmpty(text) || maxLines <= 0) {
            return maxSize;
        }
        Paint paint = new Paint();
        float size = maxSize;
        while (size > maxSize / 2) {
            paint.setTextSize(size);
            if (paint.measureText(text) <= (float) width * maxLines) {
                break;
            }
            size--;
        }
        return size;
    }
}
