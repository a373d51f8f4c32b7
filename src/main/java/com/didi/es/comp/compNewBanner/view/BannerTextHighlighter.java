/*
 * Turns text containing brace-wrapped segments into a spannable in which each segment loses its
 * braces and takes the given colour.
 */
package com.didi.es.comp.compNewBanner.view;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BannerTextHighlighter {

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, and
     * this overload does not catch it.
     */
    public static CharSequence highlight(final CharSequence source, final String colorValue) {
        final int color = Color.parseColor(colorValue);
        return highlight(source, color);
    }

    public static CharSequence highlight(final CharSequence source, final int color) {
        if (StringUtils2.isEmpty(source)) {
            return "";
        }

        // Each match runs from a '{' to the first '}' after it. Ranges are popped off the stack,
        // so they are applied from last to first and deleting braces never shifts offsets that are
        // still to be used. Example: "Pay {5} now" matches 4 to 7; deleting index 4 and then index
        // 5 leaves "Pay 5 now", with the span covering 4 to 5.
        final Matcher matcher = Pattern.compile("\\{[^}]*\\}").matcher(source);
        final Stack<HighlightRange> hitRanges = new Stack<HighlightRange>();
        while (matcher.find()) {
            hitRanges.push(new HighlightRange(matcher.start(), matcher.end()));
        }

        final SpannableStringBuilder builder = new SpannableStringBuilder(source);
        while (hitRanges.size() > 0) {
            final HighlightRange range = hitRanges.pop();
            builder.delete(range.start, range.start + 1);
            builder.delete(range.end - 2, range.end - 1);
            builder.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    public static class HighlightRange {
        public final int start;
        public final int end;
        public HighlightRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
