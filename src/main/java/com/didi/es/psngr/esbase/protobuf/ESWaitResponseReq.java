/*
 * Holds one immutable protobuf message, encoded with the Wire library, carrying an oid string, a
 * time_out integer and ten optional integer and string fields. Callers fill the nested Builder
 * field by field and then call build(). build() rejects the message if either required field is
 * missing, and otherwise passes the builder into the private constructor. The public constructor
 * takes all twelve values directly and skips that check. equals and hashCode both work over the
 * same twelve fields, and the hash is cached in a field of the base class.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESWaitResponseReq extends Message {

    /**
     * These defaults give every field zero or an empty string, but neither constructor applies
     * them, so a field left unset stays null in the built message.
     */
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_TIME_OUT = 0;
    public static final Integer DEFAULT_DRIVER_NUM = 0;
    public static final Integer DEFAULT_IS_FINISHPK = 0;
    public static final Integer DEFAULT_PK_DRIVER_NUM = 0;
    public static final Integer DEFAULT_PK_SECOND = 0;
    public static final String DEFAULT_PK_MSG = "";
    public static final String DEFAULT_COMMON_MSG = "";
    public static final Integer DEFAULT_RANKING = 0;
    public static final Integer DEFAULT_WAIT_TIME = 0;
    public static final Integer DEFAULT_QUEUE_LENGTH = 0;
    public static final Integer DEFAULT_PROOF_STATUS = 0;

    /**
     * The tag numbers identify each field in the encoded bytes, so changing or reusing one breaks
     * decoding with peers on the current schema. REQUIRED is the label that checkRequiredFields
     * enforces in build().
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer time_out;

    /**
     * Fields without a label are optional and may still be null after building.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer driver_num;

    /**
     * This is an Integer rather than a boolean, so any int value passes through unchanged.
     */
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer is_finishPK;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer pk_driver_num;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer pk_second;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String pk_msg;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String common_msg;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer ranking;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer wait_time;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer queue_length;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer proof_status;


    /**
     * Copies the builder's values through the public constructor, then calls setBuilder so the
     * base class picks up any unknown fields the builder carried.
     */
    private ESWaitResponseReq(Builder builder) {
        this(builder.oid, builder.time_out, builder.driver_num, builder.is_finishPK,
                builder.pk_driver_num, builder.pk_second,
                builder.pk_msg, builder.common_msg, builder.ranking, builder.wait_time,
                builder.queue_length, builder.proof_status);
        setBuilder(builder);
    }

    /**
     * Assigns each value as given, with no null or range checks, so a message made here can lack
     * oid or time_out even though both are marked required.
     */
    public ESWaitResponseReq(String oid, Integer time_out,
                               Integer driver_num,
                               Integer is_finishPK, Integer pk_driver_num, Integer pk_second, String pk_msg,
                               String common_msg, Integer ranking, Integer wait_time, Integer queue_length, Integer proof_status) {
        this.oid = oid;
        this.time_out = time_out;
        this.driver_num = driver_num;
        this.is_finishPK = is_finishPK;
        this.pk_driver_num = pk_driver_num;
        this.pk_second = pk_second;
        this.pk_msg = pk_msg;
        this.common_msg = common_msg;
        this.ranking = ranking;
        this.wait_time = wait_time;
        this.queue_length = queue_length;
        this.proof_status = proof_status;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ESWaitResponseReq)) return false;
        ESWaitResponseReq o = (ESWaitResponseReq) other;
        // Compares field by field with the base class's null-safe helper, so two nulls match. Only
        // these twelve fields decide equality.
        return equals(oid, o.oid)
                && equals(time_out, o.time_out)
                && equals(driver_num, o.driver_num)
                && equals(is_finishPK, o.is_finishPK)
                && equals(pk_driver_num, o.pk_driver_num)
                && equals(pk_second, o.pk_second)
                && equals(pk_msg, o.pk_msg)
                && equals(common_msg, o.common_msg)
                && equals(ranking, o.ranking)
                && equals(wait_time, o.wait_time)
                && equals(queue_length, o.queue_length)
                && equals(proof_status, o.proof_status);
    }

    @Override
    public int hashCode() {
        // hashCode is the base class field that caches the first result. A value of 0 means it has
        // not been computed yet, so a message whose fields hash to 0 recomputes on every call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0 and int overflow wrapping silently. For example, if only
            // queue_length = 2 is set, the result is 2*37 = 74; if only proof_status = 1 is set,
            // the result is 1.
            result = oid != null ? oid.hashCode() : 0;
            result = result * 37 + (time_out != null ? time_out.hashCode() : 0);
            result = result * 37 + (driver_num != null ? driver_num.hashCode() : 0);
            result = result * 37 + (is_finishPK != null ? is_finishPK.hashCode() : 0);
            result = result * 37 + (pk_driver_num != null ? pk_driver_num.hashCode() : 0);
            result = result * 37 + (pk_second != null ? pk_second.hashCode() : 0);
            result = result * 37 + (pk_msg != null ? pk_msg.hashCode() : 0);
            result = result * 37 + (common_msg != null ? common_msg.hashCode() : 0);
            result = result * 37 + (ranking != null ? ranking.hashCode() : 0);
            result = result * 37 + (wait_time != null ? wait_time.hashCode() : 0);
            result = result * 37 + (queue_length != null ? queue_length.hashCode() : 0);
            result = result * 37 + (proof_status != null ? proof_status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable holder for the same twelve fields with no synchronisation. Every setter returns
     * this for chaining, and passing null clears a field.
     */
    public static final class Builder extends Message.Builder<ESWaitResponseReq> {

        public String oid;

        public Integer time_out;

        public Integer driver_num;

        public Integer is_finishPK;

        public Integer pk_driver_num;

        public Integer pk_second;

        public String pk_msg;

        public String common_msg;

        public Integer ranking;

        public Integer wait_time;

        public Integer queue_length;

        public Integer proof_status;

        /**
         * Starts with every field null, so oid and time_out must be set before build().
         */
        public Builder() {
        }

        /**
         * Seeds the builder from an existing message so it can be copied and modified. With null,
         * it returns right after the super call and every field stays null.
         */
        public Builder(ESWaitResponseReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.time_out = message.time_out;
            this.driver_num = message.driver_num;
            this.is_finishPK = message.is_finishPK;
            this.pk_driver_num = message.pk_driver_num;
            this.pk_second = message.pk_second;
            this.pk_msg = message.pk_msg;
            this.common_msg = message.common_msg;
            this.ranking = message.ranking;
            this.wait_time = message.wait_time;
            this.queue_length = message.queue_length;
            this.proof_status = message.proof_status;
        }


        /**
         * Setting null here makes build() fail, because oid is required.
         */
        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        /**
         * time_out is also required, so leaving it null makes build() throw.
         */
        public Builder time_out(Integer time_out) {
            this.time_out = time_out;
            return this;
        }


        public Builder driver_num(Integer driver_num) {
            this.driver_num = driver_num;
            return this;
        }


        public Builder is_finishPK(Integer is_finishPK) {
            this.is_finishPK = is_finishPK;
            return this;
        }


        public Builder pk_driver_num(Integer pk_driver_num) {
            this.pk_driver_num = pk_driver_num;
            return this;
        }


        public Builder pk_second(Integer pk_second) {
            this.pk_second = pk_second;
            return this;
        }


        public Builder pk_msg(String pk_msg) {
            this.pk_msg = pk_msg;
            return this;
        }


        public Builder common_msg(String common_msg) {
            this.common_msg = common_msg;
            return this;
        }


        public Builder ranking(Integer ranking) {
            this.ranking = ranking;
            return this;
        }


        public Builder wait_time(Integer wait_time) {
            this.wait_time = wait_time;
            return this;
        }


        public Builder queue_length(Integer queue_length) {
            this.queue_length = queue_length;
            return this;
        }


        /**
         * Like the other setters, it stores the reference as given without validation.
         */
        public Builder proof_status(Integer proof_status) {
            this.proof_status = proof_status;
            return this;
        }


        @Override
        public ESWaitResponseReq build() {
            // Throws IllegalStateException from the Wire base when oid or time_out is still null,
            // before any message is created.
            checkRequiredFields();
            return new ESWaitResponseReq(this);
        }

    }
}
