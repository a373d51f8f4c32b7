/*
 * Each setter makes two passes over the text. The first finds every "{type=N text}" tag and
 * replaces it in a StringBuffer with its inner text. It records where that text now sits, using a
 * running count of removed characters to move each later match's offsets into the shortened text.
 * The second pass adds spans to a SpannableString by type; a type missing from the method's
 * switch, or an unknown N, stays plain. getVisibleLength reuses only the first pass to count
 * characters, and setFormattedText falls back to RichTextUtil.applyTagColor when no tag is found.
 */
package com.didi.es.comp.upgrade.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.didi.es.psngr.R;
import com.didi.es.psngr.esbase.util.ResourceUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Processes text with custom type tag by formatting text according to its type.
 *
 * Tag has format of "{type=N ordinary text}", where N represents the type of this text
 */
public class TagTextHelper {

    /**
     * Values of N in a tag. setFormattedText handles only 5, 6 and 7, while setTypedText and
     * setTypedTextWithGrayStrike handle all seven.
     */
    public static final int TYPE_BLUE = 1;
    public static final int TYPE_ORANGE = 2;
    public static final int TYPE_BOLD_BLUE = 3;
    public static final int TYPE_BOLD_ORANGE = 4;
    public static final int TYPE_STRIKETHROUGH = 5;
    public static final int TYPE_BOLD = 6;
    public static final int TYPE_BLACK =7;

