/*
 * Defines an immutable Wire protocol-buffer message with a required int32 at tag 1 and an optional
 * string at tag 2. Instances come from the public constructor, which stores values as given, or
 * from Builder.build(), which checks the required field and then passes the builder to the private
 * constructor. Equality and the cached hash code depend only on these two declared fields.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ESCheat extends Message {

    /**
     * Type-matched fallback values; the constructors never apply them, so an unset field stays
     * null.
     */
    public static final Integer DEFAULT_MAY_CHEAT = 0;
    public static final String DEFAULT_CHEAT_ALERT = "";

    /**
     * 是否可能是假冒网络
     */
    @ProtoField(tag = 1, type = INT32, label = REQUIRED)
    public final Integer may_cheat;

    /**
     * 假网提示
     */
    @ProtoField(tag = 2, type = STRING)
    public final String cheat_alert;

    /**
     * Runs the value constructor, then setBuilder attaches any unknown fields the builder
     * collected.
     */
    private ESCheat(Builder builder) {
        this(builder.may_cheat, builder.cheat_alert);
        setBuilder(builder);
    }

    /**
     * Performs no required-field check, so may_cheat may be null here, unlike through build().
     */
    public ESCheat(Integer may_cheat, String cheat_alert) {
        this.may_cheat = may_cheat;
        this.cheat_alert = cheat_alert;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ESCheat)) return false;
        ESCheat o2 = (ESCheat) o;
        return equals(may_cheat, o2.may_cheat)
                && equals(cheat_alert, o2.cheat_alert);
    }

    @Override
    public int hashCode() {
        // Zero in the inherited hashCode field means not yet computed. Example: may_cheat 1 with
        // cheat_alert null gives 1*37+0 = 37. A result of 0, as when both are null, is never
        // cached and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = may_cheat != null ? may_cheat.hashCode() : 0;
            result = result * 37 + (cheat_alert != null ? cheat_alert.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ESCheat> {

        public Integer may_cheat;
        public String cheat_alert;

        public Builder() {
        }

        public Builder(ESCheat message) {
            super(message);
            if (message == null) return;
            this.may_cheat = message.may_cheat;
            this.cheat_alert = message.cheat_alert;
        }

        /**
         * 是否可能是假冒网络
         */
        public Builder may_cheat(Integer may_cheat) {
            this.may_cheat = may_cheat;
            return this;
        }

        /**
         * 假网提示
         */
        public Builder cheat_alert(String cheat_alert) {
            this.cheat_alert = cheat_alert;
            return this;
        }

        @Override
        public ESCheat build() {
            // Throws IllegalStateException if may_cheat is still null, so no instance is created.
            checkRequiredFields();
            return new ESCheat(this);
        }
    }

}
