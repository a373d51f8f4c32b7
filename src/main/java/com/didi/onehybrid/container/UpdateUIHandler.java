package com.didi.onehybrid.container;

/**
 * Takes requests from bridge modules to change the page's native UI, by key.
 */
public interface UpdateUIHandler {

    void updateUI(String key, Object... args);
}
