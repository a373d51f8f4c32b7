package com.didi.es.psngr.esbase.push.core;

/**
 * What the push helpers need to know about the user and the place: the app sets {@link #provider}
 * once it knows them. Until then the helpers fall back to their defaults (city "1", no position,
 * empty hint); asking for nearby drivers needs a provider for its token.
 */
public final class PushContext {

    /** The app's answer to the questions below; null until the app sets it. */
    public static volatile Provider provider;

    private PushContext() {
    }

    public interface Provider {

        String getCityId();

        double getLat();

        double getLng();

        String getPhone();

        String getToken();

        String getCompanyId();

        /** A short text that marks the current user and page in the push traces. */
        String getTraceInfo();
    }
}
