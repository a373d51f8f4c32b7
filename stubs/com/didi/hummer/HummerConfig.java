// Stand-in for the Hummer engine's settings of a namespace.
package com.didi.hummer;

public class HummerConfig {

    private final String namespace;

    public HummerConfig(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }
}
