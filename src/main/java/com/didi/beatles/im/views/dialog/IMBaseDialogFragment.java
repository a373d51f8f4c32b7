/*
 * Defers showing and dismissing a dialog fragment to the main thread's message queue, so the
 * fragment transactions always run on the main thread. Each new request first clears whatever show
 * or dismissal is still queued, so only the latest request runs. A show adds this fragment under
 * the tag, first dismissing any other dialog there, and is dropped if the manager has already
 * saved its state.
 */
package com.didi.beatles.im.views.dialog;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class IMBaseDialogFragment extends DialogFragment {

    /**
     * Shared by show and dismissal, so clearing it in one also cancels the other's pending work.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void show(final FragmentManager manager, final String tag) {
        if (manager == null) {
            throw new IllegalArgumentException("manager is null");
        }
        //去除其他注册的Runnable
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // After state is saved a commit would fail, so the request is discarded here
                // rather than retried.
                if (!manager.isStateSaved()) {
                    Fragment fragment = manager.findFragmentByTag(tag);
                    // If this fragment is already registered under the tag, nothing is added
                    // again.
                    if (fragment != IMBaseDialogFragment.this) {
                        if (fragment != null && fragment instanceof DialogFragment) {
                            ((DialogFragment) fragment)
                                    .dismissAllowingStateLoss();
                        }

                        FragmentTransaction target = manager.beginTransaction();
                        target.add(IMBaseDialogFragment.this, tag);
                        target.commit();
                    }
                }
            }
        });
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Calling the superclass directly keeps this from posting again; any exception
                    // it throws is discarded.
                    IMBaseDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Plain dismissal takes the same deferred path, so it also cancels a pending show.
        dismissAllowingStateLoss();
    }
}
