/*
 * Turns marked-up strings into styled text. applyColorSpans removes the start and end flags, works
 * out where each enclosed run lies in the stripped text, sets the stripped text on the view, and
 * then applySpans colours each run. formatBoldWithColor and formatBoldText find brace groups with
 * TAG_REGEX, delete the braces and make the enclosed text bold, and formatBoldWithColor also
 * colours it. Brace groups are handled last to first, so deleting a pair never shifts the
 * positions of groups still waiting on the stack.
 */
package com.didi.es.psngr.text.span;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannableTextUtils {
  /**
   * Matches an opening brace, any characters other than a closing brace, then a closing brace; in
   * "{a{b}" the whole string is one match.
   */
  private static final String TAG_REGEX = "\\{[^}]*\\}";

  public static void applyColorSpans(TextView view, String text, String startFlag, String endFlag, int... colors) {
    if (TextUtils.isEmpty(text)) {
      return;
    }
    List<Integer> starts = new ArrayList<>();
    List<Integer> ends = new ArrayList<>();
    int index = 0;
    int offsetNum = 0;//这个要减去一个start_flag length
    while ((index = text.indexOf(startFlag, index)) > -1) {
      // Each earlier pair removed two characters, and this pair's start flag removes one more
      // before the end; this holds when both flags are one character long. For "a[bc]d[e]" the
      // starts are 1 and 4 and the ends are 3 and 5 in "abcde".
      starts.add((index - offsetNum * 2));
      index = index + 1;

      int end = text.indexOf(endFlag, index);
      // An unmatched start flag leaves one more start than ends, so the size check below returns
      // after only setting the stripped text.
      if (end < 0) {
        break;
      }
      ends.add(end - ((offsetNum * 2) + 1));
      index = end;
      offsetNum++;
    }
    // replace removes every occurrence, including unmatched flags.
    text = text.replace(startFlag, "");
    text = text.replace(endFlag, "");
    view.setText(text);
    if (null == colors || colors.length == 0 || starts.size() <= 0 || starts.size() != ends.size()) {
      return;
    }
    int fillColor[] = new int[starts.size()];
    int start[] = new int[starts.size()];
    int end[] = new int[starts.size()];
    for (int i = 0; i < fillColor.length; i++) {
      if (colors.length - 1 < i) {
        //设置色值不够时，默认 第一个颜色
        fillColor[i] = colors[0];
      } else {
        fillColor[i] = colors[i];
      }
      start[i] = starts.get(i);
      end[i] = ends.get(i);
    }
    applySpans(view, fillColor, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//只作用于改段区间
  }

  public static void applySpans(TextView view, int[] colors, int[] starts, int[] ends, int flags) {
    // Copies whatever the view shows now, which for applyColorSpans is the stripped text it has
    // just set.
    SpannableString text = new SpannableString(view.getText());
    for (int i = 0; i < starts.length; i++) {
      // A range past the end of the text stops without updating the view
      if (text.length() < ends[i]) {
        return;
      }
      // The colors and ends arrays must be at least as long as starts.
      text.setSpan(new ForegroundColorSpan(colors[i]), starts[i], ends[i], flags);
    }
    view.setText(text);
  }


  public static CharSequence formatBoldWithColor(String text, String hexColor) {
    if (text == null) {
      return "";
    }
    Pattern pattern = null;
    pattern = Pattern.compile(TAG_REGEX);
    Matcher matcher = pattern.matcher(text);
    Stack<SpanRange> spanStack = new Stack<>();
    // Matches are pushed in text order, so popping handles them from last to first.
    while (matcher.find()) {
      int start = matcher.start();
      int end = matcher.end();
      spanStack.push(new SpanRange(start, end));
    }
    SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
    int color = Color.parseColor(hexColor);
    while (spanStack.size() > 0) {
      SpanRange range = spanStack.pop();
      // For "x{ab}y" the range is 1 to 5: deleting index 1 gives "xab}y", the next line deletes
      // the brace now at 3, and the styled span is 1 to 3, which is "ab".
      spannableString.delete(range.start, range.start + 1);//删除{ 一个字符
      spannableString.delete(range.end - 2, range.end - 1);//删除 }  一个字符
      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
              range.start, range.end - 2,
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);
      spannableString.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    return spannableString;
  }

  public static CharSequence formatBoldText(final String text) {
    if (text == null) {
      return "";
    }
    Pattern pattern = null;
      pattern = Pattern.compile(TAG_REGEX);
    Matcher matcher = pattern.matcher(text);
    Stack<SpanRange> spanStack = new Stack<>();
    while (matcher.find()) {
      int start = matcher.start();
      int end = matcher.end();
      spanStack.push(new SpanRange(start, end));
    }
    SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
    int color = Color.parseColor("#E5723A");
    while (spanStack.size() > 0) {
      SpanRange range = spanStack.pop();
      // Uses the same brace deletion and span positions as formatBoldWithColor, but only applies
      // bold.
      spannableString.delete(range.start, range.start + 1);
      spannableString.delete(range.end - 2, range.end - 1);
      spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
              range.start, range.end - 2,
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    return spannableString;
  }

  /**
   * Start is inclusive and end is exclusive, both in the original text and including the braces.
   */
  static class SpanRange {
    public final int start;
    public final int end;

    public SpanRange(int start, int end) {
      this.start = start;
      this.end = end;
    }
  }


}
