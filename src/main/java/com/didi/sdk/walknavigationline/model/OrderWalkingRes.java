/*
 * Wire protobuf response message with an integer ret, a string msg and a repeated list of
 * DoubleGeo coordinates. The constructor stores geos through Wire's immutableCopyOf, so a caller's
 * later changes to its own list do not reach the message. Builder collects the values, rejects
 * geos lists that contain null elements, and build() forwards everything to that constructor.
 * Equality compares all three fields.
 */
package com.didi.sdk.walknavigationline.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * response
 * 
 */
public final class OrderWalkingRes extends Message {

	public static final Integer DEFAULT_RET = 0;
	@ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer ret;

	public static final String DEFAULT_MSG = "";
	@ProtoField(tag = 2, type = Datatype.STRING)
    public final String msg;

	/**
	 * An empty immutable list is the default for the repeated field; the constructor does not
	 * apply it by itself.
	 */
	public static final List<DoubleGeo> DEFAULT_GEOS = Collections.emptyList();
	@ProtoField(tag = 3, messageType = DoubleGeo.class, label = Label.REPEATED)
    public final List<DoubleGeo> geos;

	private OrderWalkingRes(OrderWalkingRes.Builder builder) {
		this(builder.ret, builder.msg, builder.geos);
		setBuilder(builder);
	}

	public OrderWalkingRes(Integer ret, String msg, List<DoubleGeo> geos) {
        this.ret = ret;
        this.msg = msg;
        // Wraps the incoming list as an immutable copy, so callers cannot add or remove points
        // afterwards through the message.
        this.geos = immutableCopyOf(geos);
    }

	@Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OrderWalkingRes)) return false;
        OrderWalkingRes o1 = (OrderWalkingRes) o;
        return equals(ret, o1.ret)
          && equals(msg, o1.msg)
          && equals(geos, o1.geos);
    }

	@Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            // Unlike ret and msg, whose null adds 0, a null geos adds 1, so a missing list and a
            // null scalar contribute differently to the hash.
            result = result * 37 + (geos != null ? geos.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

	public static final class Builder extends Message.Builder<OrderWalkingRes> {

		public Integer ret;

		public String msg;

		public List<DoubleGeo> geos;

		public Builder() {
		}

		public Builder(OrderWalkingRes message) {
            super(message);
            if (message == null) return;
            this.ret = message.ret;
            this.msg = message.msg;
            // The builder gets its own copy of the list, so editing it does not touch the source
            // message's list.
            this.geos = copyOf(message.geos);
        }

		public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

		public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

		public Builder geos(List<DoubleGeo> geos) {
            // Wire's null check rejects a list that contains null entries at the point it is set,
            // before build() is ever called.
            this.geos = checkForNulls(geos);
            return this;
        }

		@Override
        public OrderWalkingRes build() {
            return new OrderWalkingRes(this);
        }
	}

}
