// Stand-in for com.didi.sdk.push.PushKey: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * What a push listener listens to: one message type, or one payload type of the app push
 * messages. Keys that generate the same number are the same key.
 */
public abstract class PushKey {

    public abstract long generateKey();

    public static final class Creator {

        private Creator() {
        }

        /**
         * The app push messages (MsgType.kMsgTypeAppPushMessageReq) of one payload type.
         */
        public static PushKey createAppPushMsgKey(int payloadType) {
            return new AppPushMsgKey(payloadType);
        }
    }
}
