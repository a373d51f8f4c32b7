/*
 * Turns lightly marked-up strings into styled text. Text inside braces, and in styleTextMarkup
 * also inside square brackets, is unwrapped, and the remaining text gets color, size, bold or
 * strikethrough spans. Each method keeps a plain copy of the string and a builder in step. It
 * replaces the first match in both and restarts the matcher on the shortened string, so match
 * offsets always line up with builder positions.
 */
package com.didi.es.comp.compNewBooking.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextSpanUtils {

    public static SpannableStringBuilder highlightBraces(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        // The lazy match runs from a brace to the nearest closing brace, so "{a{b}" is one match
        // and both of its opening braces are dropped, giving "ab".
        Pattern pattern = Pattern.compile("(\\u007B)(.*?)(\\u007D)");
        Matcher matcher = pattern.matcher(msg);
        while (matcher.find()) {
            String group = matcher.group();
            String replacedGroup = group.replace("{", "").replace("}", "");
            // replaceFirst hits the same match the matcher just found, because the matcher was
            // built on this same msg. quoteReplacement keeps any '$' or '\' in the text from being
            // read as a group reference.
            msg = msg.replaceFirst("(\\u007B)(.*?)(\\u007D)", Matcher.quoteReplacement(replacedGroup));
            // The span starts where the removed opening brace was.
            int index = matcher.start();
            builder.replace(matcher.start(), matcher.end(), replacedGroup);
            // The old matcher still points at the longer string, so a fresh one is made, and the
            // next find starts again from the beginning of the shortened text.
            matcher = pattern.matcher(msg);

            ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#FFEB6F36"));
            // Example: "Fee {5} yuan" matches at 4..7, the builder becomes "Fee 5 yuan", and the
            // color span covers 4..5.
            builder.setSpan(redColorSpan, index, index + replacedGroup.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static CharSequence highlightBracesWithColor(String msg, String fontColor) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }

        // The match cannot contain a closing brace, so it always ends at the first one after the
        // opening brace.
        Pattern pattern = Pattern.compile("\\{[^}]*\\}");
        Matcher matcher = pattern.matcher(msg);

        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        // Color.parseColor throws IllegalArgumentException for an unrecognized color string,
        // before any text has been changed.
        int color = Color.parseColor(fontColor);
        int length = msg.length();
        while (matcher.find()) {
            String group = matcher.group();
            String replacedGroup = group.replace("{", "").replace("}", "");
            msg = msg.replaceFirst("\\{[^}]*\\}", Matcher.quoteReplacement(replacedGroup));
            int index = matcher.start();
            builder.replace(matcher.start(), matcher.end(), replacedGroup);
            matcher = pattern.matcher(msg);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            builder.setSpan(colorSpan, index, index + replacedGroup.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        // After the loop, msg has had every match removed just like the builder, so its length
        // equals the builder's and the bold span covers the whole text.
        builder.setSpan(boldSpan, 0, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Text in {braces} is highlighted, text in [brackets] is shrunk and struck through.
     */
    public static SpannableStringBuilder styleTextMarkup(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return new SpannableStringBuilder("");
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        Pattern pattern0 = Pattern.compile("(\\u007B)(.*?)(\\u007D)");
        Matcher matcher0 = pattern0.matcher(msg);
        while (matcher0.find()) {
            String group = matcher0.group();
            String replacedGroup = group.replace("{", "").replace("}", "");
            msg = msg.replaceFirst("(\\u007B)(.*?)(\\u007D)", Matcher.quoteReplacement(replacedGroup));
            int start = matcher0.start();

            builder.replace(matcher0.start(), matcher0.end(), replacedGroup);
            matcher0 = pattern0.matcher(msg);

            // A relative size of 1.0 keeps brace text at normal size, so only the color span
            // changes its look.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.0f);
            builder.setSpan(sizeSpan, start, start + replacedGroup.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan fontSpan = new ForegroundColorSpan(Color.parseColor("#FFFF8903"));
            builder.setSpan(fontSpan, start, start + replacedGroup.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The bracket pass runs on msg with the braces already removed, so "{[x]}" is first
        // unwrapped to "[x]" and then struck through as "x".
        Pattern pattern1 = Pattern.compile("(\\u005B)(.*?)(\\u005D)");
        Matcher matcher1 = pattern1.matcher(msg);
        while (matcher1.find()) {
            String group = matcher1.group();
            String replacedGroup = group.replace("[", "").replace("]", "");
            msg = msg.replaceFirst("(\\u005B)(.*?)(\\u005D)", Matcher.quoteReplacement(replacedGroup));
            int start = matcher1.start();

            builder.replace(matcher1.start(), matcher1.end(), replacedGroup);
            matcher1 = pattern1.matcher(msg);

            // Bracket text is drawn at 95% of the surrounding size.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.95f);
            builder.setSpan(sizeSpan, start, start + replacedGroup.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StrikethroughSpan deleteSpan = new StrikethroughSpan();
            builder.setSpan(deleteSpan, start, start + replacedGroup.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
