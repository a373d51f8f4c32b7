/*
 * Turns marked-up text into styled Android text. Most methods share two passes. First, every match
 * of TAG_PATTERN is recorded as a MatchRange on a stack. Then the ranges are popped last to first,
 * so characters deleted in a later match never shift the offsets of an earlier one. For each range
 * the first and last characters of the match are removed, and the inner text gets spans for color,
 * relative or absolute size, bold, or a mix. applyTagColorOptionalBold styles whole matches
 * without deleting anything, and applyStrikethrough styles the whole string with no matching at
 * all.
 */
package com.didi.es.comp.upgrade.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;

import com.didi.es.psngr.esbase.util.StringUtils2;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本转换工具
 */
public class RichTextUtil {

    /**
     * Each method compiles this pattern again on every call instead of holding a compiled Pattern.
     */
    private final static String TAG_PATTERN = "";
    private final static String ALT_PATTERN = "";

    public static CharSequence applyTagColor(CharSequence chars){
        return applyTagColor(chars,"");
    }

    public static CharSequence applyTagColor(CharSequence chars,String color){
        return applyTagColor(chars,Color.parseColor(color));
    }

    /**
     * Returns an empty string when StringUtils2.isEmpty reports chars empty. Otherwise it styles a
     * new builder copied from chars and leaves the input untouched.
     */
    public static CharSequence applyTagColor(CharSequence chars,int colorValue){
        if(StringUtils2.isEmpty(chars)){
            return "";
        }

        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(chars);

        // Because of the stack order, the last match is edited first. Editing front to back would
        // leave every later stored offset two too large for each earlier match.
        Stack<MatchRange> stack = new Stack<MatchRange>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(chars);
        while (stack.size() > 0){
            MatchRange range = stack.pop();
            // For a match covering [3,8), deleting index 3 shifts the rest left by one. Original
            // index 7, the match's last character, now sits at 6 = end-2 and is deleted next,
            // which leaves the three inner characters at [3,6), the range the span covers.
            builder.delete(range.start,range.start+1);
            builder.delete(range.end-2,range.end-1);
            // INCLUSIVE_INCLUSIVE means text typed later at either edge of the inner text takes
            // the same color.
            builder.setSpan(new ForegroundColorSpan(colorValue),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Same strip-and-style pass as applyTagColor, but the inner text is made bold instead of
     * colored; null gives an empty string.
     */
    public static CharSequence applyBoldTag(String chars){
        if(chars == null){
            return "";
        }

        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(chars);

        Stack<MatchRange> stack = new Stack<MatchRange>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(chars);

        Color.parseColor("");

        while (stack.size() > 0){
            MatchRange range = stack.pop();
            builder.delete(range.start,range.start+1);
            builder.delete(range.end-2,range.end-1);
            builder.setSpan(new StyleSpan(Typeface.BOLD),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    public static SpannableStringBuilder applyTagColor(SpannableStringBuilder builder){
        return applyTagColor(builder,Color.parseColor(""));
    }

    /**
     * Edits and returns the caller's builder in place, so spans already on it stay and the caller
     * sees the tags removed. Unlike the CharSequence overload, it makes no empty check.
     */
    public static SpannableStringBuilder applyTagColor(SpannableStringBuilder builder,int colorValue){

        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(builder);

        Stack<MatchRange> stack = new Stack<MatchRange>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        while (stack.size() > 0){
            MatchRange range = stack.pop();
            builder.delete(range.start,range.start+1);
            builder.delete(range.end-2,range.end-1);
            builder.setSpan(new ForegroundColorSpan(colorValue),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Expects a non-null source. The inner text gets a fixed color and is scaled by scale relative
     * to the surrounding text size; for example, 1.5f draws it half again as large.
     */
    public static CharSequence applyTagColorAndScale(String source,float scale){
        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(source);

        Stack<MatchRange> stack = new Stack<MatchRange>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        int colorValue = Color.parseColor("");
        while (stack.size() > 0){
            MatchRange range = stack.pop();
            builder.delete(range.start,range.start+1);
            builder.delete(range.end-2,range.end-1);
            builder.setSpan(new ForegroundColorSpan(colorValue),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(scale),range.start,range.end-2,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Like the previous overload, but the color span is added only when defColor is not blank. A
     * blank defColor leaves the inner text in the view's own color while still scaling it.
     * defColor is parsed again for each match.
     */
    public static CharSequence applyTagColorAndScale(String source,float scale,String defColor){
        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(source);

        Stack<MatchRange> stack = new Stack<MatchRange>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        while (stack.size()>0){
            MatchRange range = stack.pop();
            builder.delete(range.start,range.start+1);
            builder.delete(range.end-2,range.end-1);
            if(!StringUtils2.isBlank(defColor)){
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(defColor)),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            builder.setSpan(new RelativeSizeSpan(scale),range.start,range.end-2,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Same as applyTagColorAndScale with defColor, plus a bold style on the inner text.
     */
    public static CharSequence applyTagColorScaleBold(String source,float scale,String defColor){
        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(source);

        Stack<MatchRange> stack = new Stack<>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        while (stack.size()>0){
            MatchRange range = stack.pop();
            builder.delete(range.start,range.start+1);
            builder.delete(range.end-2,range.end-1);
            if(!StringUtils2.isBlank(defColor)){
                builder.setSpan(new ForegroundColorSpan(Color.parseColor(defColor)),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            builder.setSpan(new RelativeSizeSpan(scale),range.start,range.end-2,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new StyleSpan(Typeface.BOLD),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Here scale is an absolute text size in dip, because AbsoluteSizeSpan is built with dip set
     * to true; 18 draws the inner text at 18dp whatever the view's size.
     */
    public static CharSequence applyTagColorAndAbsoluteSize(String source,int scale){
        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(source);

        Stack<MatchRange> stack = new Stack<MatchRange>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        int colorValue = Color.parseColor("");
        while (stack.size() > 0){
            MatchRange range = stack.pop();
            builder.delete(range.start,range.start+1);
            builder.delete(range.end-2,range.end-1);
            builder.setSpan(new ForegroundColorSpan(colorValue),range.start,range.end-2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(scale, true),range.start,range.end-2,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    public static CharSequence applyTagColorWithSurround(String source, int surroundingColor, int customColor) {
        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(source);

        Stack<MatchRange> stack = new Stack<>();
        while (matcher.find()) {
            MatchRange range = new MatchRange(matcher.start(), matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        // Uses if rather than while, so only the last match is stripped and colored. Earlier
        // matches keep their delimiters and fall inside the surrounding-color span.
        if (stack.size() > 0) {
            MatchRange range = stack.pop();
            builder.delete(range.start, range.start + 1);
            builder.delete(range.end - 2, range.end - 1);
            builder.setSpan(new ForegroundColorSpan(customColor), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The two surrounding spans cover everything before the inner text and everything
            // after it up to the builder's current end, which already reflects both deletions.
            builder.setSpan(new ForegroundColorSpan(surroundingColor), 0, range.start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(surroundingColor), range.end - 2, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return builder;
    }

    /**
     * Null gives an empty string; otherwise the whole string, from 0 to its length, is struck
     * through.
     */
    public static CharSequence applyStrikethrough(String chars) {
        if(chars == null){
            return "";
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(chars);
        builder.setSpan(new StrikethroughSpan(), 0, chars.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return builder;
    }

    /**
     * Unlike the other tag methods, this one deletes nothing. The color, and bold when isBold is
     * set, cover the whole match including its delimiters, so here the stack only fixes the order
     * in which spans are added.
     */
    public static CharSequence applyTagColorOptionalBold(String chars, String color, boolean isBold){
        if(chars == null){
            return "";
        }

        Pattern pattern = Pattern.compile(TAG_PATTERN);
        Matcher matcher = pattern.matcher(chars);

        Stack<MatchRange> stack = new Stack<>();
        while (matcher.find()){
            MatchRange range = new MatchRange(matcher.start(),matcher.end());
            stack.push(range);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(chars);

                int colorValue = Color.parseColor(color);

        while (stack.size() > 0){
            MatchRange range = stack.pop();
            builder.setSpan(new ForegroundColorSpan(colorValue),range.start,range.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if(isBold){
                builder.setSpan(new StyleSpan(Typeface.BOLD),range.start,range.end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        return builder;
    }

    /**
     * Half-open range [start, end) as reported by Matcher.start() and Matcher.end() in the text
     * before any deletion.
     */
    public static class MatchRange {
        public final int start;
        public final int end;

        public MatchRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

}
