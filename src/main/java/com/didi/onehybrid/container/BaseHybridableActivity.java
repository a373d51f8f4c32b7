package com.didi.onehybrid.container;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * An activity that shows a FusionWebView and takes its modules' UI requests.
 */
public abstract class BaseHybridableActivity extends FragmentActivity implements HybridableContainer, UpdateUIHandler {

    @Override
    public abstract FusionWebView getWebView();

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return this;
    }

    @Override
    public void updateUI(String key, Object... args) {
    }
}
