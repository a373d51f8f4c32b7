/*
 * Empty Fragment subclass with a no-argument constructor and no added behavior.
 */
package com.didi.sdk.dface.fragment;

import android.app.Fragment;

public class DBaseGuideFragment extends Fragment {
    public DBaseGuideFragment() {
    }
}
