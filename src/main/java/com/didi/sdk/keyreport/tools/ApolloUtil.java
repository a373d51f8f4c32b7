package com.didi.sdk.keyreport.tools;

import com.didichuxing.apollo.sdk.ApolloExperiment;
import com.didichuxing.apollo.sdk.ApolloSdk;

/**
 * Reads the report pages' Apollo settings.
 */
public final class ApolloUtil {

    private ApolloUtil() {
    }

    /** Whether the toggle paramsKey is on; defaultValue when Apollo does not know it. */
    public static boolean getOneKeyApolloExperimentReadyOrNot(String paramsKey, boolean defaultValue) {
        ApolloExperiment toggle = ApolloSdk.getToggle(paramsKey);
        return toggle == null ? defaultValue : toggle.allow();
    }
}
