package com.didi.sdk.push;

public interface PushReceiveListener {

    void onReceive(PushResponse response);
}
