/*
 * Wire protobuf request message that describes one walking-route query: source and destination
 * points, token, timestamp, business type, user id, order id, visitor info and scene. All nine
 * fields are optional, so build() accepts any combination, including all of them left null.
 * Messages come from the public constructor or from Builder, whose build() simply passes the
 * builder's current field values into that constructor. Builder(OrderWalkingReq) copies an
 * existing message field by field, so a caller can change one value and build a new request while
 * the original stays as it was. Equality compares all nine fields, and the hash combines them in
 * the same fixed order.
 */
package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request msg
 * 
 */
public final class OrderWalkingReq extends Message {

	/**
	 * 起点
	 */
	@ProtoField(tag = 1)
    public final DoubleGeo srcGeo;

	/**
	 * 目的地
	 */
	@ProtoField(tag = 2)
    public final DoubleGeo dstGeo;

	/**
	 * Default values such as this are not applied by the constructor; an unset field stays null
	 * and the constant is only the fallback a reader may use.
	 */
	public static final String DEFAULT_TOKEN = "";
	@ProtoField(tag = 3, type = Datatype.STRING)
    public final String token;

	//时间戳
	public static final Long DEFAULT_TIMESTAMP = 0L;
	/**
	 * The wire type is unsigned 64-bit while the Java type is a signed Long, so values at or above
	 * 2^63 would show up as negative numbers here.
	 */
	@ProtoField(tag = 4, type = Datatype.UINT64)
    public final Long timestamp;

	//业务类型
	public static final Integer DEFAULT_BIZTYPE = 0;
	@ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer bizType;

	//用户id
	public static final Long DEFAULT_USERID = DEFAULT_TIMESTAMP;
	@ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long userId;

	//订单号
	public static final String DEFAULT_ORDERID = "";
	@ProtoField(tag = 7, type = Datatype.STRING)
    public final String orderId;

	//访客信息
	@ProtoField(tag = 8)
    public final VisitorInfo visitorInfo;

	//场景
	public static final WalkScene DEFAULT_SCENE = WalkScene.START;
	/**
	 * Scene is sent as an enum value; DEFAULT_SCENE names START as its default.
	 */
	@ProtoField(tag = 9, type = Datatype.ENUM)
    public final WalkScene scene;

	public OrderWalkingReq(DoubleGeo srcGeo, DoubleGeo dstGeo, String token, Long timestamp, Integer bizType, Long userId, String orderId, VisitorInfo visitorInfo, WalkScene scene) {
        this.srcGeo = srcGeo;
        this.dstGeo = dstGeo;
        this.token = token;
        this.timestamp = timestamp;
        this.bizType = bizType;
        this.userId = userId;
        this.orderId = orderId;
        this.visitorInfo = visitorInfo;
        this.scene = scene;
    }

	/**
	 * Field values are read straight from the builder, so any value not set on the builder stays
	 * null in the message.
	 */
	private OrderWalkingReq(Builder builder) {
        this(builder.srcGeo, builder.dstGeo, builder.token, builder.timestamp, builder.bizType, builder.userId, builder.orderId, builder.visitorInfo, builder.scene);
        setBuilder(builder);
    }

	@Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OrderWalkingReq)) return false;
        OrderWalkingReq o1 = (OrderWalkingReq) o;
        return equals(srcGeo, o1.srcGeo)
          && equals(dstGeo, o1.dstGeo)
          && equals(token, o1.token)
          && equals(timestamp, o1.timestamp)
          && equals(bizType, o1.bizType)
          && equals(userId, o1.userId)
          && equals(orderId, o1.orderId)
          && equals(visitorInfo, o1.visitorInfo)
          && equals(scene, o1.scene);
    }

	@Override
    public int hashCode() {
        // The hash is cached in the inherited field after the first computation, with 0 meaning
        // not yet computed, so a request whose hash is 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            // Each later field multiplies the running result by 37 before adding its own hash, so
            // the field order here defines the final value; null fields add 0.
            result = srcGeo != null ? srcGeo.hashCode() : 0;
            result = result * 37 + (dstGeo != null ? dstGeo.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (scene != null ? scene.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

	public static final class Builder extends Message.Builder<OrderWalkingReq> {

		public DoubleGeo srcGeo;

		public DoubleGeo dstGeo;

		public String token;

		public Long timestamp;

		public Integer bizType;

		public Long userId;

		public String orderId;

		public VisitorInfo visitorInfo;

		public WalkScene scene;

		public Builder() {
		}

		/**
		 * A null message leaves every field unset, giving the same result as the no-argument
		 * constructor.
		 */
		public Builder(OrderWalkingReq message) {
            super(message);
            if (message == null) return;
            // Nested messages and strings are shared by reference with the source message rather
            // than rebuilt.
            this.srcGeo = message.srcGeo;
            this.dstGeo = message.dstGeo;
            this.token = message.token;
            this.timestamp = message.timestamp;
            this.bizType = message.bizType;
            this.userId = message.userId;
            this.orderId = message.orderId;
            this.visitorInfo = message.visitorInfo;
            this.scene = message.scene;
        }

		public Builder srcGeo(DoubleGeo srcGeo) {
            this.srcGeo = srcGeo;
            return this;
        }

		public Builder dstGeo(DoubleGeo dstGeo) {
            this.dstGeo = dstGeo;
            return this;
        }

		public Builder token(String token) {
            this.token = token;
            return this;
        }

		public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

		public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

		public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

		public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

		public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

		public Builder scene(WalkScene scene) {
            this.scene = scene;
            return this;
        }

		@Override
        public OrderWalkingReq build() {
            // No required-field check is made, because no field here carries a REQUIRED label.
            return new OrderWalkingReq(this);
        }
	}

}
