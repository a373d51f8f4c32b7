package com.didi.beatles.im.api.url;

/**
 * The hosts that the IM requests go to, by environment.
 */
public abstract class IMBaseUrl {

    public abstract String getCommonHost(int environment);

    public abstract String getProfileHost();
}
