package com.didi.sdk.safety.onealarm.record;

/** A fragment that handles the back key itself; true when it took it. */
public interface IFragmentBackHandler {
    boolean onBackPressed();
}
