package com.didi.es.v6.state;

/**
 * The order flow's state across the pages it opens: whether a page the form opened has answered.
 */
public final class V6StateManager {

    private static final V6StateManager INSTANCE = new V6StateManager();

    private boolean resultReceived;

    private V6StateManager() {
    }

    public static V6StateManager getInstance() {
        return INSTANCE;
    }

    public void markResultReceived() {
        resultReceived = true;
    }
}
