/*
 * Immutable protobuf request carrying one required string, mid, built through the nested Builder
 * and compared by value. The builder's setter chains and build() refuses a null mid. The private
 * constructor copies mid and calls setBuilder, which hands over the builder's unknown fields.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NewMessageReq extends Message {

    /**
     * Empty-string default for mid when it is absent; the constructor stores whatever it is given,
     * so null stays null rather than becoming this value.
     */
    public static final String DEFAULT_MID = "";

    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
    public final String mid;

    private NewMessageReq(NewMessageReq.Builder builder) {
        this(builder.mid);
        setBuilder(builder);
    }

    public NewMessageReq(String mid) {
        this.mid = mid;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NewMessageReq)) return false;
        // The Message equals helper counts two null mids as equal, so two requests with no mid
        // match each other.
        return equals(mid, ((NewMessageReq) other).mid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Uses the string's own hash; because zero marks "not cached", a null or empty mid is
            // rehashed on each call.
            result = mid != null ? mid.hashCode() : 0;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<NewMessageReq> {

        public String mid;

        public Builder() {
            super();
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(NewMessageReq message) {
            super(message);
            // A null source yields an empty builder, so build() would then fail on the missing
            // mid.
            if (message == null) return;
            this.mid = message.mid;
        }

        public NewMessageReq.Builder mid(String mid) {
            this.mid = mid;
            return this;
        }

        @Override
        public NewMessageReq build() {
            // Throws before construction when mid is null, since tag 1 is REQUIRED.
            checkRequiredFields();
            return new NewMessageReq(this);
        }
    }
}
