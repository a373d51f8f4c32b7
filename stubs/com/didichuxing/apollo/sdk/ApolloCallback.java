// Stand-in for the remote config (Apollo) SDK's fetch callback: each fetch of ApolloSdk answers
// through its own method.
package com.didichuxing.apollo.sdk;

public abstract class ApolloCallback {
    /** The answer of ApolloSdk.fetch. */
    public void onSuccess(ApolloResponse response) {
    }

    /** The answer of ApolloSdk.fetchExperiment. */
    public void onSuccess(ApolloToggleState state) {
    }

    /** The answer of ApolloSdk.fetchToggle. */
    public void onResult(ApolloResult result) {
    }
}
