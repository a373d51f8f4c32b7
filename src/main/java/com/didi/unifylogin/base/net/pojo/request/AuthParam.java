package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import java.util.List;

/**
 * The signed-in account's third-party accounts: the channels asked about, or the one channel to
 * link (bind) or unlink.
 */
public class AuthParam extends SimpleParam {

    private List<String> channels;
    private String channel;
    private boolean bind;

    public AuthParam(Context context, int scene) {
        super(context, scene);
    }

    public AuthParam setChannels(List<String> channels) {
        this.channels = channels;
        return this;
    }

    public AuthParam setChannel(String channel, boolean bind) {
        this.channel = channel;
        this.bind = bind;
        return this;
    }
}
