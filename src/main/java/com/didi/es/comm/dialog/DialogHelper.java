/*
 * Keeps at most one message dialog and one loading dialog in static fields. Each show first closes
 * the dialog it replaces, then builds the new one on the activity at the top of ActivityStack.
 * Every show, showAlert, showConfirm and similar overload ends in one of the two general
 * showDialog forms or in the loading show. On the way, text() turns resource ids into strings, and
 * a null icon type becomes NONE. When there is no top activity, or it is finishing, these methods
 * return null and leave the current dialog as it is.
 */
package com.didi.es.comm.dialog;

import android.app.Activity;
import android.content.Context;

import com.didi.es.main.ActivityStack;
import com.didi.es.util.ResourceUtils;

import java.util.List;

/**
 * Shows the app's dialogs on the page on top: message dialogs ({@link CommonDialog}, one at a
 * time; a new one replaces the last) and the loading dialog ({@link CommDialog}). The texts
 * come as strings or string resources; a positive button always shows, the negative one only
 * with a text. Icons: {@link CommonDialog.IconType}, none by default.
 */
public class DialogHelper {
    /**
     * The newest message dialog, cleared by dismissDialog and replaced by each later show.
     */
    private static CommonDialog dialog;
    /**
     * The newest loading dialog, cleared by dismissLoading.
     */
    private static CommDialog loading;

    /** Builds a loading dialog with a message. */
    public static class Builder {
        private final Context context;
        private CharSequence message;
        /**
         * Both start as true, so a built dialog closes on back and on an outside touch unless told
         * otherwise.
         */
        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        /**
         * Each call makes a new CommDialog; a null or empty message leaves only the spinner.
         */
        public CommDialog build() {
            CommDialog d = new CommDialog(context);
            d.setMessage(message);
            d.setCancelable(cancelable);
            d.setCanceledOnTouchOutside(cancelOnTouchOutside);
            return d;
        }

        /**
         * Same as build.
         */
        public CommDialog create() {
            return build();
        }
    }

    public static class DialogBuilder extends Builder {
        public DialogBuilder(Context context) {
            super(context);
        }

