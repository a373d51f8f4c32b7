/*
 * Carries three optional 32-bit integer time values as an immutable Wire protobuf message. It is
 * built either through the public constructor or through the nested Builder, whose build() copies
 * the three fields into a new instance. equals compares all three fields, and hashCode caches its
 * result in the inherited hashCode field.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Time extends Message {

    /**
     * All three defaults chain back to DEFAULT_LASTBINDGPSTIME, so each one equals 0. Neither the
     * constructor nor the builder applies them, so unset fields stay null.
     */
    public static final Integer DEFAULT_LASTBINDGPSTIME = 0;
    public static final Integer DEFAULT_PHONETIME = DEFAULT_LASTBINDGPSTIME;
    public static final Integer DEFAULT_LASTRECGPSTIME = DEFAULT_PHONETIME;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer lastBindGpsTime;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer phoneTime;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer lastRecGpsTime;

    public Time(Integer lastBindGpsTime, Integer phoneTime, Integer lastRecGpsTime) {
        this.lastBindGpsTime = lastBindGpsTime;
        this.phoneTime = phoneTime;
        this.lastRecGpsTime = lastRecGpsTime;
    }

    private Time(Builder builder) {
        this(builder.lastBindGpsTime, builder.phoneTime, builder.lastRecGpsTime);
        setBuilder(builder);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
		if (!(obj instanceof Time)) {
            return false;
        }
        Time o = (Time) obj;
        return equals(this.lastBindGpsTime, o.lastBindGpsTime) && equals(this.phoneTime, o.phoneTime) && equals(this.lastRecGpsTime, o.lastRecGpsTime);
    }

    /**
     * Uses the same cached recurrence as SwitchInfo, h = h * 37 + fieldHash in declaration order,
     * with 0 for a null field and 0 as the not-yet-computed marker. For example, values 1, 2 and 3
     * give (1 * 37 + 2) * 37 + 3 = 1446.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i = 0;
        if (this.lastBindGpsTime != null) {
            hashCode = this.lastBindGpsTime.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = ((hashCode * 37) + (this.phoneTime != null ? this.phoneTime.hashCode() : 0)) * 37;
        if (this.lastRecGpsTime != null) {
            i = this.lastRecGpsTime.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends Message.Builder<Time> {
        public Integer lastBindGpsTime;
        public Integer phoneTime;
        public Integer lastRecGpsTime;

        public Builder() {
        }

        /**
         * A null message skips the copy and leaves all three fields null. Otherwise each value is
         * copied by reference.
         */
        public Builder(Time message) {
            super(message);
            if (message != null) {
                this.lastBindGpsTime = message.lastBindGpsTime;
                this.phoneTime = message.phoneTime;
                this.lastRecGpsTime = message.lastRecGpsTime;
            }
        }

        public Builder lastBindGpsTime(Integer lastBindGpsTime) {
            this.lastBindGpsTime = lastBindGpsTime;
            return this;
        }

        public Builder phoneTime(Integer phoneTime) {
            this.phoneTime = phoneTime;
            return this;
        }

        public Builder lastRecGpsTime(Integer lastRecGpsTime) {
            this.lastRecGpsTime = lastRecGpsTime;
            return this;
        }

        public Time build() {
            return new Time(this);
        }
    }
}
