/*
 * Builds and holds a nearby-drivers query as an immutable Wire message of twenty-five fields. Four
 * of them, phone_num, role, lat and lng, are declared REQUIRED. Builder.build() checks those four
 * before calling the private constructor, while the public constructor accepts nulls for them. The
 * private constructor copies the builder's fields and then hands the builder to the base Message.
 * equals and hashCode walk all twenty-five fields in declaration order, and the hash is cached in
 * the base class.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Asks for the drivers near a point: who asks, where from and to, the product, car level and order mode, the order state, and the estimate bubble it is for.
 */
public final class PassengerDiverLocGetReq extends Message {

    /**
     * None of these defaults is applied by the constructor or the builder. An absent field stays
     * null, and readers must substitute these values themselves, so an absent radius reads as 0.0.
     */
    public static final String DEFAULT_PHONE_NUM = "";
    public static final Integer DEFAULT_ROLE = 0;
    public static final Double DEFAULT_LAT = 0d;
    public static final Double DEFAULT_LNG = 0d;
    public static final Double DEFAULT_RADIUS = 0d;
    public static final Integer DEFAULT_CHANNEL = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_IS_CARPOOL = 0;
    public static final Integer DEFAULT_ORDER_MODEL = 0;
    public static final Integer DEFAULT_CAR_LEVEL = 0;
    /**
     * The default order state is the constant with value 0, which is the first one listed, in line
     * with protobuf's rule for absent enum fields.
     */
    public static final OrderStat DEFAULT_ORDER_STAT = OrderStat.HomePage;
    public static final Integer DEFAULT_TIMESTAMP = 0;
    public static final String DEFAULT_DATA_TYPE = "";
    public static final String DEFAULT_SRC = "";
    public static final Integer DEFAULT_ORDER_TAB = 0;
    public static final String DEFAULT_BUBBLE_ID = "";
    public static final String DEFAULT_PID = "";
    public static final String DEFAULT_APP_VERSION = "";
    public static final String DEFAULT_DEVICE_ID = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_ROUTE_ID = "";
    public static final String DEFAULT_MULTI_PRODUCT = "";
    public static final String DEFAULT_EXTRA = "";
    public static final Double DEFAULT_TLAT = 0d;
    public static final Double DEFAULT_TLNG = 0d;

    /**
     * REQUIRED is enforced only in Builder.build() through checkRequiredFields, which throws when
     * phone_num, role, lat or lng is null. The public constructor performs no such check.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String phone_num;
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer role;
    /**
     * lat and lng are compared with Double.equals, so 0.0 and -0.0 count as different and NaN
     * equals NaN. A protobuf double keeps its exact 64 bits through encoding.
     */
    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lat;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lng;
    /**
     * A null radius differs from an explicit 0.0 in equals, yet both add 0 to the hash, because
     * Double.hashCode(0.0) is 0.
     */
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double radius;
    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer channel;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer is_carpool;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer order_model;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer car_level;
    /**
     * Wire encodes the enum by its getValue() number, so the OrderStat numbers, not their names or
     * their order, must stay stable for peers to decode the field.
     */
    @ProtoField(tag = 11, type = Message.Datatype.ENUM)
    public final OrderStat order_stat;
    /**
     * timestamp is a signed 32-bit INT32, so any value above Integer.MAX_VALUE cannot be carried
     * in this field.
     */
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer timestamp;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String data_type;
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String src;
    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer order_tab;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String bubble_id;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String pid;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String app_version;
    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String device_id;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String token;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String route_id;
    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public final String multi_product;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String extra;
    /**
     * tlat and tlng are optional, unlike the required lat and lng, so a query can leave them out.
     */
    @ProtoField(tag = 24, type = Message.Datatype.DOUBLE)
    public final Double tlat;
    @ProtoField(tag = 25, type = Message.Datatype.DOUBLE)
    public final Double tlng;

