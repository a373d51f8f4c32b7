package com.didi.es.comp.upgrade.util;

/** Rules of the upgrade texts' visible length. */
public class TextRules {

    /** Whether the text holds a pair of full-width brackets, which the visible length leaves out. */
    public static boolean hasExtraChars(String text) {
        if (text == null) {
            return false;
        }
        int open = text.indexOf('（');
        return open >= 0 && text.indexOf('）', open) > open;
    }
}
