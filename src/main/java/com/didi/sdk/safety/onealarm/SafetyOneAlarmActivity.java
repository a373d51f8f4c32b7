package com.didi.sdk.safety.onealarm;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safety.onealarm.record.IFragmentBackHandler;

/**
 * The one-key alarm page: hosts SafetyOneAlarmFragment with the intent's extras as its arguments
 * (token, product, oid, daijiaToken, daijiaPid, channel, lang, ...) and lets it take the back key.
 */
public class SafetyOneAlarmActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(sdk.didi.com.safety.R.id.safety_one_alarm_container);
        setContentView(container);
        if (savedInstanceState == null) {
            Fragment fragment = new SafetyOneAlarmFragment();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(sdk.didi.com.safety.R.id.safety_one_alarm_container);
        if (fragment instanceof IFragmentBackHandler && ((IFragmentBackHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
