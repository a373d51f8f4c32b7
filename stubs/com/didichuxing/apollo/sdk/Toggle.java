// Stand-in for the remote config (Apollo) SDK's fetched toggle.
package com.didichuxing.apollo.sdk;

public class Toggle {
    private final String name;

    public Toggle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Variant getVariant() {
        return new Variant();
    }
}
