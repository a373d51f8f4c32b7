/*
 * Shows a custom toast with an icon, a main line and an optional subtitle, inflated from either
 * the driver layout or the regular layout. It keeps two static toast slots. The centred slot is
 * reused across calls and rebuilt when a new message arrives inside the previous one's display
 * window. The bottom slot is rebuilt on every call at a caller-given offset. Resource-id overloads
 * resolve the string and delegate to the String overloads. Those funnel into
 * showToastWithSubTitle, which owns the shared timing state.
 */
package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.keyreport.R;

public class UglyToast {
    /**
     * Millisecond windows during which the last centred toast is treated as still on screen; the
     * one used depends on whether that toast was LENGTH_LONG or LENGTH_SHORT.
     */
    private static final int DURATION_SHORT = 2000;
    private static final int DURATION_LONG = 3500;
    /**
     * Centred slot: the toast and the child views of its inflated layout, all replaced together by
     * createToast and written to by showToastWithSubTitle.
     */
    private static Toast toast = null;
    private static View toastView = null;
    private static TextView textView;
    private static ImageView imageView;
    private static TextView subText;

    /**
     * Bottom-positioned slot, rebuilt on each custom-offset call and kept only until the next one.
     */
    private static Toast toast1 = null;
    private static View toastView1 = null;
    private static TextView textView1;
    private static ImageView imageView1;
    private static TextView subText1;

    /**
     * Starts at -1 so the first call's elapsed time far exceeds either window and no cancel
     * happens.
     */
    private static long lastToastShowTime = -1;

    /**
     * Duration flag of the last centred toast; it picks which window the next call compares
     * against.
     */
    private static int lastToastDurationEnum = Toast.LENGTH_SHORT;

