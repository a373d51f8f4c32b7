/*
 * Static logger that writes each message to logcat. When file dumping is on and a file is set, it
 * also appends a timestamped line to that file. With the filter on, verbose, debug and info
 * messages are dropped and warn and error are kept. The three switches are volatile statics, so
 * any thread can change them, and file writes are serialized on the class lock.
 */
package com.didi.common.map.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 地图日志：输出到 logcat，转储开启且设置了文件时同时追加到该文件。
 * 过滤器开启时只输出 warn 及以上级别。
 */
public final class MapLogger {

    private static volatile boolean filterEnabled;
    private static volatile boolean dumpToFileEnabled;
    private static volatile File logFile;

    private MapLogger() {
    }

    public static void setFilterEnabled(boolean enabled) {
        filterEnabled = enabled;
    }

    public static void setDumpToFileEnabled(boolean enabled) {
        dumpToFileEnabled = enabled;
    }

    public static void setLogFile(File file) {
        logFile = file;
    }

    public static void verbose(String tag, String message) {
        print(Log.VERBOSE, tag, message);
    }

    public static void debug(String tag, String message) {
        print(Log.DEBUG, tag, message);
    }

    public static void info(String tag, String message) {
        print(Log.INFO, tag, message);
    }

    public static void warn(String tag, String message) {
        print(Log.WARN, tag, message);
    }

    public static void error(String tag, String message) {
        print(Log.ERROR, tag, message);
    }

    public static void logThrowable(String tag, Throwable t, String message) {
        // The stack trace goes on the lines after the message, always at error level.
        print(Log.ERROR, tag, message + '\n' + Log.getStackTraceString(t));
    }

    private static void print(int priority, String tag, String message) {
        // Log priorities rise from VERBOSE to ERROR, so a priority below WARN means verbose, debug
        // or info.
        if (filterEnabled && priority < Log.WARN) {
            return;
        }
        // String.valueOf turns a null message into the text null before it reaches logcat.
        Log.println(priority, tag, String.valueOf(message));
        // The volatile field is read once, so a concurrent setLogFile(null) cannot clear it
        // between the null check and the write.
        File file = logFile;
        if (dumpToFileEnabled && file != null) {
            // A new SimpleDateFormat is made on each call because that class is not thread-safe;
            // Locale.US keeps the digits in ASCII.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            synchronized (MapLogger.class) {
                // Opens the file in append mode and closes the writer after each line, so every
                // message is flushed before the lock is released.
                try (FileWriter writer = new FileWriter(file, true)) {
                    writer.write(time + ' ' + tag + ": " + message + '\n');
                } catch (IOException ignored) {
                    // 写不进文件时只留 logcat 输出
                }
            }
        }
    }
}
