/*
 * A push response that carries the raw payload bytes alongside the message type and sequence id.
 * It is built only through its nested Builder, whose overridden setters return the concrete
 * Builder so calls can chain before build.
 */
package com.didi.sdk.push;

public class ByteArrayPushResponse extends PushResponse {

    private byte[] originData;

    private ByteArrayPushResponse(Builder builder) {
        msgType  = builder.msgType;
        seqId    = builder.seqId;
        originData = builder.originData;
    }

    public byte[] getOriginData() {
        return originData;
    }

    public static final class Builder extends PushResponse.Builder<ByteArrayPushResponse>{
        private byte[] originData;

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

        /**
         * The array is stored as given, not copied, so later writes by the caller show through
         * getOriginData.
         */
        public Builder originData(byte[] originData) {
            this.originData = originData;
            return this;
        }

        @Override
        public ByteArrayPushResponse build() {
            return new ByteArrayPushResponse(this);
        }
    }
}
