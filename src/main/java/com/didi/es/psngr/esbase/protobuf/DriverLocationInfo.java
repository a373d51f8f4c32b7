/*
 * Immutable Wire message for one nearby driver: a scalar id, car type and status, plus a repeated
 * list of Coordinate messages. It is built through the public constructor or Builder, and the list
 * passes through the Message base's list helpers on the way in. equals and hashCode cover all four
 * fields, with the hash cached once it is non-zero.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * A nearby driver (its id keeps the wire name dirverId), the car type, its recent coordinates, newest first, and its status.
 */
public final class DriverLocationInfo extends Message {

    /**
     * DEFAULT_COORDS is an empty list, the zero value of a repeated field.
     */
    public static final Long DEFAULT_DIRVERID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final List<Coordinate> DEFAULT_COORDS = Collections.emptyList();
    public static final Integer DEFAULT_STATUS = 0;

    /**
     * UINT64 on the wire but a signed Long here, so ids of 2^63 and above read as negative.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64)
    public final Long dirverId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 3, label = Message.Label.REPEATED)
    public final List<Coordinate> coords;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer status;

    public DriverLocationInfo(Long dirverId, Integer type, List<Coordinate> coords, Integer status) {
        this.dirverId = dirverId;
        this.type = type;
        this.coords = immutableCopyOf(coords);
        this.status = status;
    }

    private DriverLocationInfo(Builder builder) {
        this(builder.dirverId, builder.type, builder.coords, builder.status);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DriverLocationInfo)) return false;
        DriverLocationInfo o = (DriverLocationInfo) other;
        return equals(dirverId, o.dirverId)
                && equals(type, o.type)
                && equals(coords, o.coords)
                && equals(status, o.status);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (dirverId != null ? dirverId.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            // A null list adds 1, not 0. An empty list's hashCode is also 1, so null and empty
            // coords hash alike even though equals tells them apart.
            result = result * 37 + (coords != null ? coords.hashCode() : 1);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverLocationInfo> {

        public Long dirverId;
        public Integer type;
        public List<Coordinate> coords;
        public Integer status;

        public Builder() {
        }

        /**
         * Starts from an existing message; null leaves every field unset.
         */
        public Builder(DriverLocationInfo message) {
            super(message);
            if (message == null) return;
            this.dirverId = message.dirverId;
            this.type = message.type;
            this.coords = copyOf(message.coords);
            this.status = message.status;
        }

        public Builder dirverId(Long dirverId) {
            this.dirverId = dirverId;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder coords(List<Coordinate> coords) {
            this.coords = checkForNulls(coords);
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public DriverLocationInfo build() {
            // No required-field check is made before construction.
            return new DriverLocationInfo(this);
        }
    }
}
