package com.didi.sdk.keyreport.media.mediaplayer.videocache.logger;

import java.util.Date;

/** The video cache's log: warnings, information, errors and debug lines, with the "{}" placeholder forms its messages use. */
public interface Logger {
    void warn(String msg);

    void warn(String msg, Exception e);

    void warn(String msg, String add);

    void warn(String msg, Date date, String path);

    void info(String msg);

    void error(String msg);

    void error(String msg, Exception e);

    void error(String msg, Throwable e);

    void debug(String msg);
}
