// Stand-in for com.didi.sdk.push.http.PushInfo: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push.http;

/**
 * A push channel's client id, reported to the message gateway under the channel's key.
 */
public class PushInfo {

    public String pushKey;
    public String pushID;

    public PushInfo(String pushKey, String pushID) {
        this.pushKey = pushKey;
        this.pushID = pushID;
    }
}
