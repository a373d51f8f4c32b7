// Stand-in for com.didi.sdk.safetyguard.v3.IOmegaClick, outside code that the first commit's files call (its package holds no
// first-commit file): written from its callers.
package com.didi.sdk.safetyguard.v3;

/**
 * Hears a tap on a button of the safety centre, for the event log.
 */
public interface IOmegaClick {

    void click(String title);
}