    /**
     * Group 1 is the shortest run after "type=" that ends at a space, and group 2 runs from there
     * to the next '}', so inner text cannot itself contain '}'. For example, "{type=2 Gold Plus}"
     * gives "2" and "Gold Plus".
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}");

    /**
     * Styles tag types 5, 6 and 7, and only type 6 uses textSize, in dip. color and fakeBold
     * matter only when the text has no tags at all.
     */
    public static void setFormattedText(TextView textView, CharSequence text, String color, int textSize, boolean fakeBold) {
        List<FormatTag> formatTagList = new ArrayList<FormatTag>();
        // text must be non-null, and toString also drops any spans it already carries.
        String inputTextStr = text.toString();
        Matcher matcher = TAG_PATTERN.matcher(inputTextStr);
        StringBuffer sb = new StringBuffer(inputTextStr);
        // Worked example: in "ab{type=1 XY}c{type=5 Z}", the first tag spans [2,13) and shrinks to
        // "XY" at [2,4), so diff becomes 9. The second tag, found at [14,24) in the original, maps
        // to [5,15) in sb and leaves "Z" at [5,6), giving "abXYcZ".
        int diff = 0;
        while (matcher.find()) {
            FormatTag formatTag = new FormatTag();
            formatTag.start = matcher.start() - diff;  //current start position
            // A non-integer N makes parseInt throw NumberFormatException, which propagates out of
            // the method.
            formatTag.type = Integer.parseInt(matcher.group(1));
            formatTag.text = matcher.group(2);
            formatTag.end = matcher.end() - diff;
            sb.replace(formatTag.start, formatTag.end, formatTag.text);  //remove tag and leave ordinary text
            diff += formatTag.end - formatTag.start - formatTag.text.length();  //cumulate diff length
            formatTag.end = formatTag.start + formatTag.text.length();  //update new end position
            formatTagList.add(formatTag);
        }
        // Spans are placed on a copy of the stripped text; sb is not used after this.
        SpannableString formattedText = new SpannableString(sb);
        if (!CollectionUtil.isEmpty(formatTagList)) {
            for (FormatTag formatTag : formatTagList) {
                switch (formatTag.type) {
                    case TYPE_BOLD:
                        // Bold plus a dip size of textSize, so 16 draws the tagged text at 16dp.
                        formattedText.setSpan(new StyleSpan(Typeface.BOLD), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new AbsoluteSizeSpan(textSize,true), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_STRIKETHROUGH:
                        // INCLUSIVE_EXCLUSIVE, unlike the EXCLUSIVE_EXCLUSIVE spans, also covers
                        // text inserted later at the tag's start.
                        formattedText.setSpan(new StrikethroughSpan(), formatTag.start, formatTag.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BLACK:
                        formattedText.setSpan(new ForegroundColorSpan(Color.BLACK), formatTag.start, formatTag.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
            }
            textView.setText(formattedText);
        } else {
            if(fakeBold){
                // Fake bold is set on the view's own paint, and nothing in this class clears it.
                // It stays for later text on the same view, including tagged text.
                TextPaint textPaint = textView.getPaint();
                if(textPaint != null){
                    textPaint.setFakeBoldText(true);
                }
            }
            // The untouched input goes to RichTextUtil, where its own pattern, not TAG_PATTERN,
            // decides what gets colored.
            textView.setText(RichTextUtil.applyTagColor(inputTextStr,TextUtils.isEmpty(color) ? "" : color));
        }
    }



    /**
     * Handles all seven types. Blue and orange come from color resources, and the bold color types
     * add bold, a dip size of textSize and the color. Text without tags is shown as plain text.
     */
    public static void setTypedText(TextView textView, CharSequence text, int textSize) {
        List<FormatTag> formatTagList = new ArrayList<FormatTag>();
        String inputTextStr = text.toString();
        Matcher matcher = TAG_PATTERN.matcher(inputTextStr);
        StringBuffer sb = new StringBuffer(inputTextStr);
        int diff = 0;
        while (matcher.find()) {
            FormatTag formatTag = new FormatTag();
            formatTag.start = matcher.start() - diff;  //current start position
            formatTag.type = Integer.parseInt(matcher.group(1));
            formatTag.text = matcher.group(2);
            formatTag.end = matcher.end() - diff;
            sb.replace(formatTag.start, formatTag.end, formatTag.text);  //remove tag and leave ordinary text
            diff += formatTag.end - formatTag.start - formatTag.text.length();  //cumulate diff length
            formatTag.end = formatTag.start + formatTag.text.length();  //update new end position
            formatTagList.add(formatTag);
        }
        SpannableString formattedText = new SpannableString(sb);
        if (!CollectionUtil.isEmpty(formatTagList)) {
            for (FormatTag formatTag : formatTagList) {
                switch (formatTag.type) {
                    case TYPE_BLUE:
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_blue)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_ORANGE:
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_orange)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BOLD_BLUE:
                        formattedText.setSpan(new StyleSpan(Typeface.BOLD), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new AbsoluteSizeSpan(textSize,true), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_blue)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BOLD_ORANGE:
                        formattedText.setSpan(new StyleSpan(Typeface.BOLD), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new AbsoluteSizeSpan(textSize,true), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_orange)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BOLD:
                        formattedText.setSpan(new StyleSpan(Typeface.BOLD), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new AbsoluteSizeSpan(textSize,true), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_STRIKETHROUGH:
                        formattedText.setSpan(new StrikethroughSpan(), formatTag.start, formatTag.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BLACK:
                        formattedText.setSpan(new ForegroundColorSpan(Color.BLACK), formatTag.start, formatTag.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
            }
            textView.setText(formattedText);
        } else {
            textView.setText(formattedText);
        }
    }

    /**
     * Same passes as setTypedText, but struck-through text is also drawn in a gray resource color.
     * Types 3 and 4 get size and color spans but no bold style.
     */
    public static void setTypedTextWithGrayStrike(TextView textView, CharSequence text, int textSize) {
        List<FormatTag> formatTagList = new ArrayList<FormatTag>();
        String inputTextStr = text.toString();
        Matcher matcher = TAG_PATTERN.matcher(inputTextStr);
        StringBuffer sb = new StringBuffer(inputTextStr);
        int diff = 0;
        while (matcher.find()) {
            FormatTag formatTag = new FormatTag();
            formatTag.start = matcher.start() - diff;  //current start position
            formatTag.type = Integer.parseInt(matcher.group(1));
            formatTag.text = matcher.group(2);
            formatTag.end = matcher.end() - diff;
            sb.replace(formatTag.start, formatTag.end, formatTag.text);  //remove tag and leave ordinary text
            diff += formatTag.end - formatTag.start - formatTag.text.length();  //cumulate diff length
            formatTag.end = formatTag.start + formatTag.text.length();  //update new end position
            formatTagList.add(formatTag);
        }
        SpannableString formattedText = new SpannableString(sb);
        if (!CollectionUtil.isEmpty(formatTagList)) {
            for (FormatTag formatTag : formatTagList) {
                switch (formatTag.type) {
                    case TYPE_BLUE:
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_blue)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_ORANGE:
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_orange)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BOLD_BLUE:
                        formattedText.setSpan(new AbsoluteSizeSpan(textSize,true), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_orange)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BOLD_ORANGE:
                        formattedText.setSpan(new AbsoluteSizeSpan(textSize,true), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_orange)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BOLD:
                        formattedText.setSpan(new StyleSpan(Typeface.BOLD), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        formattedText.setSpan(new AbsoluteSizeSpan(textSize,true), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_STRIKETHROUGH:
                        formattedText.setSpan(new StrikethroughSpan(), formatTag.start, formatTag.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The gray span is EXCLUSIVE_EXCLUSIVE while the strike is
                        // INCLUSIVE_EXCLUSIVE, so text inserted at the start would be struck
                        // through but not gray.
                        formattedText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.upgrade_car_middle_line_gray)), formatTag.start, formatTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case TYPE_BLACK:
                        formattedText.setSpan(new ForegroundColorSpan(Color.BLACK), formatTag.start, formatTag.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        break;
                }
            }
            textView.setText(formattedText);
        } else {
            textView.setText(formattedText);
        }
    }

    /**
     * return visible characters length
     */
    public static int getVisibleLength(CharSequence txt) {
        // Null or empty text counts as 0.
        if (TextUtils.isEmpty(txt)) {
            return 0;
        }
        String inputTextStr = txt.toString();
        Matcher matcher = TAG_PATTERN.matcher(inputTextStr);
        StringBuffer sb = new StringBuffer(inputTextStr);
        int diff = 0;
        // Only offsets and text are needed here, so N is never parsed and a non-numeric type does
        // not throw.
        while (matcher.find()) {
            int start = matcher.start() - diff;  //current start position
            String text = matcher.group(2);
            int end = matcher.end() - diff;
            sb.replace(start, end, text);  //remove tag and leave ordinary text
            diff += end - start - text.length();  //cumulate diff length
        }
        // Original length minus removed tag characters. "ab{type=1 XY}c" has length 14 and the tag
        // removes 9, giving 5, the length of "abXYc".
        int visibleLength = txt.length() - diff;
        // Two more are subtracted whenever TextRules.hasExtraChars returns true for the stripped
        // text.
        if(TextRules.hasExtraChars(sb.toString())){
            visibleLength -= 2;
        }
        return visibleLength;
    }

    /** One tag found in a text: its type, its text, and where that text stands once tags are removed. */
    private static class FormatTag {
        int type;
        String text;
        /**
         * After the first pass, start and end form a half-open range in the stripped text; before
         * the replacement, end briefly holds the tag's end in sb.
         */
        int start;
        int end;
    }
}
