/*
 * Immutable Wire message with a required string msg_scene at tag 1 and an optional string oid at
 * tag 2, built through its nested Builder. build() enforces only msg_scene, and equals and
 * hashCode cover both fields in tag order.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqRealInClientInfo extends Message {

    public static final String DEFAULT_MSG_SCENE = "";
    public static final String DEFAULT_OID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String msg_scene;
    /**
     * Optional, so oid may be null in a built message and readers must handle that.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String oid;


    public ESReqRealInClientInfo(String msg_scene, String oid) {
        this.msg_scene = msg_scene;
        this.oid = oid;
    }

    private ESReqRealInClientInfo(Builder builder) {
        this(builder.msg_scene, builder.oid);
        setBuilder(builder);
    }


    @Override public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESReqRealInClientInfo)) return false;
        ESReqRealInClientInfo o = (ESReqRealInClientInfo) other;
        return equals(msg_scene, o.msg_scene) &&
                equals(oid, o.oid);
    }

    @Override public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Example: msg_scene "a" (97) with a null oid hashes to 97 * 37 + 0 = 3589.
            result = (msg_scene != null ? msg_scene.hashCode() : 0);
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqRealInClientInfo> {
        public String msg_scene;
        public String oid;

        public Builder() {
        }

        /**
         * A null message leaves both builder fields unset; otherwise they are copied.
         */
        public Builder(ESReqRealInClientInfo message) {
            super(message);

            if (message == null) return;
            this.msg_scene = message.msg_scene;
            this.oid = message.oid;
        }


        public Builder msg_scene(String msg_scene) {
            this.msg_scene = msg_scene;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }


        @Override
        public ESReqRealInClientInfo build() {
            // Throws when msg_scene is null; an absent oid is allowed.
            checkRequiredFields();
            return new ESReqRealInClientInfo(this);
        }
    }
}
