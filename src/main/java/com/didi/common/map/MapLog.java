/*
 * Static logging facade for the map code. Each level writes through MapLogger and, when the
 * onDebug flag is set, also prints through printLog. The two-argument overloads pass DEBUG, which
 * is false, so by default only MapLogger receives messages. A static initializer configures
 * MapLogger once, on first use of the class, and setLogFile chooses its output file.
 */
package com.didi.common.map;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.log.MapLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MapLog {

    public static final String TAG = "acme-map";
    public static final boolean DEBUG = false;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("#HH:mm:ss.sss ", Locale.getDefault());

    private static LogPrinter printer;

    static {
        // This runs before any log call can reach MapLogger. Filtering follows DEBUG, so it stays
        // off while DEBUG is false, while dumping to file is switched on unconditionally.
        MapLogger.setFilterEnabled(DEBUG); // 是否加入Log过滤器
        MapLogger.setDumpToFileEnabled(true); // 是否把日志转储保存到SD卡
    }

    /**
     * 设置日志输出文件
     * @param file 支持读写的可用的文件
     */
    public static void setLogFile(File file) {
        MapLogger.setLogFile(file);
    }

    public static void logVerbose(String tag, String message) {
        logVerbose(tag, message, DEBUG);
    }

    public static void logVerbose(String tag, String message, boolean onDebug) {
        MapLogger.verbose(tag, message);
        if (onDebug) {
            printLog(tag, message);
        }
    }

    public static void logDebug(String tag, String message) {
        logDebug(tag, message, DEBUG);
    }

    public static void logDebug(String tag, String message, boolean onDebug) {
        MapLogger.debug(tag, message);
        if (onDebug) {
            printLog(tag, message);
        }
    }

    public static void logInfo(String tag, String message) {
        // Only the info level rewrites the tag, appending "AcmeMap--". For example, TAG "
        // MapDelegateFactory" is logged as " MapDelegateFactoryAcmeMap--". The three-argument form
        // keeps the tag unchanged.
        logInfo(tag + "AcmeMap--", message, DEBUG);
    }

    public static void logInfo(String tag, String message, boolean onDebug) {
        MapLogger.info(tag, message);
        if (onDebug) {
            printLog(tag, message);
        }
    }

    public static void logWarn(String tag, String message) {
        logWarn(tag, message, DEBUG);
    }

    public static void logWarn(String tag, String message, boolean onDebug) {
        MapLogger.warn(tag, message);
        if (onDebug) {
            printLog(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        logError(tag, message, DEBUG);
    }

    public static void logError(String tag, String message, boolean onDebug) {
        MapLogger.error(tag, message);
        if (onDebug) {
            printLog(tag, message);
        }
    }

    public static void logVerbose(String tag, String message, Throwable throwable) {
        logVerbose(tag, message, throwable, DEBUG);
    }

    /**
     * MapLogger.logThrowable takes tag, throwable, then message, unlike the order of this method.
     * With onDebug set, the throwable goes to reportThrowable rather than printLog.
     */
    public static void logVerbose(String tag, String message, Throwable t, boolean onDebug) {
        MapLogger.logThrowable(tag, t, message);
        if (onDebug) {
            reportThrowable(tag, message, t);
        }
    }

    public static void printLog(String tag, String message) {
        // Passes a null throwable, so message-only output and throwable reports share one path.
        reportThrowable(tag, message, null);
    }


    public static void reportThrowable(String tag, String message, Throwable t) {
    }

    /**
     * Single-method callback that receives text to print.
     */
    public interface LogPrinter {

        void print(CharSequence charSequence);
    }


}
