/*
 * Builds its content as a bare FrameLayout and adds the fragment only on a first create. After
 * recreation, the fragment manager restores the existing fragment into the same id.
 */
package com.didi.sdk.safety.share;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import sdk.didi.com.safety.R;

/**
 * 行程自动分享的页面：放一个 SafetyAutoShareTravelFragment，页面的 extras（toShareTravel）作为它的参数。
 */
public class SafetyAutoShareTravelActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.safety_root_view_id);
        setContentView(root);
        // Skipping this on restore keeps a second fragment from stacking over the restored one.
        if (savedInstanceState == null) {
            SafetyAutoShareTravelFragment fragment = new SafetyAutoShareTravelFragment();
            // Extras may be null here, which leaves the fragment without arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.safety_root_view_id, fragment).commit();
        }
    }
}
