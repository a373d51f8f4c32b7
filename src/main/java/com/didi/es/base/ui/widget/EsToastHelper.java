/*
 * Shows centred toasts made of an icon and a message, using one Toast and one inflated view that
 * are built on the first show call and then reused by every later call. setApplication has to run
 * before that first call, because initToast inflates the layout and creates the Toast with the
 * stored Application. Each show method fills the shared text view, picks the icon by type, sets a
 * short or long duration and shows the toast. The resource-id overloads first turn the id into a
 * string through StringUtils. Because the views are shared statics, each call overwrites the text
 * and icon left by the previous one.
 */
package com.didi.es.base.ui.widget;

import android.annotation.SuppressLint;
import android.app.Application;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.es.base.util.StringUtils;
import com.didi.es.psngr.R;

public class EsToastHelper {

    public enum IconType {
        INFO, COMPLETE, ERROR
    }

    /**
     * Set through setApplication. It is the context for both the inflater and the Toast, so it
     * must be non-null before any show call.
     */
    private static Application application;
    private static ImageView iconView;
    private static TextView contentView;
    /**
     * Null until the first show call. The null check at the top of each show method builds it
     * through initToast, which also assigns iconView and contentView, and later calls reuse all
     * three.
     */
    private static Toast toast;

    public static void setApplication(@NonNull Application application) {
        EsToastHelper.application = application;
    }

    @SuppressLint("InflateParams")
    private static void initToast() {
        View view = LayoutInflater.from(application).inflate(R.layout.es_common_toast, null);
        // Both views are looked up by ids from the com.sdk.address resource class inside the
        // es_common_toast layout.
        iconView = (ImageView) view.findViewById(com.sdk.address.R.id.imgViewIcon);
        contentView = (TextView) view.findViewById(com.sdk.address.R.id.txtViewContent);

        toast = new Toast(application);
        toast.setView(view);
        // CENTER_HORIZONTAL with zero x and y offsets centres the toast across the screen width.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A null type falls back to the info icon. Otherwise each constant's toString is compared with
     * the given name; these constants don't override toString, so the two match. INFO maps to the
     * info icon, COMPLETE to the complete icon and ERROR to the error icon.
     */
    private static void applyIcon(IconType iconType, ImageView iconView) {
        if (iconType == null) {
            iconView.setBackgroundResource(com.sdk.address.R.drawable.common_toast_icon_info);
            return;
        }

        if (IconType.INFO.toString().equals(iconType.name())) {
            iconView.setBackgroundResource(com.sdk.address.R.drawable.common_toast_icon_info);
        } else if (IconType.COMPLETE.toString().equals(iconType.name())) {
            iconView.setBackgroundResource(com.sdk.address.R.drawable.common_toast_icon_complete);
        } else if (IconType.ERROR.toString().equals(iconType.name())) {
            iconView.setBackgroundResource(com.sdk.address.R.drawable.common_toast_icon_error);
        }
    }

    /**
     * Builds the toast if needed, then shows the text with the complete icon for LENGTH_SHORT. The
     * Long variants differ only in using LENGTH_LONG.
     */
    public static void showSuccess(String content) {
        if (toast == null) {
            initToast();
        }
        EsToastHelper.contentView.setText(content);
        applyIcon(IconType.COMPLETE, EsToastHelper.iconView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showSuccess(int resId) {
        showSuccess(StringUtils.getString(resId));
    }

    public static void showInfo(String content) {
        if (toast == null) {
            initToast();
        }
        EsToastHelper.contentView.setText(content);
        applyIcon(IconType.INFO, EsToastHelper.iconView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showInfo(int resId) {
        showInfo(StringUtils.getString(resId));
    }

    public static void showInfoLong(String content) {
        if (toast == null) {
            initToast();
        }
        contentView.setText(content);
        applyIcon(IconType.INFO, iconView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showInfoLong(int resId) {
        showInfoLong(StringUtils.getString(resId));
    }

    public static void showError(String content) {
        if (toast == null) {
            initToast();
        }
        EsToastHelper.contentView.setText(content);
        applyIcon(IconType.ERROR, EsToastHelper.iconView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showError(int resId) {
        showError(StringUtils.getString(resId));
    }

    public static void showSuccessLong(String content) {
        if (toast == null) {
            initToast();
        }
        contentView.setText(content);
        applyIcon(IconType.COMPLETE, iconView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showSuccessLong(int resId) {
        showSuccessLong(StringUtils.getString(resId));
    }

}
