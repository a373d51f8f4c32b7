package com.didi.sdk.safetyguard.v3;

/**
 * Hears a tap on a button of the safety centre, for the event log.
 */
public interface IOmegaClick {

    void click(String title);
}
