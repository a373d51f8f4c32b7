/*
 * Writes to android.util.Log under the logger's name. Each level method passes its priority to
 * print, which formats the message, appends the stack of a trailing Throwable and adds the uid
 * prefix. println skips formatting and stack traces but keeps the prefix.
 */
package com.didi.sdk.logging;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * 按名字打日志。消息可以带 String.format 的 %s 占位符和参数；最后一个参数是 Throwable 时，
 * 它的堆栈跟在消息之后输出。已初始化并配置了 uid 时，每行以 [uid] 开头。
 */
public class Logger {

    private final String name;

    /**
     * The constructor is package-private, so loggers are created inside com.didi.sdk.logging.
     */
    Logger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void trace(String msg, Object... args) {
        print(Log.VERBOSE, msg, args);
    }

    public void debug(String msg, Object... args) {
        print(Log.DEBUG, msg, args);
    }

    public void info(String msg, Object... args) {
        print(Log.INFO, msg, args);
    }

    public void warn(String msg, Object... args) {
        print(Log.WARN, msg, args);
    }

    public void error(String msg, Object... args) {
        print(Log.ERROR, msg, args);
    }

    /**
     * 原样输出一行
     */
    public void println(String msg) {
        Log.println(Log.INFO, name, prefix() + msg);
    }

    private void print(int priority, String msg, Object[] args) {
        Throwable tr = null;
        int count = args == null ? 0 : args.length;
        // Only the last argument is checked, and the Throwable stays in args. For format("a %s",
        // e), %s takes e's toString and the stack follows on the next line.
        if (count > 0 && args[count - 1] instanceof Throwable) {
            tr = (Throwable) args[count - 1];
        }
        String text = format(msg, args);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, name, prefix() + text);
    }

    static String format(String msg, Object[] args) {
        if (msg == null) {
            return "null";
        }
        // Without a '%' or without arguments the message is returned as is. A message holding '%'
        // but given no arguments keeps its '%' signs literally.
        if (args == null || args.length == 0 || msg.indexOf('%') < 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (IllegalFormatException e) {
            return msg;
        }
    }

    private static String prefix() {
        LoggerConfig config = LoggerFactory.getConfig();
        // The config is read for every line, so a uid set later shows from then on. A null config
        // or null uid gives no prefix.
        String uid = config == null ? null : config.getUid();
        return uid == null ? "" : "[" + uid + "] ";
    }
}
