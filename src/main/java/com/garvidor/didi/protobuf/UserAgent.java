/*
 * A Wire message of seven optional string fields, tags 1 to 7. It can only be made through
 * Builder, whose chained setters fill the public fields that the private constructor copies.
 * equals compares all seven fields, and hashCode folds them in declaration order and caches the
 * result.
 */
package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The device and client that open the push connection, with where they are.
 */
public final class UserAgent extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String os_type;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String os_ver;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String model;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String client_ver;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String network;
    /** "type,lat,lng": the coordinate type's value and the position. */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String location;
    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String carrier_operator;

    /**
     * The only constructor, and it is private; builder fields never set stay null here.
     */
    private UserAgent(Builder builder) {
        os_type = builder.os_type;
        os_ver = builder.os_ver;
        model = builder.model;
        client_ver = builder.client_ver;
        network = builder.network;
        location = builder.location;
        carrier_operator = builder.carrier_operator;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserAgent)) return false;
        UserAgent other = (UserAgent) o;
        // Every field is compared with Message's null-aware equals, so null matches only null.
        return equals(os_type, other.os_type) && equals(os_ver, other.os_ver) && equals(model, other.model)
                && equals(client_ver, other.client_ver) && equals(network, other.network)
                && equals(location, other.location) && equals(carrier_operator, other.carrier_operator);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each field's hash is added after multiplying the total so far by 37, so the array
            // order fixes the value, and int overflow wraps. With all fields null the result is 0,
            // which is not treated as cached.
            for (Object field : new Object[]{os_type, os_ver, model, client_ver, network, location, carrier_operator}) {
                result = result * 37 + (field != null ? field.hashCode() : 0);
            }
            hashCode = result;
        }
        return result;
    }

    /**
     * Has no copy constructor, so each UserAgent is built from a fresh Builder.
     */
    public static final class Builder extends Message.Builder<UserAgent> {
        public String os_type;
        public String os_ver;
        public String model;
        public String client_ver;
        public String network;
        public String location;
        public String carrier_operator;

        public Builder os_type(String value) {
            os_type = value;
            return this;
        }

        public Builder os_ver(String value) {
            os_ver = value;
            return this;
        }

        public Builder model(String value) {
            model = value;
            return this;
        }

        public Builder client_ver(String value) {
            client_ver = value;
            return this;
        }

        public Builder network(String value) {
            network = value;
            return this;
        }

        public Builder location(String value) {
            location = value;
            return this;
        }

        public Builder carrier_operator(String value) {
            carrier_operator = value;
            return this;
        }

        @Override
        public UserAgent build() {
            return new UserAgent(this);
        }
    }
}
