package com.didi.thirdpartylogin.base;

import android.content.Intent;

/**
 * One way to log in through another account (a social app, the carrier's one-key login). Each
 * channel that the app ships registers one with ThirdPartyLoginManager.
 */
public abstract class ThirdPartLogin {

    /** The channel's type as the login server names it. */
    public abstract String getType();

    /** The channel's name as the user reads it. */
    public abstract String getName();

    /** The channel as the event log names it. */
    public String getChannel() {
        return getType();
    }

    /** The name under which the channel's events are logged. */
    public String getSocialName() {
        return getType();
    }

    /** Whether the channel can be used on this device now. */
    public boolean isAvailable() {
        return true;
    }

    /** A channel kept out of the lists the user picks from. */
    public boolean isHidden() {
        return false;
    }

    /** A channel that may be used before the user has agreed to the terms. */
    public boolean isExempt() {
        return false;
    }

    /** Whether the channel already holds a token, so no page of its own needs to open. */
    public boolean hasToken() {
        return false;
    }

    public boolean isOneKey() {
        return false;
    }

    public boolean isOneKeyLogin() {
        return isOneKey();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
