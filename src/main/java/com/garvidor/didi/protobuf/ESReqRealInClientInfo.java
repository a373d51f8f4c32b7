/*
 * Immutable Wire protobuf message holding a required string msg_scene (tag 1) and an optional
 * string oid (tag 2). The nested Builder collects both values, and build() checks only msg_scene
 * before the private constructor copies them in and hands the builder to the base Message. equals
 * and hashCode cover both fields, in that order, and the hash is cached after its first nonzero
 * computation.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESReqRealInClientInfo extends Message {

    /**
     * Fallback values for absent fields; the class never applies them, so unset fields stay null.
     */
    public static final String DEFAULT_MSG_SCENE = "";
    public static final String DEFAULT_OID = "";

    /**
     * REQUIRED, so build() fails while msg_scene is null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String msg_scene;

    /**
     * Optional, so a null oid passes build() and is left out of the encoding.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String oid;

    public ESReqRealInClientInfo(String msg_scene, String oid) {
        this.msg_scene = msg_scene;
        this.oid = oid;
        // Never runs; only references the Hack class.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private ESReqRealInClientInfo(Builder builder) {
        this(builder.msg_scene, builder.oid);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESReqRealInClientInfo)) return false;
        ESReqRealInClientInfo other = (ESReqRealInClientInfo) o;
        // msg_scene is compared first, but both fields must match null-safely for the messages to
        // be equal.
        return equals(msg_scene, other.msg_scene)
                && equals(oid, other.oid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Field order matters for the value: msg_scene "a" with oid "b" gives 97*37+98 = 3687,
            // while the swapped pair gives 98*37+97 = 3723.
            result = msg_scene != null ? msg_scene.hashCode() : 0;
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESReqRealInClientInfo> {

        public String msg_scene;
        public String oid;

        public Builder() {
            // Never runs; only references the Hack class.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Copies both values for editing; a null message leaves both null.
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
            // Throws IllegalStateException if msg_scene is null; oid may stay unset.
            checkRequiredFields();
            return new ESReqRealInClientInfo(this);
        }
    }

}
