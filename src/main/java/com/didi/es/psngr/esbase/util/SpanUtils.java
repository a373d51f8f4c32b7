package com.didi.es.psngr.esbase.util;

/**
 * The brace-marked text styling of {@link EsHighlightUtil} under the names the home cards use.
 */
public class SpanUtils extends EsHighlightUtil {

    /** The marked parts in bold. */
    public static CharSequence toSpanned(CharSequence text) {
        return highlight(text);
    }

    /** The marked parts in the colour. */
    public static CharSequence colorText(CharSequence text, String color) {
        return highlight(text, color);
    }

    public static CharSequence getColorText(CharSequence text, String color) {
        return colorText(text, color);
    }

    public static CharSequence colorize(CharSequence text, String color) {
        return colorText(text, color);
    }

    /** The marked parts in the colour, bold or not. */
    public static CharSequence highlightText(CharSequence text, boolean bold, String color) {
        return highlight(text, color, bold, 0);
    }

    public static CharSequence getHighlightText(CharSequence text, boolean bold, String color) {
        return highlightText(text, bold, color);
    }
}
