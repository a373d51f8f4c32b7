// Stand-in for the Dimina mini-program engine's launch view, shown while a mini program loads.
package com.didi.dimina.container.ui.launchview;

import android.content.Context;
import android.widget.FrameLayout;

import com.didi.dimina.container.DMMina;

public class DMBaseLaunchView extends FrameLayout {

    protected final DMMina mMina;

    public DMBaseLaunchView(Context context, DMMina mina) {
        super(context);
        this.mMina = mina;
    }
}
