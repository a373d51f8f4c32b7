// Stand-in for the hot-patch SDK's marker class: callers only reference Hack.class.
package com.didi.hotpatch;

public class Hack {
}
