/*
 * Immutable protocol-buffer message holding one required string, created either directly with the
 * public constructor or through the nested Builder, which checks that the required field is
 * present before building.
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class XProxyBackendReq extends Message {

    public static final String DEFAULT_MSG = "";

    /**
     * Tag 1 is the field number on the wire; the REQUIRED label is what makes Builder.build reject
     * a builder whose msg is still null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String msg;

    public XProxyBackendReq(String msg) {
        this.msg = msg;
    }

    /**
     * Wire's setBuilder carries the builder's unknown fields over into the new message.
     */
    private XProxyBackendReq(Builder builder) {
        this(builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof XProxyBackendReq)) return false;
        return equals(msg, ((XProxyBackendReq) o).msg);
    }

    @Override
    public int hashCode() {
        // Zero means not computed yet, so when msg is null the result stays 0 and is worked out
        // again on every call.
        int result = hashCode;
        return result != 0 ? result : (hashCode = (msg != null ? msg.hashCode() : 0));
    }

    public static final class Builder extends Message.Builder<XProxyBackendReq> {

        public String msg;

        public Builder() {
            super();
        }

        /**
         * Copy constructor; passing null leaves msg unset.
         */
        public Builder(XProxyBackendReq message) {
            super(message);
            if (message == null) return;
            this.msg = message.msg;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public XProxyBackendReq build() {
            // Wire's required-field check throws when msg was never set, so no instance is
            // created.
            checkRequiredFields();
            return new XProxyBackendReq(this);
        }
    }
}
