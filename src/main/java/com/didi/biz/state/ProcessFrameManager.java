/*
 * Swaps the fragment shown in one container of an activity, keyed by tag. place either hands new
 * arguments to the fragment already there under the same tag and class, or builds a replace
 * transaction for a fresh instance. The caller then commits that transaction plain or onto the
 * back stack. handleBack pops that back stack but never its last entry, leaving that case to the
 * caller.
 */
package com.didi.biz.state;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 行程Frame的Fragment切换：按tag放入容器，可入栈，返回键出栈
 */
public class ProcessFrameManager {

    private final FragmentActivity activity;
    private final int containerId;

    public ProcessFrameManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void openFragment(String tag, Bundle data, Class<? extends Fragment> fragmentClass) {
        FragmentTransaction transaction = place(tag, data, fragmentClass);
        if (transaction != null) {
            // Commits even after the activity saved its state, so the change can be lost if the
            // activity is later restored.
            transaction.commitAllowingStateLoss();
        }
    }

    public void openFragmentStacked(String tag, Bundle data, Class<? extends Fragment> fragmentClass, boolean allowStateLoss) {
        FragmentTransaction transaction = place(tag, data, fragmentClass);
        if (transaction == null) {
            return;
        }
        transaction.addToBackStack(tag);
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss();
        } else {
            transaction.commit();
        }
    }

    private FragmentTransaction place(String tag, Bundle data, Class<? extends Fragment> fragmentClass) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment current = manager.findFragmentById(containerId);
        // The fragment already shown under this tag only gets the new arguments.
        if (current != null && tag != null && tag.equals(current.getTag()) && fragmentClass.isInstance(current)) {
            // Arguments are merged only when the current fragment already has a bundle; with null
            // data or no bundle nothing changes. Either way no transaction is made, so callers
            // commit nothing.
            if (data != null && current.getArguments() != null) {
                current.getArguments().putAll(data);
            }
            return null;
        }
        Fragment fragment = Fragment.instantiate(activity, fragmentClass.getName(), data);
        return manager.beginTransaction().replace(containerId, fragment, tag);
    }

    public ProcessFragment getCurrentFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(containerId);
        return fragment instanceof ProcessFragment ? (ProcessFragment) fragment : null;
    }

    /**
     * @return true when a stacked fragment was popped, false when nothing is left to go back to
     */
    public boolean handleBack() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // With one entry left, popping would empty the stack, so false lets the caller handle back
        // itself.
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStackImmediate();
            return true;
        }
        return false;
    }
}
