package com.didi.beatles.im.api.url;

/**
 * The IM hosts of the app that picks its environment, with the offline host it stored.
 */
public abstract class IMBaseUrlAdmin extends IMBaseUrl {

    public abstract String getOffLineIp();
}
