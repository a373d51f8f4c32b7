/*
 * Lets callers start an activity or request permissions and get the outcome through a callback
 * instead of overriding result methods. Each instance finds or adds one headless fragment, tagged
 * with a fixed name, in the host activity and forwards every request to it, so results return to
 * that fragment. When the activity is null or finishing, no fragment is attached and both request
 * methods do nothing.
 */
package com.didi.es.biz.hybrid.inlineactivityresult;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class InlineActivityResult {

    private static final String FRAGMENT_TAG = "INLINE_ACTIVITY_RESULT_FRAGMENT";

    private InlineFragment fragment;

    public static InlineActivityResult of(Fragment fragment) {
        // getActivity() may return null when the fragment is detached, in which case the
        // constructor leaves the fragment unset.
        return of(fragment.getActivity());
    }

    public static InlineActivityResult of(FragmentActivity activity) {
        return new InlineActivityResult(activity);
    }

    private InlineActivityResult(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            fragment = attachFragment(activity);
        }
    }

    private InlineFragment attachFragment(FragmentActivity activity) {
        InlineFragment fragment = (InlineFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG);
        // Reusing the tagged fragment keeps callbacks that earlier instances registered and are
        // still waiting on.
        if (fragment == null) {
            fragment = InlineFragment.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before any request is forwarded to
            // it; commitAllowingStateLoss lets the add go ahead even after the activity has saved
            // its state.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        if (fragment != null) {
            fragment.requestActivityResult(intent, requestCode, callback);
        }
    }

    public void requestPermissions(String[] permission, int requestCode, PermissionResultCallback callback) {
        if (fragment != null) {
            fragment.requestPermission(permission, requestCode, callback);
        }
    }
}
