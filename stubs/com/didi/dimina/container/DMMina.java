// Stand-in for the Dimina mini-program engine's running mini program: its host activity and config.
package com.didi.dimina.container;

import androidx.fragment.app.FragmentActivity;

public class DMMina {

    private final FragmentActivity activity;
    private final DMConfig config;

    public DMMina(FragmentActivity activity, DMConfig config) {
        this.activity = activity;
        this.config = config;
    }

    /** The activity that hosts the mini program. */
    public FragmentActivity p() {
        return activity;
    }

    public DMConfig q() {
        return config;
    }
}
