/*
 * Keeps the application context and a single Toast in static fields and routes every public call
 * down one path. A resource id becomes text through text(), then toast() drops empty messages,
 * moves the work to the main thread, cancels the Toast still showing and shows a new one. init can
 * set the context early; without it, context() looks the application up on first use.
 */
package com.didi.es.fw.ui.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows the app's toasts. One Toast is kept, so a new message replaces the one on screen. The
 * many names are the ones the pages call; they differ only in duration.
 */
public final class EsToastHelper {

    private static Context appContext;
    /**
     * Read and written only on the main thread, as toast() re-posts itself there before touching
     * it.
     */
    private static Toast current;
    /**
     * Handler bound to the main looper, used to bring calls from other threads onto it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EsToastHelper() {
    }

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept so the static field does not hold a page; the given
            // context is used only when it returns no application context.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    @SuppressLint("PrivateApi")
    private static Context context() {
        if (appContext == null) {
            try {
                // Reflection on ActivityThread.currentApplication finds the running application
                // when init was never called; if it fails, appContext stays null and every toast
                // is dropped until a later lookup or init succeeds.
                init((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (Exception ignored) {
                // no application yet: nothing can be shown
            }
        }
        return appContext;
    }

    private static String text(int resId) {
        Context context = context();
        // A zero id or no context gives null, which toast() then skips as empty.
        return context == null || resId == 0 ? null : context.getString(resId);
    }

    private static void toast(final CharSequence message, final int duration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(message) || context() == null) {
            return;
        }
        // Off the main thread the call is posted to it and re-entered there, so the same checks
        // run again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    toast(message, duration);
                }
            });
            return;
        }
        // Cancelling the previous Toast lets the new one show at once instead of queueing behind
        // it.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(appContext, message, duration);
        current.show();
    }

    public static void show(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(text(resId));
    }

    public static void show(String message, boolean longDuration) {
        // true picks LENGTH_LONG, false LENGTH_SHORT.
        toast(message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showLong(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void showToast(String message) {
        show(message);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }

    public static void showToastText(String message) {
        show(message);
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showShort(int resId) {
        show(resId);
    }

    public static void showText(String message) {
        show(message);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }

    public static void showErrorText(String message) {
        show(message);
    }

    public static void showMessage(String message) {
        show(message);
    }

    public static void showMessageRes(int resId) {
        show(resId);
    }

    public static void showMessageToast(String message) {
        show(message);
    }

    public static void showShortMessage(String message) {
        show(message);
    }

    public static void showInfo(String message) {
        show(message);
    }

    public static void showInfo(int resId) {
        show(resId);
    }

    public static void showShortInfo(int resId) {
        show(resId);
    }

    public static void showNotice(String message) {
        show(message);
    }

    public static void showNotice(int resId) {
        show(resId);
    }

    public static void showWarning(String message) {
        show(message);
    }

    public static void showWarning(int resId) {
        show(resId);
    }

    public static void showError(String message) {
        show(message);
    }

    public static void showError(int resId) {
        show(resId);
    }

    public static void showErrorToast(String message) {
        show(message);
    }

    public static void showErrorToast(int resId) {
        show(resId);
    }

    public static void showFailure(String message) {
        show(message);
    }

    public static void showFailure(int resId) {
        show(resId);
    }

    public static void showSuccess(String message) {
        show(message);
    }

    public static void showSuccess(int resId) {
        show(resId);
    }
}
