/*
 * Carries a required scene string plus optional content and timestamp strings as an immutable Wire
 * protobuf message. The Builder collects the three values, and build() checks the required scene
 * before the private constructor copies them and passes the builder to setBuilder. equals and
 * hashCode cover all three fields, and the hash is computed once and cached.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ESPublicInClientReq extends Message {

    public static final String DEFAULT_MSG_SCENE = "";
    public static final String DEFAULT_MSG_CONTENT = "";
    public static final String DEFAULT_MSG_TIMESTAMP = "";

    /**
     * Only msg_scene is REQUIRED, so it alone is checked at build(). msg_timestamp is a plain
     * string, so this class enforces no time format on it.
     */
    @ProtoField(tag = 1, type = STRING, label = REQUIRED)
    public final String msg_scene;

    @ProtoField(tag = 2, type = STRING)
    public final String msg_content;

    @ProtoField(tag = 3, type = STRING)
    public final String msg_timestamp;

    /**
     * Assigns the three values without any check; only the build() path applies the REQUIRED rule.
     */
    public ESPublicInClientReq(String msg_scene, String msg_content, String msg_timestamp) {
        this.msg_scene = msg_scene;
        this.msg_content = msg_content;
        this.msg_timestamp = msg_timestamp;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    private ESPublicInClientReq(Builder builder) {
        this(builder.msg_scene, builder.msg_content, builder.msg_timestamp);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESPublicInClientReq)) return false;
        ESPublicInClientReq other = (ESPublicInClientReq) o;
        return equals(msg_scene, other.msg_scene)
                && equals(msg_content, other.msg_content)
                && equals(msg_timestamp, other.msg_timestamp);
    }

    @Override
    public int hashCode() {
        // A cached 0 means not computed, and with all three fields null the result is 0 again, so
        // such a message rehashes on every call. With scene hash a, content hash b and a null
        // timestamp, the value is (a·37 + b)·37.
        int result = hashCode;
        if (result == 0) {
            result = msg_scene != null ? msg_scene.hashCode() : 0;
            result = result * 37 + (msg_content != null ? msg_content.hashCode() : 0);
            result = result * 37 + (msg_timestamp != null ? msg_timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESPublicInClientReq> {

        public String msg_scene;
        public String msg_content;
        public String msg_timestamp;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * Copies the three fields from an existing message. A null message returns early after
         * super(message), leaving every field null.
         */
        public Builder(ESPublicInClientReq message) {
            super(message);
            if (message == null) return;
            this.msg_scene = message.msg_scene;
            this.msg_content = message.msg_content;
            this.msg_timestamp = message.msg_timestamp;
        }

        public Builder msg_scene(String msg_scene) {
            this.msg_scene = msg_scene;
            return this;
        }

        public Builder msg_content(String msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        public Builder msg_timestamp(String msg_timestamp) {
            this.msg_timestamp = msg_timestamp;
            return this;
        }

        @Override
        public ESPublicInClientReq build() {
            // Runs before construction, so a builder lacking msg_scene is checked before any
            // message exists; the public constructor skips this check.
            checkRequiredFields();
            return new ESPublicInClientReq(this);
        }
    }
}
