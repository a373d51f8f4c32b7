/*
 * Wraps a single optional UINT32, voice_length, in an immutable Wire message that can be built
 * directly or through a Builder. equals compares only that field, and hashCode caches its value
 * once computed. The message has no required field, so build never checks anything and can produce
 * an instance whose voice_length is null.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InstantMessageVoiceMeta extends Message {

    public static final Integer DEFAULT_VOICE_LENGTH = 0;

    @ProtoField(tag = 1, type = Message.Datatype.UINT32)
    public final Integer voice_length;

    public InstantMessageVoiceMeta(Integer voice_length) {
        this.voice_length = voice_length;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Also keeps any unknown fields the builder collected.
     */
    private InstantMessageVoiceMeta(Builder builder) {
        this(builder.voice_length);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if( o == this) {
            return true;
        }
        if(!(o instanceof InstantMessageVoiceMeta)) {
            return false;
        }

        InstantMessageVoiceMeta other = (InstantMessageVoiceMeta) o;
        // Two messages that both have a null voice_length are equal.
        return equals(voice_length, other.voice_length);
    }

    @Override
    public int hashCode() {
        // The hash is simply voice_length's own hash, so a length of 7 gives 7, while a length of
        // 0 or null gives 0, which is never cached and is recomputed on every call.
        int result = hashCode;
        if(result == 0) {
            result = voice_length != null ? voice_length.hashCode() : 0;
            hashCode = result;
        }
        return result;

    }

    public static final class Builder extends Message.Builder<InstantMessageVoiceMeta> {
        public Integer voice_length;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * A null argument leaves voice_length null.
         */
        public Builder(InstantMessageVoiceMeta other) {
            super(other);
            if(other == null) {
                return;
            }
            this.voice_length = other.voice_length;
        }

        public Builder voice_length(Integer voice_length) {
            this.voice_length = voice_length;
            return this;
        }

        @Override
        public InstantMessageVoiceMeta build() {
            // With no required field there is nothing to check, so this always returns a message.
            return new InstantMessageVoiceMeta(this);
        }
    }
}
