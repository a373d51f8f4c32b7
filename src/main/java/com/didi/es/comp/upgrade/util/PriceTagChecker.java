package com.didi.es.comp.upgrade.util;

import java.util.regex.Pattern;

/**
 * Whether a price text holds a style tag, "{type=N text}", that TagTextHelper draws.
 */
public class PriceTagChecker {

    private static final Pattern TAG_PATTERN = Pattern.compile("\\{type=(.*?) ([^\\}]*)\\}");

    public static boolean hasTag(String text) {
        return text != null && TAG_PATTERN.matcher(text).find();
    }
}
