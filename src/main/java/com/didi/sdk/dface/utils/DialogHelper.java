/*
 * Shows and dismisses app-wide dialogs through static fields: one CommonDialog used for confirm
 * and OK prompts, and one ProgressDialog for loading messages. Every show method first closes
 * whatever dialog of its kind is open, so at most one confirm-style dialog and one loading dialog
 * exist at a time, and each show builds a new dialog for the given Context. A null listener is
 * replaced by the default DDialogListener, whose every button callback calls closeConfirm, so a
 * click both dismisses the dialog and clears the shared reference.
 */
package com.didi.sdk.dface.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.didi.hotpatch.Hack;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.util.ResourcesHelper;

public class DialogHelper {

    /**
     * The single confirm or OK dialog currently shown; set by the show methods and cleared by
     * closeConfirm.
     */
    private static CommonDialog dialog = null;
    /**
     * The single loading dialog; set by loadingDialog and cleared by removeLoadingDialog.
     */
    private static ProgressDialog progressDialog = null;

    private static boolean isAdded = false;

    public DialogHelper() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * 显示confirm类型的dialog
     */
    public static void showConfirm(Context context, CommonDialog.IconType iconType,
                                   CommonDialog.ButtonType buttonType, String contentResId,
                                   String confirmResId, String cancelResId, DDialogListener listener) {
        if(context==null)return;
        // closeConfirm always leaves dialog null, so the check below always builds a new
        // CommonDialog bound to this context.
        closeConfirm();
        if (dialog == null) {
            dialog = new CommonDialog(context);
        }
        // A null iconType hides the icon; otherwise the icon is shown with the given type.
        if (null != iconType) {
            dialog.setIconVisible(true);
            dialog.setIconType(iconType);
        } else {
            dialog.setIconVisible(false);
        }
        dialog.setCheckboxVisibility(false);
        dialog.setTitleContent("", contentResId);
        dialog.setButtonType(buttonType);
        dialog.setSubmitBtnText(confirmResId);
        dialog.setCancelBtnText(cancelResId);
        // Without a listener the buttons would not close the dialog through this helper, so the
        // default one is used, which calls closeConfirm on every click.
        if (listener == null) {
            listener = new DefaultDialogListenerImpl();
        }
        dialog.setListener(listener);
        dialog.show();
    }


    public static void showConfirm(Activity activity,String title, String supportResId, String cancelResId,
                                   DDialogListener listener) {
        // Refuses to show on an activity that is finishing, since showing a dialog there would
        // fail.
        if(activity==null||activity.isFinishing())return;
        closeConfirm();
        if (dialog == null) {
            dialog = new CommonDialog(activity);
        }
        dialog.setCheckboxVisibility(false);
        dialog.setTitleContent("", title);
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setSubmitBtnText(supportResId);
        dialog.setCancelBtnText(cancelResId);
        if (listener == null) {
            listener = new DefaultDialogListenerImpl();
        }
        dialog.setListener(listener);
        // Unlike the other overloads, this dialog does not close when the user touches outside it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * 显示confirm类型的dialog-没有icon类型
     */
    public static void showConfirm(Context context,int contentResId,
                                                int supportResId, int cancelResId, DDialogListener listener) {
        if(context==null)return;
        closeConfirm();
        if (dialog == null) {
            dialog = new CommonDialog(context);
        }
        dialog.setCheckboxVisibility(false);
        // The three ids are string resources resolved with ResourcesHelper.getString on this
        // context.
        dialog.setTitleContent("", ResourcesHelper.getString(context, contentResId));
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setSubmitBtnText(ResourcesHelper.getString(context, supportResId));
        dialog.setCancelBtnText(ResourcesHelper.getString(context, cancelResId));
        if (listener == null) {
            listener = new DefaultDialogListenerImpl();
        }
        dialog.setListener(listener);
        dialog.show();
    }

    /**
     * 关闭confirm的dialog
     */
    public static void closeConfirm(){

        // Dismisses only when showing; a dismiss failure, such as one on a destroyed activity, is
        // printed and the reference is still cleared.
        if (dialog != null){
            if(dialog.isShowing()){
                try{
                    dialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Clearing the reference makes the next show create a fresh dialog instead of reusing
            // one bound to an old context.
            dialog = null;
        }
    }

    /**
     * 显示OK的dialog
     */
    public static void showOkDialog(Context context, int contentResId, int buttonResId, DDialogListener listener) {
        if(context==null)return;
        closeConfirm();
        if (dialog == null) {
            dialog = new CommonDialog(context);
        }
        // OK dialogs use a null title and a single button, set through setButtonType(ONE).
        dialog.setTitleContent(null, ResourcesHelper.getString(context, contentResId));
        dialog.setSubmitBtnText(ResourcesHelper.getString(context, buttonResId));
        if (listener == null) {
            listener = new DefaultDialogListenerImpl();
        }
        dialog.setListener(listener);
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.show();
    }

    public static void showOkDialog(Context context,String title, String ok, DDialogListener listener) {
        if(context==null)return;
        closeConfirm();
        if (dialog == null) {
            dialog = new CommonDialog(context);
        }
        dialog.setTitleContent(null, title);
        dialog.setSubmitBtnText(ok);
        if (listener == null) {
            listener = new DefaultDialogListenerImpl();
        }
        dialog.setListener(listener);
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.show();
    }

    public static void loadingDialog(Context context, String value, boolean cancel,
                                     DialogInterface.OnCancelListener l) {
        // The old loading dialog is removed before the null check, so passing a null context also
        // dismisses any current loading dialog.
        removeLoadingDialog();
        if(context==null)return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(value);
        progressDialog.setCancelable(cancel);
        progressDialog.setOnCancelListener(l);
        if(context !=null){
            // The context is cast to Activity, so a non-Activity context throws
            // ClassCastException; a finishing activity keeps the dialog configured but unshown.
            if(!((Activity)context).isFinishing()){
                progressDialog.show();
            }
        }
    }


    public static void loadingDialog(Context context, String value) {
        // Cancelable loading dialog with no cancel listener.
        loadingDialog(context,value,true,null);
    }


    /**
     * Unlike closeConfirm, dismiss here is not wrapped, so an exception from it propagates to the
     * caller.
     */
    public static void removeLoadingDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Base listener for the shared dialog: each of the six callbacks closes it; subclasses
     * override a callback to act on that button and should still call closeConfirm or super to
     * dismiss.
     */
    public static class DDialogListener implements CommonDialog.CommonDialogListener {

        public DDialogListener() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        @Override
        public void submitOnly() {
            closeConfirm();
        }

        @Override
        public void submit() {
            closeConfirm();
        }

        @Override
        public void cancel() {
            closeConfirm();
        }

        @Override
        public void firstClick() {
            closeConfirm();
        }

        @Override
        public void secondClick() {
            closeConfirm();
        }

        @Override
        public void thirdClick() {
            closeConfirm();
        }
    }

    /**
     * Used when a caller passes no listener; inherits the close-on-every-click behaviour
     * unchanged.
     */
    private static class DefaultDialogListenerImpl extends DDialogListener {

        private DefaultDialogListenerImpl() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }
    }
}
