/*
 * Returns fixed common and profile hosts; the environment argument is ignored.
 */
package com.didi.beatles.im.api.url;

@Deprecated
public class IMApiUrlGlobal extends IMBaseUrl {

    @Override
    public String getCommonHost(int environment) {
        return "https://api.example";
    }

    @Override
    public String getProfileHost() {
        return "https://profile.example";
    }
}
