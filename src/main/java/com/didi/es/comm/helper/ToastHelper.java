/*
 * Shows short text messages through one shared custom Toast with an icon and a text line. The
 * Toast and its two views are static and are built on the first show call from the application
 * context; every later call reuses them, setting the text, the icon and the duration before
 * showing. The success methods use the complete icon. Every other public method ends in
 * showShortInfo, showInfo or showLongInfo with the info icon, and the resource-id forms resolve
 * the string through StringUtils first.
 */
package com.didi.es.comm.helper;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.es.main.BaseApplication;
import com.didi.es.psngr.R;
import com.didi.es.util.StringUtils;

public class ToastHelper {
    /**
     * Built lazily by initToast and shared by all calls, so a new message replaces the text and
     * icon of the same Toast instead of stacking a new one.
     */
    private static Toast toast;
    private static TextView contentView;
    private static ImageView icon;

    public enum IconType {
        INFO, COMPLETE
    }

    /**
     * Inflating with a null parent gives the view no parent layout params, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("InflateParams")
    private static void initToast() {
        LayoutInflater inflater = LayoutInflater.from(BaseApplication.getInstance());
        View v = inflater.inflate(R.layout.common_toast, null);
        icon = (ImageView) v.findViewById(R.id.imgViewIcon);
        contentView = (TextView) v.findViewById(R.id.txtViewContent);

        toast = new Toast(BaseApplication.getInstance());
        toast.setView(v);
        // Centered horizontally with no offset; the vertical position is left to the gravity flags
        // given.
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * A null type falls back to the info icon. Both branches compare enum names, so each constant
     * maps to its own drawable, and an unmatched type leaves the previous background in place.
     */
    private static void setIconBackground(IconType iconType, ImageView ivIcon) {
        if (null == iconType) {
            ivIcon.setBackgroundResource(R.drawable.common_toast_icon_info);
            return;
        }

        if (IconType.INFO.toString().equals(iconType.name())) {
            ivIcon.setBackgroundResource(R.drawable.common_toast_icon_info);
        } else if (IconType.COMPLETE.toString().equals(iconType.name())) {
            ivIcon.setBackgroundResource(R.drawable.common_toast_icon_complete);
        }
    }

    public static void showLongInfoRes(int resId) {
        showLongInfo(StringUtils.getString(resId));
    }

    public static void showInfoRes(int resId) {
        showInfo(StringUtils.getString(resId));
    }

    public static void showShortInfoRes(int resId) {
        showShortInfo(StringUtils.getString(resId));
    }

    public static void showSuccess(String content) {
        // Each show method makes sure the shared Toast exists before touching contentView or icon,
        // which initToast fills in.
        if (null == toast) {
            initToast();
        }
        contentView.setText(content);
        setIconBackground(IconType.COMPLETE, icon);
        // Success messages always use the short duration.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showSuccess(int resId) {
        showSuccessRes(resId);
    }

    public static void showSuccessRes(int resId) {
        showSuccess(StringUtils.getString(resId));
    }

    public static void showInfo(String content) {
        if (null == toast) {
            initToast();
        }
        contentView.setText(content);
        // showInfo and showShortInfo do the same thing: info icon, short duration.
        setIconBackground(IconType.INFO, icon);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongInfo(String content) {
        if (null == toast) {
            initToast();
        }
        contentView.setText(content);
        setIconBackground(IconType.INFO, icon);
        // The only path here that shows a message for the long duration.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShortInfo(String content) {
        if (null == toast) {
            initToast();
        }
        contentView.setText(content);
        setIconBackground(IconType.INFO, icon);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * The names the pages use for a short message: show, showMessage, showError and showFailure
     * show the info icon, like showShortInfo; the resource forms look the text up first.
     */
    public static void show(String content) {
        showShortInfo(content);
    }

    public static void show(int resId) {
        showShortInfoRes(resId);
    }

    public static void showMessage(String content) {
        showShortInfo(content);
    }

    public static void showInfo(int resId) {
        showInfoRes(resId);
    }

    public static void showError(String content) {
        showShortInfo(content);
    }

    public static void showError(int resId) {
        showShortInfoRes(resId);
    }

    public static void showErrorText(String content) {
        showShortInfo(content);
    }

    public static void showErrorRes(int resId) {
        showShortInfoRes(resId);
    }

    public static void showErrorById(int resId) {
        showShortInfoRes(resId);
    }

    public static void showFailMessage(String content) {
        showShortInfo(content);
    }

    public static void showFailure(int resId) {
        showShortInfoRes(resId);
    }

    public static void showWarning(String content) {
        showShortInfo(content);
    }

    public static void showWarning(int resId) {
        showShortInfoRes(resId);
    }
}
