// Stand-in for the remote config (Apollo) SDK's experiment: no remote config is fetched, so no
// experiment is allowed and its parameters read as their defaults.
package com.didichuxing.apollo.sdk;

public class ApolloExperiment {
    private final String name;

    public ApolloExperiment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean allow() {
        return false;
    }

    public boolean isAllowed() {
        return allow();
    }

    public boolean isAllow() {
        return allow();
    }

    public boolean isEnabled() {
        return allow();
    }

    public boolean isHit() {
        return allow();
    }

    public boolean isOpen() {
        return allow();
    }

    public boolean isValid() {
        return allow();
    }

    public ExperimentParams getParams() {
        return new ExperimentParams();
    }

    public ApolloConfig getConfig() {
        return new ApolloConfig();
    }

    public ExperimentBase getExperimentBase() {
        return new EmptyExperimentBase();
    }
}
