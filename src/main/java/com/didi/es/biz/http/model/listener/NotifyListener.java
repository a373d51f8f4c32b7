package com.didi.es.biz.http.model.listener;

/**
 * Hears that a model the server sent has changed (the profile's menu, the config's ads or
 * companies); the model keeps one listener a key.
 */
public abstract class NotifyListener {

    private final String key;

    public NotifyListener(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String key() {
        return key;
    }

    public abstract void onNotify();

    public void onChanged() {
        onNotify();
    }
}
