// Stand-in for the Hummer bundle bridge's bundle: its version and script text.
package com.valrelin.bridge.hummer.apollo;

public class BundleInfo {
    public String version;
    public String localJs;
}
