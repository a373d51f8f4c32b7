/*
 * Defines a Wire protobuf request message whose six final fields hold two strings, a nested
 * LastStatus message, two doubles and an integer flag. The public constructor stores its arguments
 * without any checks. Builder.build() first verifies the REQUIRED fields (tags 1–3) and then goes
 * through the private constructor, which delegates to the public one. LastStatus repeats the same
 * pattern one level down, with four required fields, an optional integer and a repeated string
 * list. Both classes compare field by field and cache their hash in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DriverOrderGetReq extends Message
{
	/**
	 * Default values for the fields; nothing in this class substitutes them, so a field left unset
	 * stays null in the built message.
	 */
	public static final String DEFAULT_PHONE = "";

	public static final String DEFAULT_TOKEN = "";

	public static final Double DEFAULT_LNG = Double.valueOf(0.0D);

	public static final Double DEFAULT_LAT = Double.valueOf(0.0D);

	public static final Integer DEFAULT_IS_FASTCAR = Integer.valueOf(0);

	/**
	 * Tag numbers, not declaration order, fix the wire layout; the REQUIRED fields (tags 1–3) must
	 * be set on the builder or build() fails.
	 */
	@ProtoField(tag=1, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String phone;

	@ProtoField(tag=2, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String token;

	@ProtoField(tag=3, label=Message.Label.REQUIRED)
	public final LastStatus lastStatus;

	/**
	 * Optional fields, so lng, lat and is_fastcar may be null after building.
	 */
	@ProtoField(tag=4, type=Message.Datatype.DOUBLE)
	public final Double lng;

	@ProtoField(tag=5, type=Message.Datatype.DOUBLE)
	public final Double lat;

	@ProtoField(tag=6, type=Message.Datatype.INT32)
	public final Integer is_fastcar;

	/**
	 * Stores every argument as given and checks nothing, so a message made this way can hold null
	 * in the required tags 1–3.
	 */
	public DriverOrderGetReq(String phone, String token, LastStatus lastStatus, Double lng, Double lat, Integer is_fastcar)
	{
		this.phone = phone;
		this.token = token;
		this.lastStatus = lastStatus;
		this.lng = lng;
		this.lat = lat;
		this.is_fastcar = is_fastcar;
		// Never runs; only keeps a reference to the hotpatch class
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}

	private DriverOrderGetReq(Builder builder)
	{
		this(builder.phone, builder.token, builder.lastStatus, builder.lng, builder.lat, builder.is_fastcar);
		// Runs after the fields are assigned and hands the builder to the base Message for any
		// state it keeps outside these declared fields.
		setBuilder(builder);
	}

	public boolean equals(Object other)
	{
		if (other == this) {
			return true;
		}
		if (!(other instanceof DriverOrderGetReq)) {
			return false;
		}
		DriverOrderGetReq o = (DriverOrderGetReq)other;
		// Compares the six fields in tag order with the inherited two-argument equals helper; the
		// && chain stops at the first mismatch.
		return (equals(this.phone, o.phone)) && (equals(this.token, o.token)) && (equals(this.lastStatus, o.lastStatus)) && (equals(this.lng, o.lng)) && (equals(this.lat, o.lat)) && (equals(this.is_fastcar, o.is_fastcar));
	}

	public int hashCode()
	{
		// The inherited hashCode field caches the result, with 0 meaning not yet computed; a
		// message whose hash works out to 0, such as one with every field null, is rehashed on
		// each call.
		int result = this.hashCode;
		if (result == 0)
		{
			result = (this.phone != null ? this.phone.hashCode() : 0);
			// Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
			// e.g. every field null except is_fastcar=1 gives 0 through lat, then 0*37+1 = 1.
			result = result * 37 + (this.token != null ? this.token.hashCode() : 0);
			result = result * 37 + (this.lastStatus != null ? this.lastStatus.hashCode() : 0);
			result = result * 37 + (this.lng != null ? this.lng.hashCode() : 0);
			result = result * 37 + (this.lat != null ? this.lat.hashCode() : 0);
			result = result * 37 + (this.is_fastcar != null ? this.is_fastcar.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable, chainable collector for the message fields; each setter only stores its argument
	 * and returns this.
	 */
	public static final class Builder extends Message.Builder<DriverOrderGetReq>
	{
		public String phone;
		public String token;
		public DriverOrderGetReq.LastStatus lastStatus;
		public Double lng;
		public Double lat;
		public Integer is_fastcar;

		public Builder()
		{
			// Never runs; only keeps a reference to the hotpatch class
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		/**
		 * Copies every field of an existing message so it can be altered and rebuilt; a null
		 * message leaves all fields unset, as with the no-arg constructor.
		 */
		public Builder(DriverOrderGetReq message)
		{
			super(message);
			if (message == null)
				return;
			this.phone = message.phone;
			this.token = message.token;
			this.lastStatus = message.lastStatus;
			this.lng = message.lng;
			this.lat = message.lat;
			this.is_fastcar = message.is_fastcar;
		}

		public DriverOrderGetReq.Builder phone(String phone)
		{
			this.phone = phone;
			return this;
		}

		public DriverOrderGetReq.Builder token(String token)
		{
			this.token = token;
			return this;
		}

		public DriverOrderGetReq.Builder lastStatus(DriverOrderGetReq.LastStatus lastStatus)
		{
			this.lastStatus = lastStatus;
			return this;
		}

		public DriverOrderGetReq.Builder lng(Double lng)
		{
			this.lng = lng;
			return this;
		}

		public DriverOrderGetReq.Builder lat(Double lat)
		{
			this.lat = lat;
			return this;
		}

		public DriverOrderGetReq.Builder is_fastcar(Integer is_fastcar)
		{
			this.is_fastcar = is_fastcar;
			return this;
		}

		public DriverOrderGetReq build()
		{
			// Throws when phone, token or lastStatus is unset, so the private constructor only
			// receives builders with all three present.
			checkRequiredFields();
			return new DriverOrderGetReq(this);
		}
	}

	/**
	 * Nested message carried in tag 3 of the request; oid, down, play and cancel are REQUIRED and
	 * sub_order_id is repeated.
	 */
	public static final class LastStatus extends Message
	{
		public static final String DEFAULT_OID = "";

		public static final Integer DEFAULT_DOWN = Integer.valueOf(0);

		public static final Integer DEFAULT_PLAY = Integer.valueOf(0);

		public static final Integer DEFAULT_CANCEL = Integer.valueOf(0);

		public static final Integer DEFAULT_CANCELORDER = Integer.valueOf(0);

		public static final List<String> DEFAULT_SUB_ORDER_ID = Collections.emptyList();

		@ProtoField(tag=1, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
		public final String oid;

		@ProtoField(tag=2, type=Message.Datatype.INT32, label=Message.Label.REQUIRED)
		public final Integer down;

		@ProtoField(tag=3, type=Message.Datatype.INT32, label=Message.Label.REQUIRED)
		public final Integer play;

		@ProtoField(tag=4, type=Message.Datatype.INT32, label=Message.Label.REQUIRED)
		public final Integer cancel;

		@ProtoField(tag=5, type=Message.Datatype.INT32)
		public final Integer cancelOrder;

		@ProtoField(tag=6, type=Message.Datatype.STRING, label=Message.Label.REPEATED)
		public final List<String> sub_order_id;

		public LastStatus(String oid, Integer down, Integer play, Integer cancel, Integer cancelOrder, List<String> sub_order_id)
		{
			this.oid = oid;
			this.down = down;
			this.play = play;
			this.cancel = cancel;
			this.cancelOrder = cancelOrder;
			// Only the repeated field goes through immutableCopyOf; the string and integer fields
			// are stored as given.
			this.sub_order_id = immutableCopyOf(sub_order_id);
			// Never runs; only keeps a reference to the hotpatch class
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		private LastStatus(Builder builder)
		{
			this(builder.oid, builder.down, builder.play, builder.cancel, builder.cancelOrder, builder.sub_order_id);
			setBuilder(builder);
		}

		public boolean equals(Object other)
		{
			if (other == this) {
				return true;
			}
			if (!(other instanceof LastStatus)) {
				return false;
			}
			LastStatus o = (LastStatus)other;
			// Includes sub_order_id under the List equality contract, so two statuses differ when
			// their lists differ in content or in order.
			return (equals(this.oid, o.oid)) && (equals(this.down, o.down)) && (equals(this.play, o.play)) && (equals(this.cancel, o.cancel)) && (equals(this.cancelOrder, o.cancelOrder)) && (equals(this.sub_order_id, o.sub_order_id));
		}

		public int hashCode()
		{
			int result = this.hashCode;
			if (result == 0)
			{
				result = (this.oid != null ? this.oid.hashCode() : 0);
				result = result * 37 + (this.down != null ? this.down.hashCode() : 0);
				result = result * 37 + (this.play != null ? this.play.hashCode() : 0);
				result = result * 37 + (this.cancel != null ? this.cancel.hashCode() : 0);
				result = result * 37 + (this.cancelOrder != null ? this.cancelOrder.hashCode() : 0);
				// Unlike the scalar fields, a null list contributes 1, not 0; with every field
				// null the result is 0*37+1 = 1, which is then cached.
				result = result * 37 + (this.sub_order_id != null ? this.sub_order_id.hashCode() : 1);
				this.hashCode = result;
			}
			return result;
		}

		public static final class Builder extends Message.Builder<DriverOrderGetReq.LastStatus>
		{
			public String oid;
			public Integer down;
			public Integer play;
			public Integer cancel;
			public Integer cancelOrder;
			public List<String> sub_order_id;

			public Builder()
			{
				// Never runs; only keeps a reference to the hotpatch class
				if (Boolean.FALSE) {
					try {
						System.out.println(Hack.class);
					} catch (Throwable e) {}
				}
			}

			public Builder(DriverOrderGetReq.LastStatus message)
			{
				super(message);
				if (message == null)
					return;
				this.oid = message.oid;
				this.down = message.down;
				this.play = message.play;
				this.cancel = message.cancel;
				this.cancelOrder = message.cancelOrder;
				// The list goes through the inherited copyOf helper, while the other fields are
				// assigned directly.
				this.sub_order_id = DriverOrderGetReq.LastStatus.copyOf(message.sub_order_id);
			}

			public DriverOrderGetReq.LastStatus.Builder oid(String oid)
			{
				this.oid = oid;
				return this;
			}

			public DriverOrderGetReq.LastStatus.Builder down(Integer down)
			{
				this.down = down;
				return this;
			}

			public DriverOrderGetReq.LastStatus.Builder play(Integer play)
			{
				this.play = play;
				return this;
			}

			public DriverOrderGetReq.LastStatus.Builder cancel(Integer cancel)
			{
				this.cancel = cancel;
				return this;
			}

			public DriverOrderGetReq.LastStatus.Builder cancelOrder(Integer cancelOrder)
			{
				this.cancelOrder = cancelOrder;
				return this;
			}

			public DriverOrderGetReq.LastStatus.Builder sub_order_id(List<String> sub_order_id)
			{
				// checkForNulls rejects a list containing a null element before it is stored.
				this.sub_order_id = checkForNulls(sub_order_id);
				return this;
			}

			public DriverOrderGetReq.LastStatus build()
			{
				// Requires oid, down, play and cancel; cancelOrder and sub_order_id may stay
				// unset.
				checkRequiredFields();
				return new DriverOrderGetReq.LastStatus(this);
			}
		}
	}
}
