// Stand-in for the push engine's native library (didipsgpush), which is not here: under Robolectric, the app's
// host, the natives of PushContext answer as an engine that never gets a connection (src/test/resources/robolectric.properties).
package com.didi.frame.push;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The engine takes its settings and runs no loop; it never connects, so a connection, a message or a
 * file fails as not connected, and the pages poll over HTTP instead. No callback ever comes back.
 */
@Implements(className = "com.didi.frame.push.PushContext", isInAndroidSdk = false)
public class ShadowPushContext {

    /** There is no library to load. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected int setCallback() {
        return PushContextWraper.RETCODE_OK;
    }

    @Implementation
    protected int config(Context ctx, int option1, int option2, int option4, int option5, int option6, int option7,
                         int option8, int option10, int option11, int option12, int option13, int option14,
                         int option15, int option16, int option17) {
        return PushContextWraper.RETCODE_OK;
    }

    @Implementation
    protected int startLoop() {
        return PushContextWraper.RETCODE_OK;
    }

    @Implementation
    protected int stopLoop() {
        return PushContextWraper.RETCODE_OK;
    }

    @Implementation
    protected int startConnChannel(String ip, int port, String account, String token, byte[] extra, int role, int option) {
        return PushContextWraper.RETCODE_CONNECTERROR;
    }

    @Implementation
    protected int stopConnChannel() {
        return PushContextWraper.RETCODE_OK;
    }

    @Implementation
    protected int sendMessage(int msgType, byte[] msgData, int size, int option, int timeout, byte[] seqId) {
        return PushContextWraper.RETCODE_NOTALIVE;
    }

    @Implementation
    protected int setFileChannel(String ip, int port) {
        return PushContextWraper.RETCODE_OK;
    }

    @Implementation
    protected int sendFile(long sessionId, int msgType, long reqId, String filePath, byte[] meta, int metaSize,
                           int option, byte[] seqId) {
        return PushContextWraper.RETCODE_NOTALIVE;
    }

    @Implementation
    protected int recvFile(long sessionId, int msgType, String fileId, String requestPath, int option, byte[] seqId) {
        return PushContextWraper.RETCODE_NOTALIVE;
    }

    @Implementation
    protected int cancel(long sessionId) {
        return PushContextWraper.RETCODE_NOTFOUND;
    }

    /** 1 would be connected. */
    @Implementation
    protected int isConnected() {
        return 0;
    }
}