    /**
     * Inflates the chosen layout and wires a fresh centred toast into the static fields. The style
     * flag only matters here, so a reused toast keeps the layout it was built with.
     */
    private static void createToast(Context ctx, boolean isDriverStyle) {
        toastView = LayoutInflater.from(ctx).inflate(isDriverStyle ? R.layout.driver_report_common_toast : R.layout.report_common_toast,
                null);
        imageView = (ImageView) toastView
                .findViewById(R.id.imgViewIcon);
        textView = (TextView) toastView
                .findViewById(R.id.txtViewContent);
        subText = toastView.findViewById(R.id.subContent);

        toast = new Toast(ctx);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Same wiring as createToast, but for the bottom slot, with gravity BOTTOM and the given
     * vertical offset.
     */
    private static void createToastWithCustomPostion(Context context, int yOffset, boolean isDriverStyle) {
        toastView1 = LayoutInflater.from(context).inflate(isDriverStyle ? R.layout.driver_report_common_toast : R.layout.report_common_toast,
                null);
        imageView1 = (ImageView) toastView1
                .findViewById(R.id.imgViewIcon);
        textView1= (TextView) toastView1
                .findViewById(R.id.txtViewContent);
        subText1 = toastView1.findViewById(R.id.subContent);
        toast1 = new Toast(context);
        toast1.setView(toastView1);
        toast1.setGravity(Gravity.BOTTOM, 0, yOffset);
    }

    public enum IconType {
        INFO, COMPLETE, ERROR
    }

    /**
     * A null type falls back to the info icon. Otherwise the enum name is matched against each
     * constant, and each of the three constants maps to its own drawable.
     */
    private static void setIcon(Context ctx, IconType iconType,
                                ImageView imageView) {
        if (iconType == null) {
            imageView.setBackgroundDrawable(ctx.getResources().getDrawable(
                    R.drawable.report_common_toast_icon_info));
            return;
        }
        if (IconType.INFO.toString().equals(iconType.name())) {
            imageView.setBackgroundDrawable(ctx.getResources().getDrawable(
                    R.drawable.report_common_toast_icon_info));
        } else if (IconType.COMPLETE.toString().equals(iconType.name())) {
            imageView.setBackgroundDrawable(ctx.getResources().getDrawable(
                    R.drawable.report_common_toast_icon_complete));
        } else if (IconType.ERROR.toString().equals(iconType.name())) {
            imageView.setBackgroundDrawable(ctx.getResources().getDrawable(
                    R.drawable.report_common_toast_icon_error));
        }
    }

    /**
     * Resolves the string resource with the given context and passes the text to the matching
     * String overload.
     */
    public static void showLongInfo(Context ctx, int message, boolean isDriverStyle) {
        showLongInfo(ctx, ctx.getResources().getString(message), isDriverStyle);
        traceLog("showLongInfo", ctx.getResources().getString(message));
    }

    public static void showShortInfo(Context ctx, int message, boolean isDriverStyle) {
        showShortInfo(ctx, ctx.getResources().getString(message), isDriverStyle);
        traceLog("showShortInfo", ctx.getResources().getString(message));
    }

    public static void showShortError(Context ctx, int message, boolean isDriverStyle) {
        showShortError(ctx, ctx.getResources().getString(message), isDriverStyle);
        traceLog("showShortError", ctx.getResources().getString(message));
    }

    public static void showLongError(Context ctx, int message, boolean isDriverStyle) {
        showLongError(ctx, ctx.getResources().getString(message), isDriverStyle);
        traceLog("showLongError", ctx.getResources().getString(message));
    }

    public static void showLongCompleteMessage(Context ctx, int strResId, boolean isDriverStyle) {
        showLongCompleteMessage(isDriverStyle, ctx, ctx.getResources().getString
                (strResId));
        traceLog("showLongCompleteMessage", ctx.getResources().getString(strResId));
    }

    public static void showShortCompleted(Context ctx, int message, boolean isDriverStyle) {
        showShortCompleted(ctx, ctx.getResources().getString(message), isDriverStyle);
        traceLog("showShortCompleted", ctx.getResources().getString(message));
    }

    public static void showShortInfo(Context ctx, String message, boolean isDriverStyle) {
        showToast(ctx, message, isDriverStyle, IconType.INFO, Toast.LENGTH_SHORT);
        traceLog("showShortInfo", message);
    }

    public static void showShortInfo(Context ctx, String message, String subTitle, boolean isDriverStyle) {
        showToastWithSubTitle(ctx, message, isDriverStyle, IconType.INFO, Toast.LENGTH_SHORT, subTitle);
        traceLog("showShortInfo", message);
    }

    public static void showShortCompleted(Context ctx, String message, boolean isDriverStyle) {
        showToast(ctx, message, isDriverStyle, IconType.COMPLETE, Toast.LENGTH_SHORT);
        traceLog("showShortCompleted", message);
    }

    public static void showLongInfo(Context ctx, String message, boolean isDriverStyle) {
        showToast(ctx, message, isDriverStyle, IconType.INFO, Toast.LENGTH_LONG);
        traceLog("showLongInfo", message);
    }

    public static void showShortError(Context ctx, String message, boolean isDriverStyle) {
        showToast(ctx, message, isDriverStyle, IconType.ERROR, Toast.LENGTH_SHORT);
        traceLog("showShortError", message);
    }

    public static void showLongCompleteMessage(boolean isDriverStyle, Context ctx, String message) {
        showToast(ctx, message, isDriverStyle, IconType.COMPLETE, Toast.LENGTH_LONG);
        traceLog("showLongCompleteMessage", message);
    }

    /**
     * After showing, clearing the static toast makes the next centred call build a new one through
     * the null check in showToastWithSubTitle.
     */
    public static void showLongCompleteMessage(Context ctx, String message,
                                               boolean clear,boolean isDriverStyle) {
        showLongCompleteMessage(isDriverStyle, ctx, message);
        if (clear) {
            toast = null;
        }

    }

    public static void showLongError(Context ctx, String message, boolean isDriverStyle) {
        showToast(ctx, message, isDriverStyle, IconType.ERROR, Toast.LENGTH_LONG);
        traceLog("showLongError", message);
    }

    /**
     * Bottom-offset variant. It builds a new toast every time, never shows a subtitle, and neither
     * reads nor updates the timing fields, so the cancel window applies only to the centred slot.
     */
    public static void showLongCompleteMessage(Context ctx, String message, int yOffset, boolean isDriverStyle) {
        Context applicationContext = ctx.getApplicationContext();
        createToastWithCustomPostion(applicationContext, yOffset , isDriverStyle);
        textView1.setText(message);
        subText1.setVisibility(View.GONE);
        setIcon(ctx, IconType.COMPLETE, imageView1);
        toast1.setDuration(Toast.LENGTH_LONG);
        toast1.show();
        traceLog("showLongCompleteMessage", message);
    }

    public static void showLongError(Context ctx, String message, int yOffset, boolean isDriverStyle) {
        Context applicationContext = ctx.getApplicationContext();
        createToastWithCustomPostion(applicationContext,  yOffset, isDriverStyle);
        textView1.setText(message);
        subText1.setVisibility(View.GONE);
        setIcon(ctx, IconType.ERROR, imageView1);
        toast1.setDuration(Toast.LENGTH_LONG);
        toast1.show();
        traceLog("showLongError", message);
    }

    /**
     * Passing an empty subtitle makes showToastWithSubTitle hide the subtitle view.
     */
    private static void showToast(Context ctx, String message, boolean isDriverStyle, IconType iconType, int toastDurationEnum) {
        showToastWithSubTitle(ctx, message, isDriverStyle, iconType, toastDurationEnum, "");
    }

    private static void showToastWithSubTitle(Context ctx, String message, boolean isDriverStyle, IconType iconType,
                                              int toastDurationEnum, String subTitle) {
        // The views held in static fields are inflated from the application context rather than
        // the caller's context.
        Context applicationContext = ctx.getApplicationContext();
        // The first use, or a use after clear, builds the slot before the window check reads it.
        if (toast == null) {
            createToast(applicationContext, isDriverStyle);
        }
        // While the previous toast may still be showing, cancel it and build a new one
        int minTimeSpace =
                (lastToastDurationEnum == Toast.LENGTH_LONG) ? DURATION_LONG
                        : DURATION_SHORT;
        long now = System.currentTimeMillis();
        // Example: a LENGTH_LONG toast shown at 10000 ms and a new call at 12000 ms gives 2000 <
        // 3500, so the old toast is cancelled and rebuilt. A call at 14000 ms gives 4000 ≥ 3500,
        // so the existing toast is reused.
        if (now - lastToastShowTime < minTimeSpace) {
            toast.cancel();
            createToast(applicationContext, isDriverStyle);
        }
        // The time and duration are recorded only after the check, so the next call measures
        // against this toast.
        lastToastShowTime = now;
        lastToastDurationEnum = toastDurationEnum;
        textView.setText(message);
        // Visibility is set on both branches because a reused view may still show an earlier
        // subtitle.
        if (TextUtils.isEmpty(subTitle)) {
            subText.setVisibility(View.GONE);
        } else {
            subText.setText(subTitle);
            subText.setVisibility(View.VISIBLE);
        }
        setIcon(applicationContext, iconType, imageView);
        toast.setDuration(toastDurationEnum);
        toast.show();
    }

    private static void traceLog(String method, String message) {
    }
}
