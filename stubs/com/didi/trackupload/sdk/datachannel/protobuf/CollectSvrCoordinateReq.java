// Stand-in for com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq: the track-upload SDK (outside code).
package com.didi.trackupload.sdk.datachannel.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 上传给采集服务的一个位置: 业务方填订单号, 轨迹上传补上用户、城市、坐标和时间
 */
public final class CollectSvrCoordinateReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String order_id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String uid;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long city_id;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double lng;

    /** 定位时间, 毫秒 */
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long timestamp;

    private CollectSvrCoordinateReq(Builder builder) {
        order_id = builder.order_id;
        uid = builder.uid;
        city_id = builder.city_id;
        lat = builder.lat;
        lng = builder.lng;
        timestamp = builder.timestamp;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CollectSvrCoordinateReq)) return false;
        CollectSvrCoordinateReq o = (CollectSvrCoordinateReq) other;
        return equals(order_id, o.order_id) && equals(uid, o.uid) && equals(city_id, o.city_id)
                && equals(lat, o.lat) && equals(lng, o.lng) && equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = order_id != null ? order_id.hashCode() : 0;
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (city_id != null ? city_id.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {

        public String order_id;
        public String uid;
        public Long city_id;
        public Double lat;
        public Double lng;
        public Long timestamp;

        public Builder() {
        }

        public Builder(CollectSvrCoordinateReq message) {
            super(message);
            if (message == null) return;
            order_id = message.order_id;
            uid = message.uid;
            city_id = message.city_id;
            lat = message.lat;
            lng = message.lng;
            timestamp = message.timestamp;
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder city_id(Long city_id) {
            this.city_id = city_id;
            return this;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public CollectSvrCoordinateReq build() {
            return new CollectSvrCoordinateReq(this);
        }
    }
}
