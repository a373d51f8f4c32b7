/*
 * Holds one progress or alert dialog fragment and shows or dismisses it, either at once or by
 * posting the work to a lifecycle controller. The activity is kept only through a weak reference.
 * Every show or dismiss first checks that the activity still exists, is not finishing and is a
 * FragmentActivity with a support fragment manager; if any check fails, the call does nothing.
 * setDialog must be called before showing, because a null dialog also fails that check.
 */
package com.didi.beatles.im.views.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.didi.beatles.im.common.BtsLifecycleHandler;

import java.lang.ref.WeakReference;

/**
 * Wraps a dialog fragment and shows or dismisses it only while its activity is alive.
 *
 * @link {@link ProgressDialogFragment}
 * @link {@link AlertDialogFragment}
 */
public class BtsDialog {
    /**
     * Weak, so this wrapper does not keep a destroyed activity in memory.
     */
    private WeakReference<Activity> activityRef;
    private DialogFragment dialog;

    public BtsDialog(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public interface Callback {
        void onSubmit();

        void onCancel();
    }

    public void setDialog(DialogFragment dialog) {
        // A null argument also fails both instanceof tests, so passing null throws rather than
        // clearing the dialog.
        if (dialog instanceof ProgressDialogFragment || dialog instanceof AlertDialogFragment) {
            this.dialog = dialog;
        } else {
            throw new IllegalArgumentException("BtsDialog only accept ProgressDialogFragment or AlertDialogFragment.");
        }
    }

    public void show(@Nullable BtsLifecycleHandler.Controller controller, @NonNull final FragmentManager fm, final String tag) {
        if (controller != null) {
            // The show runs only when the controller executes the posted runnable, not in the
            // caller's frame.
            controller.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(fm, tag);
                }
            });
        } else {
            showInternal(fm, tag);
        }
    }

    private void showInternal(FragmentManager fm, String tag) {
        if (checkBeforeDo()) {
            // Made non-cancelable, so the back key and outside touches will not close it; only
            // dismiss does.
            dialog.setCancelable(false);
            dialog.show(fm, tag);
        }
    }

    public void dismiss(BtsLifecycleHandler.Controller controller) {
        // This overload needs a non-null controller; the no-argument dismiss runs at once instead.
        controller.post(new Runnable() {
            @Override
            public void run() {
                dismissInternal();
            }
        });
    }

    private void dismissInternal() {
        if (checkBeforeDo()) {
            dialog.dismiss();
        }
    }

    public void dismiss() {
        this.dismissInternal();
    }

    private boolean checkBeforeDo() {
        boolean isValid = false;
        if (dialog == null || activityRef == null || activityRef.get() == null) {
            return isValid;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return isValid;
        }
        // A plain Activity leaves isValid false, so show and dismiss are skipped for it.
        if (activity instanceof FragmentActivity) {
            isValid = ((FragmentActivity) activity).getSupportFragmentManager() != null;
        }
        return isValid;
    }
}
