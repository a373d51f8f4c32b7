/*
 * Hosts a frame of fragments inside R.id.process_frame and passes opening, stacking,
 * current-fragment lookup and back handling to a ProcessFrameManager made in onCreate. Every
 * helper checks the manager for null, so once it is dropped they do nothing and getCurrentFragment
 * returns null.
 */
package com.didi.biz.state;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.didi.es.main.BaseActivity;
import com.didi.es.psngr.R;
import com.didi.es.util.Logger;

/**
 * 行程Frame
 */
public class ProcessActivity extends BaseActivity {

    private ProcessFrameManager frameManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameManager = new ProcessFrameManager(this, R.id.process_frame);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void openFragment(String tag, Bundle data, Class<? extends Fragment> fragmentClass) {
        if (frameManager != null) {
            frameManager.openFragment(tag, data, fragmentClass);
        }
    }

    protected void openFragmentStacked(String tag, Bundle data, Class<? extends Fragment> fragmentClass, boolean allowAllowStateLoss) {
        if (frameManager != null) {
            frameManager.openFragmentStacked(tag, data, fragmentClass, allowAllowStateLoss);
        }
    }

    protected ProcessFragment getCurrentFragment() {
        if (frameManager != null) {
            return frameManager.getCurrentFragment();
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        if (frameManager == null) {
            finish();
        } else {
            // A false result from handleBack means the manager did not take the press, so the
            // activity finishes and drops the manager; with no manager at all the press also just
            // finishes.
            boolean goBack = frameManager.handleBack();
            Logger.debug("ArrivelOid=" + goBack);

            if (!goBack) {
                finish();
                frameManager = null;
            }
        }
    }
}
