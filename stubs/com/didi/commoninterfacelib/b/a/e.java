// Stand-in for the common-interface library's full-screen status bar adapter, short-named.
package com.didi.commoninterfacelib.b.a;

public class e {
}
