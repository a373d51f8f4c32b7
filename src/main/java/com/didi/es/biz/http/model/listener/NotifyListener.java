package com.didi.es.biz.http.model.listener;

import com.didi.es.main.EConfigListener;

/**
 * Hears that the profile or config saved under its key changed; the models call onNotify.
 */
public abstract class NotifyListener extends EConfigListener {

    public NotifyListener(String key) {
        super(key);
    }
}
