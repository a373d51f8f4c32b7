/*
 * Styles parts of a string and returns a SpannableStringBuilder. Each brace method collects every
 * {...} match, then pops the matches from a stack so the last one is edited first. For each match
 * it deletes both braces and sets spans on the inner text; working back to front keeps earlier
 * offsets valid after each deletion. The methods differ only in the spans they set, such as color,
 * bold, relative or absolute size, or a two-color split. colorNumbers instead styles runs of
 * digits and dots without removing anything.
 */
package com.didi.queue.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtils {

  /**
   * Matches a '{', any characters except '}', then a '}', so nested braces do not form one unit,
   * and "{}" is removed and leaves a zero-length span.
   */
  private static final String BRACE_PATTERN = "\\{[^}]*\\}";
  /**
   * One or more digits or dots, so "12.5" is one run, while a lone "." or "1.2.3" also matches.
   */
  private static final String NUMBER_PATTERN = "[\\d.]+";

  /**
   * 将{}内的内容着色为橙色（默认方法）
   */
  public static CharSequence highlightBraces(String str) {
    // Null gives an empty String rather than a builder; the brace methods without this check throw
    // on null.
    if (str == null) {
      return "";
    }
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有要高亮的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);
    // Parsed once before the loop and reused for every match.
    int color = Color.parseColor("#ff7f41"); // 橙色

    // 为每个匹配的 {} 内容设置颜色，并去除 {}
    while (rangesStack.size() > 0) {
      // Worked example: "ab{cd}e" has start 2 and end 6; deleting '{' moves '}' to index 4, which
      // is end - 2, and deleting that leaves "abcde", where the span [2, 4) covers "cd".
      Range range = rangesStack.pop();
      // 先删除前面的 {
      spannable.delete(range.start, range.start + 1);
      // 再删除后面的 }
      spannable.delete(range.end - 2, range.end - 1);
      // 设置颜色
      spannable.setSpan(
          new ForegroundColorSpan(color),
          range.start,
          range.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
    }

    return spannable;
  }

  /**
   * 将{}内的内容加粗显示（默认方法）
   */
  public static CharSequence boldBraces(String str) {
    // Same flow as highlightBraces, but the inner text becomes bold with no color.
    if (str == null) {
      return "";
    }
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有要加粗的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);
    Color.parseColor("#FC9153");

    // 为每个匹配的 {} 内容设置加粗，并去除 {}
    while (rangesStack.size() > 0) {
      Range range = rangesStack.pop();
      // 先删除前面的 {
      spannable.delete(range.start, range.start + 1);
      // 再删除后面的 }
      spannable.delete(range.end - 2, range.end - 1);
      // 设置加粗
      spannable.setSpan(
          new StyleSpan(Typeface.BOLD),
          range.start,
          range.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
    }

    return spannable;
  }

  /**
   * Neither argument is checked: a null str, or a colorStr that Color.parseColor rejects, throws
   * before any styling.
   */
  public static CharSequence colorBraces(String str, String colorStr) {
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有要高亮的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);
    int color = Color.parseColor(colorStr);

    // 为每个匹配的 {} 内容设置颜色，并去除 {}
    while (rangesStack.size() > 0) {
      Range range = rangesStack.pop();
      // Same deletion and span arithmetic as highlightBraces.
      spannable.delete(range.start, range.start + 1);
      spannable.delete(range.end - 2, range.end - 1);
      spannable.setSpan(
          new ForegroundColorSpan(color),
          range.start,
          range.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
    }

    return spannable;
  }

  /**
   * size is a factor on the surrounding text size, so 1.5 draws the inner text half again as
   * large; the color is fixed.
   */
  public static CharSequence sizeBraces(String str, float size) {
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有要高亮的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);
    int color = Color.parseColor("#FC9153"); // 橙色

    // 为每个匹配的 {} 内容设置颜色，并去除 {}
    while (rangesStack.size() > 0) {
      Range range = rangesStack.pop();
      // 先删除前面的 {
      spannable.delete(range.start, range.start + 1);
      // 再删除后面的 }
      spannable.delete(range.end - 2, range.end - 1);
      // 设置颜色
      spannable.setSpan(
          new ForegroundColorSpan(color),
          range.start,
          range.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
      // Both spans cover the same range, so the text is both colored and resized.
      spannable.setSpan(
          new RelativeSizeSpan(size),
          range.start,
          range.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
    }

    return spannable;
  }

  /**
   * Color is optional: with a null or empty colorStr only the size span is set, and a non-empty
   * colorStr is parsed once per match.
   */
  public static CharSequence sizeAndColorBraces(String str, float size, String colorStr) {
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有要高亮的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);

    // 为每个匹配的 {} 内容设置颜色，并去除 {}
    while (rangesStack.size() > 0) {
      Range range = rangesStack.pop();
      // 先删除前面的 {
      spannable.delete(range.start, range.start + 1);
      // 再删除后面的 }
      spannable.delete(range.end - 2, range.end - 1);
      // 设置颜色
      if (!TextUtils.isEmpty(colorStr)) {
        int color = Color.parseColor(colorStr);
        spannable.setSpan(
            new ForegroundColorSpan(color),
            range.start,
            range.end - 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
      }
      spannable.setSpan(
          new RelativeSizeSpan(size),
          range.start,
          range.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
    }

    return spannable;
  }

  /**
   * Each style is optional; with isBold false and no colorStr, only the braces are removed.
   */
  public static CharSequence boldAndColorBraces(String str, boolean isBold, String colorStr) {
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有要高亮的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);

    // 为每个匹配的 {} 内容设置颜色，并去除 {}
    while (rangesStack.size() > 0) {
      Range range = rangesStack.pop();
      // 先删除前面的 {
      spannable.delete(range.start, range.start + 1);
      // 再删除后面的 }
      spannable.delete(range.end - 2, range.end - 1);
      // 设置颜色
      if (!TextUtils.isEmpty(colorStr)) {
        int color = Color.parseColor(colorStr);
        spannable.setSpan(
            new ForegroundColorSpan(color),
            range.start,
            range.end - 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
      }
      if (isBold) {
        spannable.setSpan(
            new StyleSpan(Typeface.BOLD),
            range.start,
            range.end - 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
      }
    }

    return spannable;
  }

  /**
   * pxSize is in pixels because the span's dip flag is false; color is optional as in
   * sizeAndColorBraces, but here it is parsed once up front.
   */
  public static CharSequence absoluteSizeBraces(String str, int pxSize, String colorStr) {
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有要高亮的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);
    // 0 doubles as "no color", so an empty colorStr, or one that parses to fully transparent
    // black, sets only the size span.
    int color = 0;
    if (!TextUtils.isEmpty(colorStr)) {
      color = Color.parseColor(colorStr);
    }

    // 为每个匹配的 {} 内容设置颜色，并去除 {}
    while (rangesStack.size() > 0) {
      Range range = rangesStack.pop();
      // 先删除前面的 {
      spannable.delete(range.start, range.start + 1);
      // 再删除后面的 }
      spannable.delete(range.end - 2, range.end - 1);
      // 设置颜色（不透明颜色的int值为负数）
      if (color != 0) {
        spannable.setSpan(
            new ForegroundColorSpan(color),
            range.start,
            range.end - 2,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
      }
      // The size span is set for every match, whether or not a color was given.
      spannable.setSpan(
          new AbsoluteSizeSpan(pxSize, false),
          range.start,
          range.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
    }

    return spannable;
  }

  /**
   * Styles only the top of the stack, which is the last match, so earlier brace pairs stay as
   * literal text while the rest of the string gets color. Example: "a{b}c{d}e" becomes "a{b}cde",
   * with firstColor over "d" at [5, 6) and color over [0, 5) and [6, 7).
   */
  public static CharSequence colorFirstBrace(String str, int color, int firstColor) {
    // 正则表达式匹配 {} 内容
    Pattern pattern = Pattern.compile(BRACE_PATTERN);
    Matcher matcher = pattern.matcher(str);

    // 存储所有 {} 的位置
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(str);

    // 只处理最后一个匹配的 {} 内容
    if (rangesStack.size() > 0) {
      Range firstRange = rangesStack.pop();
      // 先删除前面的 {
      spannable.delete(firstRange.start, firstRange.start + 1);
      // 再删除后面的 }
      spannable.delete(firstRange.end - 2, firstRange.end - 1);
      // 设置{}内文字颜色
      spannable.setSpan(
          new ForegroundColorSpan(firstColor),
          firstRange.start,
          firstRange.end - 2,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );

      // 设置其他文字颜色
      // 从开始到{
      spannable.setSpan(
          new ForegroundColorSpan(color),
          0,
          firstRange.start,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
      // 从}到结尾
      spannable.setSpan(
          new ForegroundColorSpan(color),
          firstRange.end - 2,
          spannable.length(),
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
    }

    // With no brace match nothing is styled, not even with the base color.
    return spannable;
  }

  /**
   * 将字符串中的数字设置为指定颜色，可选择是否加粗显示
   *
   * @param text     原始字符串
   * @param colorHex 颜色的十六进制值，例如 "#FF0000" 表示红色
   * @param isBold   是否加粗显示
   * @return 返回处理后的 CharSequence
   */
  public static CharSequence colorNumbers(String text, String colorHex, boolean isBold) {
    // Nothing is deleted, so the ranges need no offset adjustment; for example, "Pay 12.5 in 3
    // min" colors "12.5" and "3".
    if (text == null) {
      return "";
    }
    // 正则表达式匹配数字（包括小数点）
    Pattern pattern = Pattern.compile(NUMBER_PATTERN);
    Matcher matcher = pattern.matcher(text);

    // 存储所有要设置颜色的数字范围
    java.util.Stack<Range> rangesStack = new java.util.Stack<>();
    while (matcher.find()) {
      rangesStack.push(new Range(matcher.start(), matcher.end()));
    }

    // 创建 SpannableStringBuilder 用于处理样式
    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
    // Parsed even when no number matched, so a bad colorHex throws for any text.
    int color = Color.parseColor(colorHex);

    // 为每个匹配的数字设置颜色和可能的加粗
    while (rangesStack.size() > 0) {
      Range range = rangesStack.pop();
      spannable.setSpan(
          new ForegroundColorSpan(color),
          range.start,
          range.end,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
      );
      if (isBold) {
        spannable.setSpan(
            new StyleSpan(Typeface.BOLD),
            range.start,
            range.end,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
      }
    }

    return spannable;
  }

  // 内部类用于存储范围信息
  static class Range {

    /**
     * A half-open [start, end) range as Matcher reports it, with the braces included for brace
     * matches.
     */
    public final int start;
    public final int end;

    public Range(int start, int end) {
      this.start = start;
      this.end = end;
    }
  }
}
