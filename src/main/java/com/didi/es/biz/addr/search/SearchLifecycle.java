/*
 * Hooks for starting, stopping and resetting a search.
 */
package com.didi.es.biz.addr.search;

public interface SearchLifecycle {
    void onSearchStart();
    void onSearchStop();
    void onSearchReset();
}
