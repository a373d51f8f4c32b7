/*
 * Immutable protobuf message holding a single required 32-bit count, filled through the nested
 * Builder and compared by value. build() rejects a null count using Wire's required-field check.
 * The private constructor then copies the value and calls setBuilder, which carries over any
 * unknown fields the builder held.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NewApprovals extends Message {

    /**
     * Value of count when it is absent on the wire; the constructor does not apply it, so an unset
     * count stays null in the message.
     */
    public static final Integer DEFAULT_COUNT = 0;

    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT32)
    public final Integer count;

    private NewApprovals(NewApprovals.Builder builder) {
        this(builder.count);
        setBuilder(builder);
    }

    public NewApprovals(Integer count) {
        this.count = count;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NewApprovals)) return false;
        return equals(count, ((NewApprovals) other).count);
    }

    @Override
    public int hashCode() {
        // The hashCode field is Wire's per-message cache, where zero means not yet computed; a
        // count of 5 caches 5, while a count of 0 or null keeps the cache at zero and is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = count != null ? count.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NewApprovals> {

        public Integer count;

        public Builder() {
            super();
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(NewApprovals message) {
            super(message);
            if (message == null) return;
            this.count = message.count;
        }

        public NewApprovals.Builder count(Integer count) {
            this.count = count;
            return this;
        }

        @Override
        public NewApprovals build() {
            // Throws when count is still null, because tag 1 is REQUIRED, so a message built this
            // way always carries a count.
            checkRequiredFields();
            return new NewApprovals(this);
        }
    }
}
