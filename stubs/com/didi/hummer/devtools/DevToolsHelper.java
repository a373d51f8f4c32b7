// Stand-in for the Hummer engine's developer tools of a page (none are attached on this host).
package com.didi.hummer.devtools;

public class DevToolsHelper {
}
