// Stand-in for com.didi.sdk.push.PushRequest: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * A message to send on the long connection. seqIdOut, when given, receives the sequence id the
 * message is sent under (8 bytes, lowest first).
 */
public class PushRequest {

    private final int msgType;
    private final byte[] data;
    private final byte[] seqIdOut;
    private final int priority;
    private final boolean needResponse;

    private PushRequest(Builder builder) {
        msgType = builder.msgType;
        data = builder.data;
        seqIdOut = builder.seqIdOut;
        priority = builder.priority;
        needResponse = builder.needResponse;
    }

    public int getMsgType() {
        return msgType;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getSeqIdOut() {
        return seqIdOut;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isNeedResponse() {
        return needResponse;
    }

    public static final class Builder {
        private int msgType;
        private byte[] data;
        private byte[] seqIdOut;
        private int priority;
        private boolean needResponse;

        public Builder msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder seqIdOut(byte[] seqIdOut) {
            this.seqIdOut = seqIdOut;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder needResponse(boolean needResponse) {
            this.needResponse = needResponse;
            return this;
        }

        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
