// Stand-in for the remote config (Apollo) SDK's fetch result: the experiment fetched.
package com.didichuxing.apollo.sdk;

public class ApolloResponse {
    private final ApolloExperiment experiment;

    public ApolloResponse(ApolloExperiment experiment) {
        this.experiment = experiment;
    }

    public ApolloExperiment getExperiment() {
        return experiment;
    }
}
