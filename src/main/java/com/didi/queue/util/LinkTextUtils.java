/*
 * Turns tagged segments of brace-delimited text into clickable links. Each {...} match is split on
 * spaces. When a match has exactly three parts and the value after '=' in the first part is "5",
 * the whole tag is replaced by the third part. That part gets a ClickableSpan that passes the
 * second part's value to the listener. For example, "Call {type=5 link=7 Go} now" becomes "Call Go
 * now", with a link over "Go" that reports "7". The two linkify methods run the same steps and
 * differ only in listener type.
 */
package com.didi.queue.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.didi.queue.component.queuecard.widget.AnyCarTypeView;
import com.didi.queue.component.queuecard.widget.CarTypeView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextUtils {
    public static final char OPEN_BRACE = '{';
    public static final char CLOSE_BRACE = '}';
    /**
     * Three distinct single-bit values, 1, 2 and 4, so they can be combined with bitwise OR.
     */
    private static final int FLAG_FIRST = 1;
    private static final int FLAG_SECOND = 1 << 1;
    private static final int FLAG_THIRD = 1 << 2;

    /**
     * True when both braces occur anywhere and in any order, so "}x{" passes; a null input throws.
     */
    public static boolean hasBraces(String input) {
        if (input.contains(String.valueOf(OPEN_BRACE)) && input.contains(String.valueOf(CLOSE_BRACE))) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean hasTypeTag(String input) {
        if (input.contains("type=")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the index of the first '{', or 0 when there is none, so a result of 0 cannot tell a
     * leading brace from a missing one.
     */
    private static int indexOfOpenBrace(String input) {
        int result = 0;
        for (int i = 0, len = input.length(); i < len; i++) {
            char charAt = input.charAt(i);
            if (charAt == OPEN_BRACE) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * The scan stops before index 0; when no '}' sits at index 1 or later, the last index is
     * returned, which is -1 for an empty string.
     */
    private static int indexOfCloseBrace(String input) {
        int result = input.length() - 1;
        for (int i = input.length() - 1; i > 0; i--) {
            char charAt = input.charAt(i);
            if (charAt == CLOSE_BRACE) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Null or empty content gives an empty builder; an exception anywhere gives the String as
     * rewritten so far, without spans.
     */
    public static CharSequence linkifyCarType(String content, CarTypeView.CarTypeUseListener carTypeActionListener) {
        String linkifyContent = content;
        if (TextUtils.isEmpty(linkifyContent)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(linkifyContent);

        try {
            // The lazy .*? ends each match at the first '}' after its '{'.
            String pattern = "(\\u007B)(.*?)(\\u007D)";//匹配{}内的内容
            Pattern pat = Pattern.compile(pattern);
            Matcher mat = pat.matcher(linkifyContent);

            while (mat.find()) {
                String group = mat.group();
                group = group.replace("{", "");
                group = group.replace("}", "");
                // Any part count other than three, or a type other than "5", leaves the tag as
                // literal text.
                String[] replace = group.split(" ");
                if (replace.length == 3) {
                    // Keeps everything after the first '='; a part with no '=' yields indexOf -1
                    // and so is kept whole.
                    String type = replace[0].substring(replace[0].indexOf("=") + 1, replace[0].length());
                    if (type.equals("5")) {
                        String linkType = replace[1].substring(replace[1].indexOf("=") + 1, replace[1].length());
                        String linkString = replace[2];
                        int start = mat.start();
                        // The String and the builder receive the same replacement, so their
                        // offsets stay equal for the span set below.
                        linkifyContent = linkifyContent.substring(0, start) + linkString + linkifyContent.substring(mat.end());
                        builder.replace(mat.start(), mat.end(), linkString);
                        // Offsets after the replacement have shifted, so matching restarts from
                        // index 0 on the new String. Tags skipped earlier are found and skipped
                        // again. The loop ends because each replacement removes one brace pair.
                        mat = pat.matcher(linkifyContent);
                        // The span covers only the replacement, from start to start plus its
                        // length; in the example that is [5, 7).
                        builder.setSpan(
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        if (carTypeActionListener != null) {
                                            // linkType is captured per tag, so each link reports
                                            // its own value.
                                            carTypeActionListener.onLinkClick(linkType);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        // Link text is drawn in a fixed orange with no underline.
                                        ds.setColor(Color.parseColor("#FF7F41"));
                                        ds.setUnderlineText(false);
                                    }
                                }, start, start + linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }
            return builder;
        } catch (Exception e) {
            return linkifyContent;
        }
    }

    /**
     * Same steps and return rules as linkifyCarType; only the listener type differs.
     */
    public static CharSequence linkifyAnyCarType(String content, AnyCarTypeView.AnyCarTypeActionListener carTypeActionListener) {
        String linkifyContent = content;
        if (TextUtils.isEmpty(linkifyContent)) {
            return new SpannableStringBuilder("");
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(linkifyContent);

        try {
            String pattern = "(\\u007B)(.*?)(\\u007D)";//匹配{}内的内容
            Pattern pat = Pattern.compile(pattern);
            Matcher mat = pat.matcher(linkifyContent);

            while (mat.find()) {
                String group = mat.group();
                group = group.replace("{", "");
                group = group.replace("}", "");
                String[] replace = group.split(" ");
                if (replace.length == 3) {
                    String type = replace[0].substring(replace[0].indexOf("=") + 1, replace[0].length());
                    if (type.equals("5")) {
                        String linkType = replace[1].substring(replace[1].indexOf("=") + 1, replace[1].length());
                        String linkString = replace[2];
                        int start = mat.start();
                        linkifyContent = linkifyContent.substring(0, start) + linkString + linkifyContent.substring(mat.end());
                        builder.replace(mat.start(), mat.end(), linkString);
                        mat = pat.matcher(linkifyContent);
                        builder.setSpan(
                                new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        if (carTypeActionListener != null) {
                                            carTypeActionListener.onLinkClick(linkType);
                                        }
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setColor(Color.parseColor("#FF7F41"));
                                        ds.setUnderlineText(false);
                                    }
                                }, start, start + linkString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            }
            return builder;
        } catch (Exception e) {
            return linkifyContent;
        }
    }
}
