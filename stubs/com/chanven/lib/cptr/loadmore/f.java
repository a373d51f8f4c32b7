// Stand-in for the cptr pull-to-refresh library's load-more listener, under the name the callers use.
package com.chanven.lib.cptr.loadmore;

public interface f {

    /** The list has reached its end: the page loads its next page. */
    void a();
}
