// Stand-in for the remote config (Apollo) SDK's toggle, short-named: every toggle is off but those
// that the setting es.apollo.on names (comma-separated), as a config service would serve them.
package com.didichuxing.apollo.sdk;

public class l {
    private final String name;

    public l(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Whether the toggle is on. */
    public boolean c() {
        return java.util.Arrays.asList(System.getProperty("es.apollo.on", "").split(",")).contains(name);
    }

    /** The toggle's experiment parameters, which read as their defaults. */
    public j d() {
        return new f();
    }
}
