// Stand-in for com.didi.sdk.push.Utils: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

class Utils {

    /**
     * The message type in the high 32 bits, the push (payload) type in the low ones.
     */
    static long msgTypeAndpushType2Key(int msgType, int pushType) {
        return ((long) msgType << 32) | (pushType & 0xffffffffL);
    }
}
