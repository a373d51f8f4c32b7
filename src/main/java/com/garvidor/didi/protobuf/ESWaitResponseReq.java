/*
 * Holds an immutable Wire protobuf message with twelve fields, two of them required (tags 1 and 2)
 * and the rest optional integers and strings. A message is made either directly through the public
 * constructor or by filling a Builder through its chained setters and calling build. build checks
 * the required fields, passes every builder value to the constructor and then attaches the builder
 * through setBuilder. Builder(message) runs the other way, copying each field back out so one
 * message can be edited into another. equals and hashCode both walk all twelve fields in tag
 * order, and hashCode caches its result in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESWaitResponseReq extends Message {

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
     * The tag numbers, labels and wire types define the encoded form, so changing a tag changes
     * how already encoded data is read, while renaming the Java field does not.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
    public final String oid;
    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.INT32)
    public final Integer time_out;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer driver_num;
    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer is_finishPK;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer pk_driver_num;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer pk_second;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String pk_msg;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String common_msg;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer ranking;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer wait_time;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer queue_length;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer proof_status;

    /**
     * Stores each argument as given, nulls included, and validates nothing; only Builder.build
     * checks required fields, so this path can produce a message with oid or time_out unset.
     */
    public ESWaitResponseReq(String oid, Integer time_out, Integer driver_num, Integer is_finishPK, Integer pk_driver_num, Integer pk_second, String pk_msg, String common_msg, Integer ranking, Integer wait_time, Integer queue_length, Integer proof_status) {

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
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private ESWaitResponseReq(Builder builder) {

        this(builder.oid, builder.time_out, builder.driver_num, builder.is_finishPK, builder.pk_driver_num, builder.pk_second, builder.pk_msg, builder.common_msg, builder.ranking, builder.wait_time, builder.queue_length, builder.proof_status);
        // setBuilder can only come after the this(...) call, because Java requires a delegating
        // constructor call to be the first statement; it hands the builder to the Message base so
        // that builder state beyond the declared fields can carry over.
        setBuilder(builder);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ESWaitResponseReq)) {
            return false;
        }
        ESWaitResponseReq o = (ESWaitResponseReq) obj;
        // Compares fields in tag order with the null-safe equals helper from Message and stops at
        // the first mismatch; two nulls count as equal, and because the class is final the
        // instanceof check admits only this exact type.
        return equals(oid, o.oid) && equals(time_out, o.time_out) && equals(driver_num, o.driver_num) && equals(is_finishPK, o.is_finishPK) && equals(pk_driver_num, o.pk_driver_num) && equals(pk_second, o.pk_second) && equals(pk_msg, o.pk_msg) && equals(common_msg, o.common_msg) && equals(ranking, o.ranking) && equals(wait_time, o.wait_time) && equals(queue_length, o.queue_length) && equals(proof_status, o.proof_status);
    }

    public int hashCode() {
        // A value of 0 marks the cache as empty, so a message whose computed hash really is 0
        // recomputes it on every call; caching is sound because every field is final.
        int i = hashCode;
        if (i == 0) {
            String str = oid;
            // Each step adds one field's hash (0 for null) and multiplies by 37, wrapping on int
            // overflow; for example, with only proof_status = 3 set the result is 3, and with only
            // queue_length = 1 set it is (0 + 1) * 37 + 0 = 37.
            int hashCode = (str != null ? str.hashCode() : 0) * 37;
            Integer num = time_out;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            num = driver_num;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            num = is_finishPK;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            num = pk_driver_num;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            num = pk_second;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            str = pk_msg;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            str = common_msg;
            hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 37;
            num = ranking;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            num = wait_time;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            num = queue_length;
            hashCode = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            num = proof_status;
            i = hashCode + (num != null ? num.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Mutable counterpart of the message with public fields; each setter assigns one field and
     * returns this so calls chain, and build reads the fields without clearing them, so a builder
     * can be reused.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ESWaitResponseReq> {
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

        public Builder() {
            // Never runs; only keeps a reference to Hack.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * The super call passes the message to the Wire base builder first; a null message then
         * gives an empty builder, and otherwise each field reference is copied across.
         */
        public Builder(ESWaitResponseReq ESWaitResponseReq) {
            super(ESWaitResponseReq);
            if (ESWaitResponseReq != null) {
                this.oid = ESWaitResponseReq.oid;
                this.time_out = ESWaitResponseReq.time_out;
                this.driver_num = ESWaitResponseReq.driver_num;
                this.is_finishPK = ESWaitResponseReq.is_finishPK;
                this.pk_driver_num = ESWaitResponseReq.pk_driver_num;
                this.pk_second = ESWaitResponseReq.pk_second;
                this.pk_msg = ESWaitResponseReq.pk_msg;
                this.common_msg = ESWaitResponseReq.common_msg;
                this.ranking = ESWaitResponseReq.ranking;
                this.wait_time = ESWaitResponseReq.wait_time;
                this.queue_length = ESWaitResponseReq.queue_length;
                this.proof_status = ESWaitResponseReq.proof_status;
            }
        }

        /**
         * oid and time_out are the REQUIRED fields, so leaving either null makes build fail.
         */
        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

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

        public Builder proof_status(Integer proof_status) {
            this.proof_status = proof_status;
            return this;
        }

        public ESWaitResponseReq build() {
            // Throws if a REQUIRED-annotated field (oid or time_out) is still null, so a message
            // returned by build always has both.
            checkRequiredFields();
            return new ESWaitResponseReq(this);
        }
    }
}
