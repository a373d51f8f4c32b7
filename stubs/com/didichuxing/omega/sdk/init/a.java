// Stand-in for the Omega tracking SDK's short-named event call: logs a one-label event.
package com.didichuxing.omega.sdk.init;

public class a {
    public static void a(String eventId, String label) {
        OmegaSDK.trackEvent(eventId, label, null);
    }
}
