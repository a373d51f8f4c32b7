package com.didi.sdk.logging.file;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times with one pattern, reusing the last result while the formatted text can't change
 * (the same millisecond). Safe to share between threads.
 */
public class CachingDateFormatter {

    private final SimpleDateFormat format;
    private long lastTime = -1;
    private String lastText;

    public CachingDateFormatter(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.US);
    }

    public synchronized String format(long time) {
        if (time != lastTime) {
            lastTime = time;
            lastText = format.format(new Date(time));
        }
        return lastText;
    }
}
