package com.didi.sdk.keyreport.media.mediaplayer;

import java.util.Locale;

public class PlayerUtil {

    /** A time in milliseconds as minutes and seconds, 65000 as "01:05". */
    public static String formatTime(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
