// Stand-in for com.didi.sdk.push.PushResponse: the push SDK's client (outside code; no push service is reached).
package com.didi.sdk.push;

/**
 * A message the long connection delivered: its type and sequence id.
 */
public abstract class PushResponse {

    protected int msgType;
    protected byte[] seqId;

    public int getMsgType() {
        return msgType;
    }

    public byte[] getSeqId() {
        return seqId;
    }

    public abstract static class Builder<T extends PushResponse> {
        protected int msgType;
        protected byte[] seqId;

        public Builder<T> msgType(int msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder<T> seqId(byte[] seqId) {
            this.seqId = seqId;
            return this;
        }

        public abstract T build();
    }
}
