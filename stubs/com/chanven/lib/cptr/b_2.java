// Stand-in for the cptr pull-to-refresh library's refresh handler, under the name the callers use.
package com.chanven.lib.cptr;

public interface b_2 {

    /** The refresh has begun: the page reloads its first page. */
    void a(PtrFrameLayout frame);
}
