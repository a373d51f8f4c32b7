/*
 * Shows a centred toast built from a custom layout with an icon, a main line and an optional sub
 * line. Static fields cache the inflated view and the Toast. Each show method builds them when the
 * Toast is null, fills the text, picks the warning or complete icon, shows the toast and logs the
 * message. All show methods except the one-argument showShortWarning then drop the cached objects,
 * so the next call inflates a fresh layout.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;

/**
 * A custom toast with an ImageView and a TextView.
 * <br>
 * Used by the route-chooser sdk.
 * 
 */
public class MToast {
    
    /**
     * Shared by every show method; built by createToast and set to null by releaseStaticV.
     */
    private static View toastView;
    
    private static Toast toast;
    
    private static ImageView imageView;
    
    private static TextView textView;
    
    private static TextView subText;
    
    public enum IconType {
        WARNING,
        COMPLETE
    }
    
    /**
     * Must run before any show method touches the views. Each show method calls it whenever toast
     * is null.
     */
    private static void createToast(Context context) {
        toastView = LayoutInflater.from(context).inflate(R.layout.route_chooser_custom_toast, null);
        imageView = (ImageView) toastView.findViewById(R.id.imgViewIcon);
        textView = (TextView) toastView.findViewById(R.id.txtViewContent);
        subText = (TextView) toastView.findViewById(R.id.subContent);
        toast = new Toast(context);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }
    
    /**
     * A null type falls back to the warning icon. The enum does not override toString, so toString
     * and name give the same text for each constant.
     */
    private static void setIcon(Context context, IconType type, ImageView iconView) {
        if (type == null) {
            iconView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.route_chooser_custom_toast_icon_warning));
            return;
        }
        if (MToast.IconType.WARNING.toString().equals(type.name())) {
            iconView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.route_chooser_custom_toast_icon_warning));
        } else if (MToast.IconType.COMPLETE.toString().equals(type.name())) {
            iconView.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.route_chooser_custom_toast_icon_complete));
        }
    }
    
    public static void showShortWarning(Context context, String toastMsg) {
        // The application context is used, so the cached static views do not hold on to an
        // activity.
        context = context.getApplicationContext();
        if (toast == null) {
            createToast(context);
        }

        // Long messages are wrapped after the twelfth character.
        toastMsg = newLine(toastMsg);

        textView.setText(toastMsg);
        subText.setVisibility(View.GONE);
        setIcon(context, IconType.WARNING, imageView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        traceLog("showShortWarning", toastMsg);
    }

    /**
     * Shows the sub line as well. Unlike the one-argument warning, the cached objects are released
     * after showing.
     */
    public static void showShortWarning(Context context, String toastMsg, String subMsg) {
        context = context.getApplicationContext();
        if (toast == null) {
            createToast(context);
        }

        toastMsg = newLine(toastMsg);

        textView.setText(toastMsg);
        subText.setText(subMsg);
        subText.setVisibility(View.VISIBLE);
        setIcon(context, IconType.WARNING, imageView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        traceLog("showShortWarning", toastMsg);
        releaseStaticV();
    }
    
    public static void showLongWarning(Context context, String toastMsg) {
        context = context.getApplicationContext();
        if (toast == null) {
            createToast(context);
        }

        toastMsg = newLine(toastMsg);

        textView.setText(toastMsg);
        subText.setVisibility(View.GONE);
        setIcon(context, IconType.WARNING, imageView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        traceLog("showLongWarning", toastMsg);
        releaseStaticV();
    }
    
    public static void showLongComplete(Context context, String toastMsg) {
        context = context.getApplicationContext();
        if (toast == null) {
            createToast(context);
        }

        toastMsg = newLine(toastMsg);

        textView.setText(toastMsg);
        subText.setVisibility(View.GONE);
        setIcon(context, IconType.COMPLETE, imageView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        traceLog("showLongComplete", toastMsg);
        releaseStaticV();
    }
    
    public static void showShortCompleted(Context context, String toastMsg) {
        context = context.getApplicationContext();
        if (toast == null) {
            createToast(context);
        }

        toastMsg = newLine(toastMsg);

        textView.setText(toastMsg);
        subText.setVisibility(View.GONE);
        setIcon(context, IconType.COMPLETE, imageView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        traceLog("showShortCompleted", toastMsg);
        releaseStaticV();
    }

    /**
     * Clears the cached objects so the next show call runs createToast again. The Toast already
     * shown keeps its own reference to its view.
     */
    private static void releaseStaticV(){
        toastView = null;
        imageView = null;
        textView = null;
        subText = null;
        toast = null;
    }

    private static void traceLog(String method, String msg) {
        // Nothing is logged when the method name or the message is empty.
        if(TextUtils.isEmpty(method) || TextUtils.isEmpty(msg)) {
            return;
        }
        RCTraceLog.i(method + ": msg = " + msg);
    }

    /**
     * Null or empty input returns an empty string. Strings shorter than 13 characters are returned
     * unchanged. A 15-character string becomes its first 12 characters, a line break and the
     * remaining 3.
     */
    private static String newLine(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        if (src.length() < 13) {
            return src;
        }

        return src.substring(0, 12) + "\n" + src.substring(12, src.length());
    }
}
