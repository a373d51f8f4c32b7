/*
 * Defines an immutable protocol buffer message (via the Wire library) that pairs a required
 * session id string with a required Long sequence number. The Builder collects both values, and
 * build() checks that each is set before the private constructor copies them. hashCode combines
 * the two hashes as sessionId * 37 + seq and caches the result in the Message base class.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 会话信息
 */
public final class SessionInfo extends Message {
    public static final String DEFAULT_SESSIONID = "";
    public static final Long DEFAULT_SEQ = 0L;
    /**
     * Both fields are REQUIRED, so build() fails unless sessionId and seq are both non-null.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
    public final String sessionId;
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.INT64)
    public final Long seq;

    private SessionInfo(Builder builder) {
        this(builder.sessionId, builder.seq);
        setBuilder(builder);
    }

    /**
     * Takes both values as given, with no required-field check.
     */
    public SessionInfo(String sessionId, Long seq) {
        this.sessionId = sessionId;
        this.seq = seq;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SessionInfo)) {
            return false;
        }
        SessionInfo o = (SessionInfo) obj;
        return equals(this.sessionId, o.sessionId) && equals(this.seq, o.seq);
    }

    @Override
    public int hashCode() {
        // The cache uses 0 to mean "not computed", so a hash that really is 0 is recomputed on
        // each call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int result2;
            int seqHash = 0;
            if (this.sessionId != null) {
                hashCode = this.sessionId.hashCode();
            } else {
                hashCode = 0;
            }
            result2 = hashCode * 37;
            if (this.seq != null) {
                seqHash = this.seq.hashCode();
            }
            // For example, with sessionId null and seq 5L, the result is 0 * 37 + Long.hashCode(5)
            // = 5.
            result = result2 + seqHash;
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SessionInfo> {
        public Long seq;
        public String sessionId;

        public Builder() {
        }

        public Builder(SessionInfo message) {
            super(message);
            if (message != null) {
                this.sessionId = message.sessionId;
                this.seq = message.seq;
            }
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder seq(Long seq) {
            this.seq = seq;
            return this;
        }

        @Override
        public SessionInfo build() {
            // Throws before construction when either required field is still null.
            checkRequiredFields();
            return new SessionInfo(this);
        }
    }
}
