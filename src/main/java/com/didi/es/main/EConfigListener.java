package com.didi.es.main;

/**
 * Hears that the config or the profile saved under its key changed (the config model tells
 * onConfigChanged, the profile model onNotify; both come to onUpdate unless overridden).
 */
public abstract class EConfigListener {

    private final String key;

    public EConfigListener(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void onConfigChanged() {
        onUpdate();
    }

    public void onNotify() {
        onUpdate();
    }

    public void onUpdate() {
    }
}
