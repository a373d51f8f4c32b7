// Stand-in for com.didi.sdk.push.PushMsgResponse: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

import com.didi.sdk.protobuf.PushMsg;

/**
 * An app push message, parsed.
 */
public class PushMsgResponse extends PushResponse {

    private final PushMsg pushMsg;

    private PushMsgResponse(Builder builder) {
        msgType = builder.msgType;
        seqId = builder.seqId;
        pushMsg = builder.pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public static final class Builder extends PushResponse.Builder<PushMsgResponse> {
        private PushMsg pushMsg;

        @Override
        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        @Override
        public Builder seqId(byte[] seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder pushMsg(PushMsg pushMsg) {
            this.pushMsg = pushMsg;
            return this;
        }

        @Override
        public PushMsgResponse build() {
            return new PushMsgResponse(this);
        }
    }
}
