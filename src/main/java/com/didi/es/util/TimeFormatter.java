package com.didi.es.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The time now, written in a pattern ("HH:mm").
 */
public class TimeFormatter {

    public String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
