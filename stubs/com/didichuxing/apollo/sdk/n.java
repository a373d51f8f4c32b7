// Stand-in for the remote config (Apollo) SDK's other fetch result, short-named.
package com.didichuxing.apollo.sdk;

public class n {
    private final k experiment;

    public n(k experiment) {
        this.experiment = experiment;
    }

    public k a() {
        return experiment;
    }
}