        /**
         * Narrows the return type, so a chain that starts with setMessage stays a DialogBuilder;
         * the other setters still return Builder.
         */
        @Override
        public DialogBuilder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }
    }

    /**
     * A resource id of zero or less means no text and gives null, so passing 0 for the negative
     * button leaves it null.
     */
    private static String text(int resId) {
        return resId <= 0 ? null : ResourceUtils.getString(resId);
    }

    /**
     * A null type gives the resource of IconType.NONE.
     */
    private static int icon(CommonDialog.IconType type) {
        return type == null ? CommonDialog.IconType.NONE.resId() : type.resId();
    }

    /** The general form: icon, title, message, positive and negative texts. */
    public static CommonDialog showDialog(CommonDialog.IconType iconType, String title, String message, String positive,
                                          String negative, boolean cancelable, CommonDialog.ClickListener listener) {
        // Returns before dismissDialog, so when there is no usable page, the dialog already shown
        // stays open and stays in the field.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Closing the old dialog first keeps the field pointing only at the newest one.
        dismissDialog();
        dialog = new CommonDialog(activity);
        // CommonDialog.setContent takes the negative text before the positive. A null positive
        // becomes the empty string, while a null negative passes through as null.
        dialog.setContent(icon(iconType), title, message, negative, positive == null ? "" : positive);
        dialog.setListener(listener);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showDialog(CommonDialog.IconType iconType, String message, String positive, String negative,
                                          boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(iconType, null, message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showDialog(CommonDialog.IconType iconType, int message, int positive, int negative,
                                          boolean cancelable, CommonDialog.ClickListener listener) {
        // Each int id goes through text(), so 0 for the negative gives null.
        return showDialog(iconType, null, text(message), text(positive), text(negative), cancelable, listener);
    }

    public static CommonDialog showDialog(CommonDialog.IconType iconType, int message, int positive,
                                          boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(iconType, null, text(message), text(positive), null, cancelable, listener);
    }

    public static CommonDialog showDialog(int message, int positive, int negative, boolean cancelable,
                                          CommonDialog.ClickListener listener) {
        return showDialog(null, null, text(message), text(positive), text(negative), cancelable, listener);
    }

    public static CommonDialog showDialog(String message, String positive, boolean cancelable,
                                          CommonDialog.ClickListener listener) {
        return showDialog(null, null, message, positive, null, cancelable, listener);
    }

    public static CommonDialog show(String message, String positive, boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(message, positive, cancelable, listener);
    }

    public static CommonDialog show(String message, int positive, boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(message, text(positive), cancelable, listener);
    }

    public static CommonDialog show(int message, int positive, boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(text(message), text(positive), cancelable, listener);
    }

    /**
     * Takes message, then positive, then negative; it has one string fewer than the title form
     * below, which is how the overloads are told apart.
     */
    public static CommonDialog show(String message, String positive, String negative, boolean cancelable,
                                    CommonDialog.ClickListener listener) {
        return showDialog(null, null, message, positive, negative, cancelable, listener);
    }

    public static CommonDialog show(CommonDialog.IconType iconType, String message, String positive, String negative,
                                    boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(iconType, null, message, positive, negative, cancelable, listener);
    }

    /**
     * Takes negative before positive, unlike the three-string show, and swaps them into
     * showDialog's order: show("T", "M", "No", "Yes", ...) calls showDialog(null, "T", "M", "Yes",
     * "No", ...).
     */
    public static CommonDialog show(String title, String message, String negative, String positive, boolean cancelable,
                                    CommonDialog.ClickListener listener) {
        return showDialog(null, title, message, positive, negative, cancelable, listener);
    }

    /**
     * Same parameter order and result as the four-string show.
     */
    public static CommonDialog showAlert(String title, String message, String negative, String positive, boolean cancelable,
                                         CommonDialog.ClickListener listener) {
        return showDialog(null, title, message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showAlert(String message, String positive, boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(message, positive, cancelable, listener);
    }

    public static CommonDialog showAlert(int message, int positive, boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(text(message), text(positive), cancelable, listener);
    }

    public static CommonDialog showAlertDialog(String title, String message, String negative, String positive,
                                               boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(null, title, message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showAlertDialog(String message, String positive, boolean cancelable,
                                               CommonDialog.ClickListener listener) {
        return showDialog(message, positive, cancelable, listener);
    }

    /**
     * Goes through showAlert with int ids, which resolves both ids and passes a null negative.
     */
    public static CommonDialog showResAlertDialog(int message, int positive, boolean cancelable,
                                                  CommonDialog.ClickListener listener) {
        return showAlert(message, positive, cancelable, listener);
    }

    public static CommonDialog showMessageDialog(String message, String positive, String negative, boolean cancelable,
                                                 CommonDialog.ClickListener listener) {
        return show(message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(String message, String positive, String negative, boolean cancelable,
                                                 CommonDialog.ClickListener listener) {
        return show(message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(int message, int positive, int negative, boolean cancelable,
                                                 CommonDialog.ClickListener listener) {
        // Resolves to the int showDialog without an icon type, so the icon is IconType.NONE.
        return showDialog(message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showConfirmDialog(CommonDialog.IconType iconType, int message, int positive, int negative,
                                                 boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(iconType, message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showChoiceDialog(CommonDialog.IconType iconType, String message, String positive,
                                                String negative, boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(iconType, message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showIconDialog(CommonDialog.IconType iconType, String message, String positive,
                                              String negative, boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(iconType, message, positive, negative, cancelable, listener);
    }

    public static CommonDialog showResDialog(CommonDialog.IconType iconType, int message, int positive, int negative,
                                             boolean cancelable, CommonDialog.ClickListener listener) {
        return showDialog(iconType, message, positive, negative, cancelable, listener);
    }

    /** A dialog listing several lines (one line shows as the message). */
    public static CommonDialog showListDialog(List<String> items, CommonDialog.IconType iconType, String title,
                                              String positive, String negative, boolean cancelable,
                                              CommonDialog.ClickListener listener) {
        // Same guard and replacement as showDialog, but the items go to setListContent in place of
        // a message.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        dismissDialog();
        dialog = new CommonDialog(activity);
        dialog.setListContent(items, icon(iconType), title, negative, positive == null ? "" : positive);
        dialog.setListener(listener);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static CommonDialog getDialog() {
        return dialog;
    }

    public static void dismissDialog() {
        // Uses cancel rather than dismiss, so a cancel listener on the dialog, if any, is told
        // before it closes.
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /** Shows the loading dialog with a message on the page on top. */
    public static CommDialog show(String message, boolean cancelable) {
        // As with the message dialog, returns null without closing the current loading dialog when
        // no page can show it.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Only one loading dialog is tracked; the previous one is closed before the new one is
        // built.
        dismissLoading();
        // The message may be null; touch-outside keeps the Builder default.
        loading = new Builder(activity).setMessage(message).setCancelable(cancelable).build();
        loading.show();
        return loading;
    }

    public static CommDialog showLoadingDialog(int message, boolean cancelable) {
        // Resolves the id with text(), so 0 shows the spinner with no message.
        return show(text(message), cancelable);
    }

    public static CommDialog getLoading() {
        return loading;
    }

    public static void dismissLoading() {
        // Calls dismiss only when the dialog is showing, but clears the field either way, so a
        // dialog that never showed is dropped too.
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    public static void dismissLoadingDialog() {
        dismissLoading();
    }

    public static void dismissProgressDialog() {
        dismissLoading();
    }

    /** Closes the loading dialog and the message dialog. */
    public static void dismiss() {
        // Closes the loading dialog first, then the message dialog; each step does nothing when
        // its field is null.
        dismissLoading();
        dismissDialog();
    }
}
