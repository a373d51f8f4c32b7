// Stand-in for the remote config (Apollo) SDK's fetch result: the experiment fetched.
package com.didichuxing.apollo.sdk;

public class ApolloToggleState {
    private final ApolloExperiment experiment;

    public ApolloToggleState(ApolloExperiment experiment) {
        this.experiment = experiment;
    }

    public ApolloExperiment getExperiment() {
        return experiment;
    }
}
