/*
 * Starts activities for result through a view-less fragment added to the host activity, so the
 * caller gets the outcome as a ResultCallback2 instead of overriding onActivityResult. Each of()
 * call builds a launcher holding either a support RouterFragmentV4 (for a FragmentActivity) or a
 * platform RouterFragment (for a plain Activity), reusing the fragment already registered under
 * TAG. startActivity hands the intent and callback to whichever fragment was set, and that
 * fragment matches the result back to the callback by request code.
 */
package com.didi.payment.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 处理startActivityForResult伴生等Activity生命周期的调用
 * 使用方法 ：
 *      ActivityLauncher.of(this).startActivity(intent, new ResultCallback2(){
 *          onResult(...)
 *      });
 */
public class ActivityLauncher {
    private static final String TAG = "ActivityLauncher";
    private RouterFragment fragment;
    private RouterFragmentV4 fragmentV4;
    private Context context;

    /**
     * An androidx Fragment's getActivity() is typed FragmentActivity, so this always takes the
     * support-fragment path.
     */
    public static ActivityLauncher of(Fragment fragment) {
        return of(fragment.getActivity());
    }

    public static ActivityLauncher of(FragmentActivity activity) {
        return new ActivityLauncher(activity);
    }

    /**
     * Chosen whenever the static type is Activity, even if the object is a FragmentActivity, so
     * the platform FragmentManager is used.
     */
    public static ActivityLauncher of(Activity activity) {
        return new ActivityLauncher(activity);
    }

    private ActivityLauncher(FragmentActivity activity) {
        this.context = activity;
        this.fragmentV4 = getOrCreateSupportFragment(activity);
    }

    private ActivityLauncher(Activity activity) {
        this.context = activity;
        this.fragment = getOrCreateFragment(activity);
    }

    private RouterFragmentV4 getOrCreateSupportFragment(FragmentActivity activity) {
        // Returning null leaves the launcher with no fragment, and startActivity then does
        // nothing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // isDestroyed exists only from API 17, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return null;
        }
        RouterFragmentV4 fragment = findSupportFragment(activity);
        if (fragment == null) {
            fragment = RouterFragmentV4.newInstance();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager.isDestroyed()) {
                return null;
            }

            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add at once so the fragment is attached before launch calls
            // startActivityForResult, and so the next findSupportFragment call finds it instead of
            // adding a second one.
            fragmentManager.executePendingTransactions();

        }
        return fragment;
    }

    private RouterFragmentV4 findSupportFragment(FragmentActivity activity) {
        return (RouterFragmentV4) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }


    private RouterFragment getOrCreateFragment(Activity activity) {
        RouterFragment fragment = findFragment(activity);
        if (fragment == null) {
            fragment = RouterFragment.newInstance();
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private RouterFragment findFragment(Activity activity) {
        return (RouterFragment) activity.getFragmentManager().findFragmentByTag(TAG);
    }

    public void startActivity(Class<?> clazz, ResultCallback2 callback) {
        Intent intent = new Intent(context, clazz);
        startActivity(intent, callback);
    }

    /**
     * Prefers the support fragment; if neither fragment is set, the intent is dropped and callback
     * is never called.
     */
    public void startActivity(Intent intent, ResultCallback2 callback) {
        if (fragmentV4 != null) {
            fragmentV4.launch(intent, callback);
        } else if (fragment != null) {
            fragment.launch(intent, callback);
        }
    }

    /**
     * Receives the raw result code and data intent that the router fragment gets in
     * onActivityResult.
     */
    public interface ResultCallback2 {
        void onResult(int resultCode, Intent data);
    }


}
