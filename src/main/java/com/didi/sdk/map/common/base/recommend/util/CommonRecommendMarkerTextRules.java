/*
 * Shortens and splits recommend-point names by character count, never by measured width; both
 * methods cut names over two lines' worth to one fewer character plus an ellipsis.
 */
package com.didi.sdk.map.common.base.recommend.util;

import android.text.TextUtils;

/**
 * 推荐点标注名称的折行规则：一行最多 LINE_LENGTH 个字，最多两行，再长的截断加省略号。
 */
public class CommonRecommendMarkerTextRules {

    static final int LINE_LENGTH = 8;
    private static final String ELLIPSIS = "…";

    /**
     * 按每行字数折行。
     *
     * @param lines 一个元素的数组，写回折成的行数（空名称为 0）
     */
    public static String rule(String name, int[] lines) {
        // lines must have at least one element; it is written on every path.
        if (TextUtils.isEmpty(name)) {
            lines[0] = 0;
            return "";
        }
        if (name.length() <= LINE_LENGTH) {
            lines[0] = 1;
            return name;
        }
        if (name.length() > LINE_LENGTH * 2) {
            // For example a 20-character name becomes its first 15 characters plus "…", 16
            // characters in all.
            name = name.substring(0, LINE_LENGTH * 2 - 1) + ELLIPSIS;
        }
        // The first line gets the extra character on odd lengths: 9 characters split 5 and 4, 16
        // split 8 and 8.
        int half = (name.length() + 1) / 2;
        lines[0] = 2;
        return name.substring(0, half) + "\n" + name.substring(half);
    }

    /**
     * 限宽显示时的分段：短名称返回 {名称, "y"}，按原宽显示；
     * 长名称返回 {名称}，由调用方限定宽度让它在框内折行，超过两行的截断加省略号。
     * 空名称返回 null。
     */
    public static String[] breakLine(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // A name of exactly LINE_LENGTH characters still counts as short and gets the "y" marker.
        if (name.length() <= LINE_LENGTH) {
            return new String[]{name, "y"};
        }
        if (name.length() > LINE_LENGTH * 2) {
            // A name of exactly 16 characters is kept whole; only 17 and longer are cut.
            name = name.substring(0, LINE_LENGTH * 2 - 1) + ELLIPSIS;
        }
        return new String[]{name};
    }
}