    /**
     * Parameter order must match the call in the private constructor below. Adjacent parameters of
     * the same type, such as lat and lng or tlat and tlng, would still compile if swapped, so keep
     * the order when editing.
     */
    public PassengerDiverLocGetReq(String phone_num, Integer role, Double lat, Double lng, Double radius, Integer channel, Integer type, Integer is_carpool, Integer order_model, Integer car_level, OrderStat order_stat, Integer timestamp, String data_type, String src, Integer order_tab, String bubble_id, String pid, String app_version, String device_id, String token, String route_id, String multi_product, String extra, Double tlat, Double tlng) {
        this.phone_num = phone_num;
        this.role = role;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
        this.channel = channel;
        this.type = type;
        this.is_carpool = is_carpool;
        this.order_model = order_model;
        this.car_level = car_level;
        this.order_stat = order_stat;
        this.timestamp = timestamp;
        this.data_type = data_type;
        this.src = src;
        this.order_tab = order_tab;
        this.bubble_id = bubble_id;
        this.pid = pid;
        this.app_version = app_version;
        this.device_id = device_id;
        this.token = token;
        this.route_id = route_id;
        this.multi_product = multi_product;
        this.extra = extra;
        this.tlat = tlat;
        this.tlng = tlng;
    }

    private PassengerDiverLocGetReq(Builder builder) {
        this(builder.phone_num, builder.role, builder.lat, builder.lng, builder.radius, builder.channel, builder.type, builder.is_carpool, builder.order_model, builder.car_level, builder.order_stat, builder.timestamp, builder.data_type, builder.src, builder.order_tab, builder.bubble_id, builder.pid, builder.app_version, builder.device_id, builder.token, builder.route_id, builder.multi_product, builder.extra, builder.tlat, builder.tlng);
        // This call comes after all fields are set and hands the builder to the base Message. Only
        // the declared fields take part in equals and hashCode.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerDiverLocGetReq)) return false;
        PassengerDiverLocGetReq o = (PassengerDiverLocGetReq) other;
        // Stops at the first differing field, walking the fields in declaration order. Each
        // comparison is null-safe, so a null field equals only another null.
        return equals(phone_num, o.phone_num) && equals(role, o.role) && equals(lat, o.lat) && equals(lng, o.lng) && equals(radius, o.radius) && equals(channel, o.channel) && equals(type, o.type) && equals(is_carpool, o.is_carpool) && equals(order_model, o.order_model) && equals(car_level, o.car_level) && equals(order_stat, o.order_stat) && equals(timestamp, o.timestamp) && equals(data_type, o.data_type) && equals(src, o.src) && equals(order_tab, o.order_tab) && equals(bubble_id, o.bubble_id) && equals(pid, o.pid) && equals(app_version, o.app_version) && equals(device_id, o.device_id) && equals(token, o.token) && equals(route_id, o.route_id) && equals(multi_product, o.multi_product) && equals(extra, o.extra) && equals(tlat, o.tlat) && equals(tlng, o.tlng);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash is not yet computed. If the true hash is 0, as for a
        // message whose fields are all null, it is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Each step is result * 37 plus the field's hash, and int overflow wraps silently. For
            // example, a null phone_num and role 2 give 0*37+2 = 2 after two steps. order_stat
            // adds the enum's identity hash, which can differ between JVM runs, so this hash must
            // not be stored or compared across processes.
            result = (phone_num != null ? phone_num.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (radius != null ? radius.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (is_carpool != null ? is_carpool.hashCode() : 0);
            result = result * 37 + (order_model != null ? order_model.hashCode() : 0);
            result = result * 37 + (car_level != null ? car_level.hashCode() : 0);
            result = result * 37 + (order_stat != null ? order_stat.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (data_type != null ? data_type.hashCode() : 0);
            result = result * 37 + (src != null ? src.hashCode() : 0);
            result = result * 37 + (order_tab != null ? order_tab.hashCode() : 0);
            result = result * 37 + (bubble_id != null ? bubble_id.hashCode() : 0);
            result = result * 37 + (pid != null ? pid.hashCode() : 0);
            result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (route_id != null ? route_id.hashCode() : 0);
            result = result * 37 + (multi_product != null ? multi_product.hashCode() : 0);
            result = result * 37 + (extra != null ? extra.hashCode() : 0);
            result = result * 37 + (tlat != null ? tlat.hashCode() : 0);
            result = result * 37 + (tlng != null ? tlng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * The Builder is not thread-safe, and its public fields can be assigned directly. build() is
     * the only point where the required fields are checked.
     */
    public static final class Builder extends Message.Builder<PassengerDiverLocGetReq> {

        public String phone_num;
        public Integer role;
        public Double lat;
        public Double lng;
        public Double radius;
        public Integer channel;
        public Integer type;
        public Integer is_carpool;
        public Integer order_model;
        public Integer car_level;
        public OrderStat order_stat;
        public Integer timestamp;
        public String data_type;
        public String src;
        public Integer order_tab;
        public String bubble_id;
        public String pid;
        public String app_version;
        public String device_id;
        public String token;
        public String route_id;
        public String multi_product;
        public String extra;
        public Double tlat;
        public Double tlng;

        public Builder() {
        }

        /**
         * Copies a message so that a few fields can be changed. Passing null leaves all fields
         * null, and build() then throws because the required fields are unset.
         */
        public Builder(PassengerDiverLocGetReq message) {
            super(message);
            if (message == null) return;
            this.phone_num = message.phone_num;
            this.role = message.role;
            this.lat = message.lat;
            this.lng = message.lng;
            this.radius = message.radius;
            this.channel = message.channel;
            this.type = message.type;
            this.is_carpool = message.is_carpool;
            this.order_model = message.order_model;
            this.car_level = message.car_level;
            this.order_stat = message.order_stat;
            this.timestamp = message.timestamp;
            this.data_type = message.data_type;
            this.src = message.src;
            this.order_tab = message.order_tab;
            this.bubble_id = message.bubble_id;
            this.pid = message.pid;
            this.app_version = message.app_version;
            this.device_id = message.device_id;
            this.token = message.token;
            this.route_id = message.route_id;
            this.multi_product = message.multi_product;
            this.extra = message.extra;
            this.tlat = message.tlat;
            this.tlng = message.tlng;
        }

        public Builder phone_num(String phone_num) {
            this.phone_num = phone_num;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        /**
         * Setters only store the value and return the builder for chaining. No range check is
         * made, so a latitude outside -90..90 is accepted.
         */
        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder radius(Double radius) {
            this.radius = radius;
            return this;
        }

        public Builder channel(Integer channel) {
            this.channel = channel;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder is_carpool(Integer is_carpool) {
            this.is_carpool = is_carpool;
            return this;
        }

        public Builder order_model(Integer order_model) {
            this.order_model = order_model;
            return this;
        }

        public Builder car_level(Integer car_level) {
            this.car_level = car_level;
            return this;
        }

        public Builder order_stat(OrderStat order_stat) {
            this.order_stat = order_stat;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder data_type(String data_type) {
            this.data_type = data_type;
            return this;
        }

        public Builder src(String src) {
            this.src = src;
            return this;
        }

        public Builder order_tab(Integer order_tab) {
            this.order_tab = order_tab;
            return this;
        }

        public Builder bubble_id(String bubble_id) {
            this.bubble_id = bubble_id;
            return this;
        }

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder route_id(String route_id) {
            this.route_id = route_id;
            return this;
        }

        public Builder multi_product(String multi_product) {
            this.multi_product = multi_product;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder tlat(Double tlat) {
            this.tlat = tlat;
            return this;
        }

        public Builder tlng(Double tlng) {
            this.tlng = tlng;
            return this;
        }

        @Override
        public PassengerDiverLocGetReq build() {
            // Throws before construction when phone_num, role, lat or lng is still null, so
            // build() never returns a message that lacks them.
            checkRequiredFields();
            return new PassengerDiverLocGetReq(this);
        }
    }
}
