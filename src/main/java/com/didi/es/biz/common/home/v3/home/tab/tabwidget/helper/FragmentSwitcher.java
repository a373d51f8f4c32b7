/*
 * Shows one fragment at a time in a container. Every fragment is added once, hidden, and then
 * visibility is toggled by index. The constructor adds all fragments and shows index 0; after
 * that, setCurrentIndex is the only way to switch. The fragment list is kept by reference rather
 * than copied, so getCurrentFragment reads the same list the switching uses.
 */
package com.didi.es.biz.common.home.v3.home.tab.tabwidget.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

public class FragmentSwitcher {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final ArrayList<Fragment> fragments;
    private int currentIndex;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;

        initFragments();
    }

    private void initFragments() {
        for (Fragment fragment : fragments) {
            fragmentManager.beginTransaction()
                    .add(containerId, fragment)
                    .hide(fragment)
                    .commit();
        }
        setCurrentIndex(0);
    }

    /**
     * Commits one transaction per fragment. An index outside the list hides every fragment but is
     * still stored, and getCurrentFragment would then throw.
     */
    public void setCurrentIndex(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == index) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Throws on an empty list, because the constructor still sets index 0.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }
}
