/*
 * A Handler tied to a support Fragment that discards every message, posted Runnables included,
 * while the fragment is not added, and logs it instead. Overriding dispatchMessage rather than
 * handleMessage is what catches the Runnables.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.didi.hotpatch.Hack;
import com.didi.sdk.log.Logger;

public class SafeHandler extends Handler {

    private Fragment mFragment;

    public SafeHandler(Fragment fragment) {
        mFragment = fragment;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable ignored) {}
        }
    }

    public SafeHandler(Fragment fragment,Looper looper) {
        super(looper);
        mFragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        // The fragment is checked at delivery time, not at send time, and must not be null.
        if (!mFragment.isAdded()) {
            Logger.t("SafeHandler").e("fragment is not add +" + msg);
            return;
        }
        super.dispatchMessage(msg);
    }
}
