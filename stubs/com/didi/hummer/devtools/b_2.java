// Stand-in for the Hummer engine's developer tools under their short name.
package com.didi.hummer.devtools;

public class b_2 extends DevToolsHelper {
}
