/*
 * Static pass-throughs to the framework DialogHelper: each forwards its arguments unchanged and
 * returns what DialogHelper returns. Builder is the exception, because it makes a LoadingDialog
 * itself. That dialog is separate from the loading dialog driven by showLoading and
 * dismissLoading.
 */
package com.didi.es.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.didi.es.fw.ui.dialog.CommonDialog.ButtonClickListener;
import com.didi.es.fw.ui.dialog.CommonDialog.IconType;
import com.didi.es.fw.ui.dialog.DialogHelper;

/**
 * The app's dialogs under the name the older pages use; each call is the framework's
 * {@link DialogHelper} of the same name.
 */
public final class DialogHelper2 {

    /**
     * Private, because the class is only used through its static methods.
     */
    private DialogHelper2() {
    }

    /** A waiting dialog of its own for a page. */
    public static class Builder {
        private final Context context;
        private CharSequence message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Each build makes a new dialog and returns it without showing it, so the caller shows and
         * dismisses that dialog itself.
         */
        public LoadingDialog build() {
            LoadingDialog dialog = new LoadingDialog(context);
            // When setMessage was never called, null is passed on here.
            dialog.setMessage(message);
            return dialog;
        }
    }

    public static com.didi.es.fw.ui.dialog.CommonDialog show(IconType icon, int message, int first, int second,
                                                             boolean cancelable, ButtonClickListener listener) {
        return DialogHelper.show(icon, message, first, second, cancelable, listener);
    }

    public static com.didi.es.fw.ui.dialog.CommonDialog showAlert(int message, int button, boolean cancelable,
                                                                  ButtonClickListener listener) {
        return DialogHelper.showAlert(message, button, cancelable, listener);
    }

    public static com.didi.es.fw.ui.dialog.CommonDialog showAlert(String message, int button, boolean cancelable,
                                                                  ButtonClickListener listener) {
        return DialogHelper.showAlert(message, button, cancelable, listener);
    }

    public static com.didi.es.fw.ui.dialog.CommonDialog showAlert(String message, String button, boolean cancelable,
                                                                  ButtonClickListener listener) {
        // This overload forwards to DialogHelper.showAlertDialog, not to showAlert.
        return DialogHelper.showAlertDialog(message, button, cancelable, listener);
    }

    public static com.didi.es.fw.ui.dialog.CommonDialog showConfirm(IconType icon, String message, String first,
                                                                    String second, boolean cancelable,
                                                                    ButtonClickListener listener) {
        return DialogHelper.showConfirm(icon, message, first, second, cancelable, listener);
    }

    public static com.didi.es.fw.ui.dialog.CommonDialog showDialog(String message, String button, boolean cancelable,
                                                                   ButtonClickListener listener) {
        return DialogHelper.showDialog(message, button, cancelable, listener);
    }

    /**
     * No dialog handle is returned, so dismissLoading is the way to close this one.
     */
    public static void showLoading(String message, boolean cancelable) {
        DialogHelper.showLoading(message, cancelable);
    }

    public static void dismissLoading() {
        DialogHelper.dismissLoading();
    }

    public static void dismiss(Dialog dialog) {
        // Closes the dialog it is given; the dialogs the later calls act on are chosen inside
        // DialogHelper.
        DialogHelper.dismiss(dialog);
    }

    public static void dismiss() {
        DialogHelper.dismiss();
    }

    public static void dismissAll() {
        DialogHelper.dismissAll();
    }

    public static void release() {
        DialogHelper.release();
    }
}
