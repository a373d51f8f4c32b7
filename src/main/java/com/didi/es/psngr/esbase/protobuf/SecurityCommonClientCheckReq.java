/*
 * A Wire message with no fields. Any two instances are equal and all of them hash to zero, and its
 * Builder only builds an empty request or copies an existing one.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;

/**
 * The server's request for a client security check; it carries nothing the app reads.
 */
public final class SecurityCommonClientCheckReq extends Message {

    public SecurityCommonClientCheckReq() {
    }

    private SecurityCommonClientCheckReq(Builder builder) {
        this();
        setBuilder(builder);
    }

    /**
     * With no fields to compare, being of this class is enough for equality, which matches the
     * constant hash code below.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof SecurityCommonClientCheckReq;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static final class Builder extends Message.Builder<SecurityCommonClientCheckReq> {

        public Builder() {
        }

        public Builder(SecurityCommonClientCheckReq message) {
            super(message);
        }

        @Override
        public SecurityCommonClientCheckReq build() {
            return new SecurityCommonClientCheckReq(this);
        }
    }
}
