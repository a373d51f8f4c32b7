/*
 * Builds a SpannableStringBuilder in which each regex match loses its first and last character and
 * the rest of it gets a foreground color span. The overloads all lead to the int-color version,
 * which collects every match first and then edits the builder from the last match back to the
 * first.
 */
package com.didi.payment.auth.feature.verify.highlight;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.didi.sdk.util.TextUtil;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorTextHelper {
    private static final String EMPTY_STRING = "";

    public static CharSequence colorize(CharSequence text){
        return colorize(text, EMPTY_STRING);
    }

    public static CharSequence colorize(CharSequence origin, String colorString){
        int color = Color.parseColor(colorString);
        return colorize(origin, color);
    }

    public static CharSequence colorize(CharSequence origin, int color){
        // Null or empty input returns an empty string rather than a builder.
        if(origin == null || TextUtil.isEmpty(origin.toString())) return EMPTY_STRING;
        String REGEX_FLAG = "";
        Pattern pattern = Pattern.compile(REGEX_FLAG);
        Matcher matcher = pattern.matcher(origin);
        // Popping from the stack handles the last match first, so deleting inside a later match
        // never shifts the offsets of earlier matches still waiting.
        Stack<ColorRange> stack = new Stack<>();
        while(matcher.find()){
            stack.push(new ColorRange(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(origin);
        while(stack.size() > 0){
            ColorRange range = stack.pop();
            // Example: a match from 3 to 8 deletes the character at 3, then the one first at 7 and
            // now at 6, and colors 3 to 6.
            ssb.delete(range.start, range.start + 1);
            ssb.delete(range.end - 2, range.end - 1);
            ssb.setSpan(new ForegroundColorSpan(color),
                    range.start, range.end - 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return ssb;
    }

    /**
     * start is inclusive and end is exclusive, as Matcher reports them.
     */
    static class ColorRange{
        public final int start;
        public final int end;

        public ColorRange(int s, int e){
            this.start = s;
            this.end = e;
        }
    }
}
