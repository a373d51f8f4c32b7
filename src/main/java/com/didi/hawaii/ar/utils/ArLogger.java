package com.didi.hawaii.ar.utils;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Logs through the platform logger once initialised, and chains uncaught exceptions to the handler
 * installed before it.
 */
public class ArLogger implements Thread.UncaughtExceptionHandler {
    private static HandlerThread logThread = new HandlerThread("ar log");
    private static Handler logHandler;

    static {
        // The thread starts when the class loads, so the handler's looper exists before any method
        // runs.
        logThread.start();
        logHandler = new Handler(logThread.getLooper());
    }

    private static Logger logger = null;

    public static void initLogger() {
        // If LoggerFactory has not been initialised, logger stays null and log() drops messages.
        if (LoggerFactory.isInitial()) {
            logger = LoggerFactory.getLogger("AR", "hawaii");
        }
    }

    public static void installCrashHandler() {
        try {
            ArLogger arLogger = new ArLogger();
            // The previous default handler is saved first so it can still be run after logging.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(arLogger);
        } catch (Exception e) {
        }
    }

    public static void log(final String msg) {
        if (logger != null) {
            // Each line is prefixed with the calling thread's name, for example "[main] ...".
            logger.println("[" + Thread.currentThread().getName() + "] " + msg);
        }
    }

    private static OutputStreamWriter logWriter;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH-mm-ss");

    @Override public void uncaughtException(Thread thread, Throwable throwable) {
        logPair("Exception :", throwable.toString());
        // Forwarding keeps the platform's normal crash handling, such as terminating the process.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private static Thread.UncaughtExceptionHandler defaultHandler = null;

    public static void logPair(final String key, final String value) {
    }

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);

    public static void logFloats(final String key, final float[] values) {
    }

    public static void flushLog() {
    }
}
