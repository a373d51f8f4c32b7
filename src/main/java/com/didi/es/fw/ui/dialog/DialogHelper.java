/*
 * Builds and shows CommonDialog and AppDialog instances from static calls, keeping at most one of
 * each in the fields dialog and loading. Every message overload goes through a few private helpers
 * into open(). open() checks the Activity, dismisses the previous message dialog, configures a new
 * one and records it. The helpers differ in which Activity they use and whether the second button
 * is positive. A waiting dialog already showing over the same Activity is updated in place and
 * rebuilt otherwise. Ids at or below zero, and ids looked up with no current Activity, become null
 * texts, which the dialogs hide.
 */
package com.didi.es.fw.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.es.fw.ui.dialog.CommonDialog.ButtonClickListener;
import com.didi.es.fw.ui.dialog.CommonDialog.IconType;
import com.didi.es.psngr.esbase.activity.ActivityTracker;

import java.util.List;

/**
 * Opens the app's dialogs over the current Activity, or the one given. One message dialog and one
 * waiting dialog are kept; a new one replaces the one before.
 *
 * <p>The many overloads keep the argument order of their callers. Each takes the texts of a first
 * and a second button: where a title and a message come first, the second button is the positive
 * one; otherwise the first is. A single button is always the positive one.
 */
public final class DialogHelper {

    /**
     * The message dialog last opened by open(). It is replaced on each open and cleared by
     * dismissDialog and release.
     */
    private static CommonDialog dialog;
    /**
     * The waiting dialog last built by showLoading. It is updated or replaced there and cleared by
     * dismissLoading and release.
     */
    private static AppDialog loading;

    private DialogHelper() {
    }

    /** Builds a waiting dialog with a message. */
    public static class DialogBuilder {
        private final Context context;
        private CharSequence message;
        /**
         * Both flags default to true.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AppDialog build() {
            AppDialog appDialog = new AppDialog(context);
            appDialog.setMessage(message);
            appDialog.setCancelable(cancelable);
            // A touch outside can close the dialog only when the dialog is cancelable at all:
            // cancelable false with outside true gives false.
            appDialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            return appDialog;
        }

        /**
         * Same as build.
         */
        public AppDialog create() {
            return build();
        }
    }

    private static Activity current() {
        // Callers handle a null Activity by showing nothing or by giving null texts.
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    private static String string(int resId) {
        Activity activity = current();
        // Null for ids at or below zero or with no current Activity, so the matching part of the
        // dialog hides.
        return resId <= 0 || activity == null ? null : activity.getString(resId);
    }

    private static int icon(IconType type) {
        // A null type gives -1, which setIcon hides.
        return type == null ? -1 : type.resId();
    }

    private static CommonDialog open(Activity activity, int icon, String title, CharSequence message,
                                     String first, String second, boolean secondPositive, int positiveColor,
                                     boolean cancelable, ButtonClickListener listener, String checkbox) {
        // Returns null and leaves the previous dialog alone when the Activity is null or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The previous message dialog is closed first, so only one is tracked.
        dismissDialog();
        CommonDialog commonDialog = new CommonDialog(activity);
        commonDialog.setIcon(icon);
        commonDialog.setTitle(title);
        commonDialog.setMessage(message);
        // Must come before setPositiveColor, which colours the button marked positive here.
        commonDialog.setButtons(first, second, secondPositive);
        commonDialog.setPositiveColor(positiveColor);
        commonDialog.setCheckbox(checkbox);
        commonDialog.setListener(listener);
        commonDialog.setCancelable(cancelable);
        // The same flag drives outside touches, so a cancelable message dialog also closes on a
        // touch outside.
        commonDialog.setCanceledOnTouchOutside(cancelable);
        commonDialog.show();
        // Recorded after show so that getShowingDialog and dismissDialog can reach it.
        dialog = commonDialog;
        return commonDialog;
    }

    private static CommonDialog titled(String title, CharSequence message, String first, String second,
                                       boolean cancelable, ButtonClickListener listener) {
        // Current Activity, no icon, second button positive, layout colour, no check box.
        return open(current(), -1, title, message, first, second, true, 0, cancelable, listener, null);
    }

    private static CommonDialog plain(IconType icon, String title, CharSequence message, String first, String second,
                                      int color, boolean cancelable, ButtonClickListener listener) {
        // Current Activity with an icon and a colour; the first button is positive when both
        // buttons are given.
        return open(current(), icon(icon), title, message, first, second, false, color, cancelable, listener, null);
    }

    private static CommonDialog single(Activity activity, CharSequence message, String button, boolean cancelable,
                                       ButtonClickListener listener) {
        // Only a second button, which setButtons makes positive; an empty text there gives the OK
        // button.
        return open(activity, -1, null, message, null, button, true, 0, cancelable, listener, null);
    }

    private static String lines(List<String> items) {
        // Null stays null, which hides the message.
        if (items == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Joins the non-empty items with newlines: ["a", "", "b"] gives "a\nb". A list of only
        // empty items gives an empty string, which also hides the message.
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                builder.append(builder.length() > 0 ? "\n" : "").append(item);
            }
        }
        return builder.toString();
    }

