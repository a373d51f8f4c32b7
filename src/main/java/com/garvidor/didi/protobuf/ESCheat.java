/*
 * Carries a required int32, may_cheat, and an optional string, cheat_alert, as an immutable Wire
 * protocol-buffer message built through its Builder. build() runs the required-field check first.
 * The private constructor then copies the builder's values and passes the builder to setBuilder.
 * equals and hashCode work over the same two fields in tag order.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESCheat extends Message {

    public static final Integer DEFAULT_MAY_CHEAT = 0;
    public static final String DEFAULT_CHEAT_ALERT = "";

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.INT32, 
            tag = 1
    )
    public final Integer may_cheat;

    @ProtoField(
            type = Message.Datatype.STRING, 
            tag = 2
    )
    public final String cheat_alert;

    /**
     * Stores both arguments without checks, so a message made here may have a null may_cheat.
     */
    public ESCheat(Integer may_cheat, String cheat_alert) {
        this.may_cheat = may_cheat;
        this.cheat_alert = cheat_alert;

        if (Boolean.FALSE) {
            try {
                System.out.println(com.didi.hotpatch.Hack.class);
                return;
            } catch (Throwable ignored) {
                return;
            }

        } else {
            return;
        }
    }

    private ESCheat(Builder oBuilder) {
        this(oBuilder.may_cheat, oBuilder.cheat_alert);
        setBuilder(oBuilder);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ESCheat)) {
            return false;
        }
        ESCheat other = (ESCheat) obj;
        // Fields compare through the inherited equals helper, so two messages with cheat_alert
        // null on both sides are equal.
        return equals(may_cheat, other.may_cheat) && equals(cheat_alert, other.cheat_alert);
    }

    /**
     * Example: may_cheat = 0 and cheat_alert = "a" give 0 × 37 + 97 = 97. The cached value is
     * reused until recomputation is needed, which happens only when the stored hash is 0.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int mayCheatHash;
            if (may_cheat != null) {
                mayCheatHash = may_cheat.hashCode();
            } else {
                mayCheatHash = 0;
            }
            int partial = mayCheatHash * 37;
            int cheatAlertHash;
            if (cheat_alert != null) {
                cheatAlertHash = cheat_alert.hashCode();
            } else {
                cheatAlertHash = 0;
            }
            result = partial + cheatAlertHash;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESCheat> {

        public Integer may_cheat;
        public String cheat_alert;

        public Builder() {

            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {
                }

            }
        }

        /**
         * Copies both values from escheat, or leaves them null when escheat is null.
         */
        public Builder(ESCheat escheat) {
            super(escheat);

            if (escheat == null) {
                return;
            } else {
                may_cheat = escheat.may_cheat;
                cheat_alert = escheat.cheat_alert;
                return;
            }
        }

        /**
         * The setters return this for chaining and accept null. For may_cheat, null makes build()
         * throw.
         */
        public Builder may_cheat(Integer value) {
            may_cheat = value;
            return this;
        }

        public Builder cheat_alert(String value) {
            cheat_alert = value;
            return this;
        }

        public ESCheat build() {
            checkRequiredFields();
            return new ESCheat(this);
        }

    }

}
