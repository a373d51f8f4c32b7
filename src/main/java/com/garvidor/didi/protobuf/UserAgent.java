package com.garvidor.didi.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

/**
 * The client the push connection is opened from: its system, model, version, network, location ("coordinate type,lat,lng") and carrier.
 */
public final class UserAgent extends Message {

    public static final String DEFAULT_OS_TYPE = "";
    public static final String DEFAULT_OS_VER = "";
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_CLIENT_VER = "";
    public static final String DEFAULT_NETWORK = "";
    public static final String DEFAULT_LOCATION = "";
    public static final String DEFAULT_CARRIER_OPERATOR = "";

    @ProtoField(tag = 1, type = STRING)
    public final String os_type;

    @ProtoField(tag = 2, type = STRING)
    public final String os_ver;

    @ProtoField(tag = 3, type = STRING)
    public final String model;

    @ProtoField(tag = 4, type = STRING)
    public final String client_ver;

    @ProtoField(tag = 5, type = STRING)
    public final String network;

    @ProtoField(tag = 6, type = STRING)
    public final String location;

    @ProtoField(tag = 7, type = STRING)
    public final String carrier_operator;

    public UserAgent(String os_type, String os_ver, String model, String client_ver, String network, String location, String carrier_operator) {
        this.os_type = os_type;
        this.os_ver = os_ver;
        this.model = model;
        this.client_ver = client_ver;
        this.network = network;
        this.location = location;
        this.carrier_operator = carrier_operator;
    }

    private UserAgent(Builder builder) {
        this(builder.os_type, builder.os_ver, builder.model, builder.client_ver, builder.network, builder.location, builder.carrier_operator);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserAgent)) {
            return false;
        }
        UserAgent o = (UserAgent) other;
        return equals(os_type, o.os_type)
                && equals(os_ver, o.os_ver)
                && equals(model, o.model)
                && equals(client_ver, o.client_ver)
                && equals(network, o.network)
                && equals(location, o.location)
                && equals(carrier_operator, o.carrier_operator);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (os_type != null ? os_type.hashCode() : 0);
            result = result * 37 + (os_ver != null ? os_ver.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (client_ver != null ? client_ver.hashCode() : 0);
            result = result * 37 + (network != null ? network.hashCode() : 0);
            result = result * 37 + (location != null ? location.hashCode() : 0);
            result = result * 37 + (carrier_operator != null ? carrier_operator.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UserAgent> {
        public String os_type;
        public String os_ver;
        public String model;
        public String client_ver;
        public String network;
        public String location;
        public String carrier_operator;

        public Builder() {
        }

        public Builder(UserAgent message) {
            super(message);
            if (message == null) {
                return;
            }
            this.os_type = message.os_type;
            this.os_ver = message.os_ver;
            this.model = message.model;
            this.client_ver = message.client_ver;
            this.network = message.network;
            this.location = message.location;
            this.carrier_operator = message.carrier_operator;
        }

        public Builder os_type(String os_type) {
            this.os_type = os_type;
            return this;
        }

        public Builder os_ver(String os_ver) {
            this.os_ver = os_ver;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder client_ver(String client_ver) {
            this.client_ver = client_ver;
            return this;
        }

        public Builder network(String network) {
            this.network = network;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        public Builder carrier_operator(String carrier_operator) {
            this.carrier_operator = carrier_operator;
            return this;
        }

        @Override
        public UserAgent build() {
            return new UserAgent(this);
        }
    }
}