    // ---- show

    public static CommonDialog show(IconType icon, String title, String message, String first, String second,
                                    int positiveColor, boolean cancelable, ButtonClickListener listener) {
        // First button positive; a positiveColor of 0 keeps the layout colour.
        return plain(icon, title, message, first, second, positiveColor, cancelable, listener);
    }

    public static CommonDialog show(IconType icon, int message, int first, int second, boolean cancelable,
                                    ButtonClickListener listener) {
        // Texts come from resources through the current Activity; there is no title, and the first
        // button is positive.
        return plain(icon, null, string(message), string(first), string(second), 0, cancelable, listener);
    }

    public static CommonDialog show(String title, String message, String first, String second, boolean cancelable,
                                    ButtonClickListener listener) {
        // Second button positive, no icon.
        return titled(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog show(String title, CharSequence message, String button, boolean cancelable,
                                    ButtonClickListener listener) {
        // A title, a message that may be a spanned CharSequence, and one button, which is
        // positive.
        return titled(title, message, null, button, cancelable, listener);
    }

    // ---- showDialog

    public static CommonDialog showDialog(String title, String message, String first, String second,
                                          boolean cancelable, ButtonClickListener listener) {
        return titled(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog showDialog(Activity activity, IconType icon, String message, String first,
                                          String second, boolean cancelable, ButtonClickListener listener) {
        // The given Activity with an icon; the first button is positive.
        return open(activity, icon(icon), null, message, first, second, false, 0, cancelable, listener, null);
    }

    public static CommonDialog showDialog(Activity activity, String message, String first, String second,
                                          boolean cancelable, ButtonClickListener listener) {
        // The given Activity with no icon; the first button is positive.
        return open(activity, -1, null, message, first, second, false, 0, cancelable, listener, null);
    }

    public static CommonDialog showDialog(IconType icon, int message, int first, int second, boolean cancelable,
                                          ButtonClickListener listener) {
        // Same as show with resource ids.
        return show(icon, message, first, second, cancelable, listener);
    }

    public static CommonDialog showDialog(IconType icon, String title, String message, String first, String second,
                                          int positiveColor, boolean cancelable, ButtonClickListener listener) {
        return plain(icon, title, message, first, second, positiveColor, cancelable, listener);
    }

    public static CommonDialog showDialog(IconType icon, String message, String first, String second,
                                          boolean cancelable, ButtonClickListener listener) {
        return plain(icon, null, message, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showDialog(IconType icon, String title, String message, String first, String second,
                                          boolean cancelable, ButtonClickListener listener, String checkbox) {
        // The showDialog form with a check box; after a click, isCheckboxChecked on the returned
        // dialog tells its state.
        return open(current(), icon(icon), title, message, first, second, false, 0, cancelable, listener, checkbox);
    }

    public static CommonDialog showDialog(IconType icon, String title, String message, String first, String second,
                                          boolean cancelable, ButtonClickListener listener) {
        return plain(icon, title, message, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showDialog(int title, int message, int first, int second, boolean cancelable,
                                          ButtonClickListener listener) {
        // All texts come from resources; unlike the titled String forms, the first button is
        // positive here.
        return open(current(), -1, string(title), string(message), string(first), string(second), false, 0,
                cancelable, listener, null);
    }

    public static CommonDialog showDialog(String message, String button, boolean cancelable,
                                          ButtonClickListener listener) {
        // One button, positive, over the current Activity.
        return single(current(), message, button, cancelable, listener);
    }

    public static CommonDialog showDialog(String message, String first, String second, boolean cancelable,
                                          ButtonClickListener listener) {
        // No icon or title; the first button is positive.
        return plain(null, null, message, first, second, 0, cancelable, listener);
    }

    // ---- showConfirmDialog

    public static CommonDialog showConfirmDialog(String title, String message, String first, String second,
                                                 boolean cancelable, ButtonClickListener listener) {
        // Second button positive, no icon.
        return titled(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(String message, String first, String second, boolean cancelable,
                                                 ButtonClickListener listener) {
        // No icon or title; the first button is positive.
        return plain(null, null, message, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(String message, String button, boolean cancelable,
                                                 ButtonClickListener listener) {
        return single(current(), message, button, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(Activity activity, String message, String button,
                                                 boolean cancelable, ButtonClickListener listener) {
        // One positive button over the given Activity rather than the current one.
        return single(activity, message, button, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(int title, int message, int first, int second, boolean cancelable,
                                                 ButtonClickListener listener) {
        // Same as the resource form of showDialog, so the first button is positive.
        return showDialog(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(List<String> messages, IconType icon, String title, String first,
                                                 String second, boolean cancelable, ButtonClickListener listener) {
        // The messages become one message, a line each, with empty ones skipped.
        return plain(icon, title, lines(messages), first, second, 0, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(IconType icon, String title, String message, String first,
                                                 String second, int positiveColor, boolean cancelable,
                                                 ButtonClickListener listener) {
        return plain(icon, title, message, first, second, positiveColor, cancelable, listener);
    }

    // ---- the other forms

    public static CommonDialog showListDialog(List<String> items, IconType icon, String title, String first,
                                              String second, boolean cancelable, ButtonClickListener listener) {
        // The items become the message, a line each, with empty ones skipped.
        return plain(icon, title, lines(items), first, second, 0, cancelable, listener);
    }

    public static CommonDialog showTwoButtonDialog(String message, String first, String second, boolean cancelable,
                                                   ButtonClickListener listener) {
        // No icon or title; the first button is positive.
        return plain(null, null, message, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showTwoButtonDialog(IconType icon, int message, int first, int second,
                                                   boolean cancelable, ButtonClickListener listener) {
        // Same as show with resource ids.
        return show(icon, message, first, second, cancelable, listener);
    }

    public static CommonDialog showTwoButtonDialog(IconType icon, String title, String message, String first,
                                                   String second, boolean cancelable, int positiveColor,
                                                   String checkbox, ButtonClickListener listener) {
        // A check box and a positive colour together; the first button is positive.
        return open(current(), icon(icon), title, message, first, second, false, positiveColor, cancelable,
                listener, checkbox);
    }

    public static CommonDialog showAlert(String title, String message, String first, String second,
                                         boolean cancelable, ButtonClickListener listener) {
        // Second button positive, no icon.
        return titled(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog showAlert(int message, int button, boolean cancelable, ButtonClickListener listener) {
        // Both texts come from resources; a missing button text falls back to OK.
        return single(current(), string(message), string(button), cancelable, listener);
    }

    public static CommonDialog showAlert(String message, int button, boolean cancelable,
                                         ButtonClickListener listener) {
        // The button text comes from resources; an id at or below zero gives the OK button.
        return single(current(), message, string(button), cancelable, listener);
    }

    public static CommonDialog showAlertDialog(String message, String button, boolean cancelable,
                                               ButtonClickListener listener) {
        return single(current(), message, button, cancelable, listener);
    }

    public static CommonDialog showConfirm(IconType icon, String message, String first, String second,
                                           boolean cancelable, ButtonClickListener listener) {
        // No title; the first button is positive.
        return plain(icon, null, message, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showConfirm(String message, String button, boolean cancelable,
                                           ButtonClickListener listener) {
        return single(current(), message, button, cancelable, listener);
    }

    public static CommonDialog showIconDialog(IconType icon, String message, String first, String second,
                                              boolean cancelable, ButtonClickListener listener) {
        return plain(icon, null, message, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showIconDialog(Activity activity, int icon, String message, String first,
                                              String second, boolean cancelable, ButtonClickListener listener) {
        // Takes a raw icon id rather than an IconType; an id at or below zero shows no icon.
        return open(activity, icon, null, message, first, second, false, 0, cancelable, listener, null);
    }

    public static CommonDialog showTitleDialog(IconType icon, String title, String first, String second,
                                               boolean cancelable, ButtonClickListener listener) {
        // A title and no message; the first button is positive.
        return plain(icon, title, null, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showTitleDialog(String title, String message, String first, String second,
                                               boolean cancelable, ButtonClickListener listener) {
        // Second button positive, no icon.
        return titled(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog showSimpleDialog(String message, String button, boolean cancelable,
                                                ButtonClickListener listener) {
        return single(current(), message, button, cancelable, listener);
    }

    public static CommonDialog showMessageDialog(String title, CharSequence message, String button,
                                                 boolean cancelable, ButtonClickListener listener) {
        // A title, a message that may be spanned, and one positive button.
        return titled(title, message, null, button, cancelable, listener);
    }

    public static CommonDialog showMessageDialog(String message, String first, String second, boolean cancelable,
                                                 ButtonClickListener listener) {
        // No icon or title; the first button is positive.
        return plain(null, null, message, first, second, 0, cancelable, listener);
    }

    public static CommonDialog showTipDialog(String title, String message, String button, boolean cancelable,
                                             ButtonClickListener listener) {
        // A title, a message and one positive button.
        return titled(title, message, null, button, cancelable, listener);
    }

    public static CommonDialog showTipDialog(String message, String button, boolean cancelable,
                                             ButtonClickListener listener) {
        return single(current(), message, button, cancelable, listener);
    }

    public static CommonDialog showResDialog(IconType icon, int title, int first, int second, boolean cancelable,
                                             ButtonClickListener listener) {
        // The title comes from resources and there is no message; the first button is positive.
        return plain(icon, string(title), null, string(first), string(second), 0, cancelable, listener);
    }

    public static CommonDialog showSingleButtonDialog(IconType icon, int message, int button, boolean cancelable,
                                                      ButtonClickListener listener) {
        // The single button is passed as the second, so it is positive.
        return plain(icon, null, string(message), null, string(button), 0, cancelable, listener);
    }

    public static CommonDialog showRecallDialog(int title, int message, int first, int second, boolean cancelable,
                                                ButtonClickListener listener) {
        // Same as the resource form of showDialog.
        return showDialog(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog showErrorDialog(int title, int message, int first, int second, boolean cancelable,
                                               ButtonClickListener listener) {
        // Same as the resource form of showDialog.
        return showDialog(title, message, first, second, cancelable, listener);
    }

    public static CommonDialog showTextAlert(String message, String button, boolean cancelable,
                                             ButtonClickListener listener) {
        return single(current(), message, button, cancelable, listener);
    }

    public static CommonDialog showActivityDialog(Activity activity, String message, String button,
                                                  boolean cancelable, ButtonClickListener listener) {
        // One positive button over the given Activity.
        return single(activity, message, button, cancelable, listener);
    }

    /** A message with one acknowledging button; an error message gets the info icon. */
    public static CommonDialog showMessage(String message, boolean isError) {
        Activity activity = current();
        // With no current Activity the OK text is null, and open returns null.
        String ok = activity == null ? null : activity.getString(android.R.string.ok);
        // An error gets the info icon. The dialog is cancelable and has no listener, so a click
        // only closes it.
        return open(activity, isError ? IconType.INFO.resId() : -1, null, message, null, ok, true, 0, true,
                null, null);
    }

    public static CommonDialog getShowingDialog() {
        // Null once the tracked dialog is no longer showing, even while the field still holds it.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared whether or not the dialog was showing.
        dialog = null;
    }

    // ---- waiting dialog

    public static AppDialog showLoading(Activity activity, String message, boolean cancelable) {
        // Returns null without touching the current waiting dialog when the Activity is null or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // When the showing dialog's context is this very Activity object, only its message and
        // cancelable flag change. Otherwise the old dialog is closed and a new one is built.
        if (loading != null && loading.isShowing() && loading.getContext() == activity) {
            loading.setMessage(message);
            loading.setCancelable(cancelable);
            return loading;
        }
        dismissLoading();
        // Outside touches never close a waiting dialog built here, whatever cancelable says.
        loading = new DialogBuilder(activity).setMessage(message).setCancelable(cancelable)
                .setCanceledOnTouchOutside(false).build();
        loading.show();
        return loading;
    }

    public static AppDialog showLoading(Activity activity, int message, boolean cancelable) {
        // A null Activity or an id at or below zero gives a null message, which hides the message
        // line.
        return showLoading(activity, activity == null || message <= 0 ? null : activity.getString(message), cancelable);
    }

    public static AppDialog showLoading(String message, boolean cancelable) {
        return showLoading(current(), message, cancelable);
    }

    public static AppDialog showLoading(int message) {
        // Not cancelable.
        return showLoading(current(), message, false);
    }

    public static AppDialog showLoadingWithRes(int message, boolean cancelable) {
        return showLoading(current(), message, cancelable);
    }

    public static void updateLoading(String message) {
        // Does nothing when no waiting dialog is showing.
        if (loading != null && loading.isShowing()) {
            loading.setMessage(message);
        }
    }

    public static void dismissLoading() {
        // dismiss(Dialog) ignores the error of a window already gone; the field is cleared either
        // way.
        dismiss(loading);
        loading = null;
    }

    /** The web page's waiting toast: shown while the flag is set, hidden otherwise. */
    public static void showToast(String message, boolean show) {
        // true shows a cancelable waiting dialog over the current Activity; false closes it.
        if (show) {
            showLoading(message, true);
        } else {
            dismissLoading();
        }
    }

    public static void showToastDialog(String message, boolean show) {
        // Same as showToast.
        showToast(message, show);
    }

    public static void hideToast() {
        dismissLoading();
    }

    public static void hideToastDialog() {
        dismissLoading();
    }

    // ---- all of them

    public static boolean isShowing() {
        // True when either tracked dialog is showing.
        return (dialog != null && dialog.isShowing()) || (loading != null && loading.isShowing());
    }

    public static void dismiss(android.app.Dialog target) {
        // Only a showing dialog is dismissed, and an IllegalArgumentException from a detached
        // window is ignored.
        if (target != null && target.isShowing()) {
            try {
                target.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone
            }
        }
    }

    public static void dismiss() {
        // Same as dismissAll.
        dismissAll();
    }

    public static void dismissAll() {
        // Closes the message dialog, then the waiting dialog, and clears both fields.
        dismissDialog();
        dismissLoading();
    }

    public static void release() {
        // Drops both references without dismissing, so a dialog still showing stays on screen and
        // can no longer be reached through this class.
        dialog = null;
        loading = null;
    }

    public static void clear() {
        // Same as release.
        release();
    }
}
