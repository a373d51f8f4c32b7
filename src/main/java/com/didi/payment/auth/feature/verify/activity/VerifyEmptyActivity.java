/*
 * Hosts the verify dialog over an empty page: start stores the callback in a static field and puts
 * the param in the intent, and onCreate hands both to the dialog.
 */
package com.didi.payment.auth.feature.verify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.feature.verify.fragmemt.VerifyDialogFragment;
import com.didi.payment.auth.open.feature.callback.AuthVerifyCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;

/**
 * A page without content that holds the verify dialog for a caller that can't hold fragments; the
 * dialog closes it when it goes.
 */
public class VerifyEmptyActivity extends FragmentActivity {

    /**
     * Carries the callback from start to onCreate outside the intent; a second start before that
     * onCreate replaces it.
     */
    private static AuthVerifyCallback pendingCallback;

    public static void start(Activity activity, VerifyParam param, AuthVerifyCallback callback) {
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, VerifyEmptyActivity.class).putExtra("VERIFY_PARAM", param));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the dialog itself, so it is shown only on a
        // first create.
        if (savedInstanceState == null) {
            VerifyDialogFragment.newInstance((VerifyParam) getIntent().getSerializableExtra("VERIFY_PARAM"), pendingCallback)
                    .show(getSupportFragmentManager(), "VerifyDialogFragment");
        }
        // Cleared on every create, so a recreated page has no callback to pass on.
        pendingCallback = null;
    }
}
