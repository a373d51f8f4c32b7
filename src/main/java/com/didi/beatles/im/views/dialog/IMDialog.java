/*
 * Holds a progress or alert dialog fragment and a weak link to its activity, and shows or
 * dismisses the dialog only while that activity still exists, is not finishing and is a
 * FragmentActivity. Callers set the dialog first, optionally the cancel flag, then show. The
 * overloads taking a controller post the work through it instead of running it at once. check
 * gates every show and dismissal, and a call it rejects simply does nothing.
 */
package com.didi.beatles.im.views.dialog;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.beatles.im.common.IMLifecycleHandler;

import java.lang.ref.WeakReference;

public class IMDialog {
    /**
     * Weak, so this wrapper does not keep a closed activity alive.
     */
    private WeakReference<Activity> activityRef;

    private DialogFragment dialog;
    /**
     * Dialogs are not cancelable unless this is set before show.
     */
    private boolean isCancelable = false;

    public IMDialog(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public interface Callback {
        void onSubmit();
        void onCancel();
    }

    public void setDialog(DialogFragment dialog) {
        // Null also fails both type tests and throws.
        if (dialog instanceof IMProgressDialogFragment || dialog instanceof IMAlertDialogFragment) {
            this.dialog = dialog;
        } else {
            throw new IllegalArgumentException("IMDialog only accept ProgressDialogFragment or AlertDialogFragment.");
        }
    }

    public void setCancelable(boolean cancelable) {
        this.isCancelable = cancelable;
    }

    /**
     * With a null controller the dialog is shown at once on the calling thread.
     */
    public void show(IMLifecycleHandler.Controller controller, final FragmentManager fm, final String tag) {
        if (controller != null) {
            controller.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(fm, tag);
                }
            });
            return;
        }

        showInternal(fm, tag);
    }

    private void showInternal(FragmentManager fm, String tag) {
        if (!check()) {
            return;
        }

        // Applied on each show, so a later change takes effect only at the next show.
        dialog.setCancelable(isCancelable);
        dialog.show(fm, tag);
    }

    public void dismiss(IMLifecycleHandler.Controller controller) {
        // The controller must be non-null here, since this path has no direct fallback.
        controller.post(new Runnable() {
            @Override
            public void run() {
                dismissInternal();
            }
        });
    }

    private void dismissInternal() {
        if (!check()) {
            return;
        }

        dialog.dismiss();
    }

    public void dismiss() {
        dismissInternal();
    }

    /**
     * Only the activity is tested; the manager passed to show is not checked against it.
     */
    private boolean check() {
        if (dialog == null) {
            return false;
        }

        if (activityRef == null || activityRef.get() == null) {
            return false;
        }

        Activity activity = activityRef.get();

        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (activity instanceof FragmentActivity) {
            if (((FragmentActivity) activity).getSupportFragmentManager() == null) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

}
