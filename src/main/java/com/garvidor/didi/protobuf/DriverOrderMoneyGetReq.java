/*
 * Defines a Wire protobuf request with three required strings, two repeated message lists, an
 * optional nested message and an optional integer. A Builder collects the fields and rejects null
 * list elements in its list setters. build() checks the required strings before the private
 * constructor passes everything to the public one. The two lists are stored through
 * immutableCopyOf, and equality and the cached hash cover all seven fields.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class DriverOrderMoneyGetReq extends Message
{
	public static final String DEFAULT_OID = "";

	public static final String DEFAULT_PHONE = "";

	public static final String DEFAULT_TOKEN = "";

	/**
	 * Defaults exist for the scalars and both repeated fields but not for feeInfo, and the class
	 * never substitutes them for unset fields.
	 */
	public static final List<LocationInfo> DEFAULT_INFO = Collections.emptyList();

	public static final Integer DEFAULT_IS_PRICE_CONF = Integer.valueOf(0);

	public static final List<FeeInfoItem> DEFAULT_NEW_FEE_INFO = Collections.emptyList();

	@ProtoField(tag=1, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String phone;

	@ProtoField(tag=2, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String token;

	@ProtoField(tag=3, type=Message.Datatype.STRING, label=Message.Label.REQUIRED)
	public final String oid;

	/**
	 * Repeated message fields name their element class in messageType because the List element
	 * type is erased at runtime.
	 */
	@ProtoField(tag=4, label=Message.Label.REPEATED, messageType=LocationInfo.class)
	public final List<LocationInfo> info;

	/**
	 * Optional nested message; it stays null when never set.
	 */
	@ProtoField(tag=5)
	public final DrivingFeeInfo feeInfo;

	@ProtoField(tag=6, type=Message.Datatype.INT32)
	public final Integer is_price_conf;

	@ProtoField(tag=7, label=Message.Label.REPEATED, messageType=FeeInfoItem.class)
	public final List<FeeInfoItem> new_fee_info;

	public DriverOrderMoneyGetReq(String phone, String token, String oid, List<LocationInfo> info, DrivingFeeInfo feeInfo, Integer is_price_conf, List<FeeInfoItem> new_fee_info)
	{
		this.phone = phone;
		this.token = token;
		this.oid = oid;
		this.info = immutableCopyOf(info);
		this.feeInfo = feeInfo;
		this.is_price_conf = is_price_conf;
		this.new_fee_info = immutableCopyOf(new_fee_info);
		// Never runs; only keeps a reference to the hotpatch class
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}

	private DriverOrderMoneyGetReq(Builder builder)
	{
		// Passes the builder's lists to the public constructor, which runs them through
		// immutableCopyOf.
		this(builder.phone, builder.token, builder.oid, builder.info, builder.feeInfo, builder.is_price_conf, builder.new_fee_info);
		setBuilder(builder);
	}

	public boolean equals(Object other)
	{
		if (other == this) {
			return true;
		}
		if (!(other instanceof DriverOrderMoneyGetReq)) {
			return false;
		}
		DriverOrderMoneyGetReq o = (DriverOrderMoneyGetReq)other;
		return (equals(this.phone, o.phone)) && (equals(this.token, o.token)) && (equals(this.oid, o.oid)) && (equals(this.info, o.info)) && (equals(this.feeInfo, o.feeInfo)) && (equals(this.is_price_conf, o.is_price_conf)) && (equals(this.new_fee_info, o.new_fee_info));
	}

	public int hashCode()
	{
		// 0 marks an uncomputed hash; with every field null the steps give 0, 0, 0, 1, 37, 1369,
		// 50654, and 50654 is cached.
		int result = this.hashCode;
		if (result == 0)
		{
			result = (this.phone != null ? this.phone.hashCode() : 0);
			result = result * 37 + (this.token != null ? this.token.hashCode() : 0);
			result = result * 37 + (this.oid != null ? this.oid.hashCode() : 0);
			result = result * 37 + (this.info != null ? this.info.hashCode() : 1);
			result = result * 37 + (this.feeInfo != null ? this.feeInfo.hashCode() : 0);
			result = result * 37 + (this.is_price_conf != null ? this.is_price_conf.hashCode() : 0);
			result = result * 37 + (this.new_fee_info != null ? this.new_fee_info.hashCode() : 1);
			this.hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<DriverOrderMoneyGetReq>
	{
		public String phone;
		public String token;
		public String oid;
		public List<LocationInfo> info;
		public DrivingFeeInfo feeInfo;
		public Integer is_price_conf;
		public List<FeeInfoItem> new_fee_info;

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
		 * Copies a message into a builder for modification: the two lists go through copyOf, the
		 * rest is assigned directly, and a null message leaves every field unset.
		 */
		public Builder(DriverOrderMoneyGetReq message)
		{
			super(message);
			if (message == null)
				return;
			this.phone = message.phone;
			this.token = message.token;
			this.oid = message.oid;
			this.info = DriverOrderMoneyGetReq.copyOf(message.info);
			this.feeInfo = message.feeInfo;
			this.is_price_conf = message.is_price_conf;
			this.new_fee_info = DriverOrderMoneyGetReq.copyOf(message.new_fee_info);
		}

		public DriverOrderMoneyGetReq.Builder phone(String phone)
		{
			this.phone = phone;
			return this;
		}

		public DriverOrderMoneyGetReq.Builder token(String token)
		{
			this.token = token;
			return this;
		}

		public DriverOrderMoneyGetReq.Builder oid(String oid)
		{
			this.oid = oid;
			return this;
		}

		public DriverOrderMoneyGetReq.Builder info(List<LocationInfo> info)
		{
			// checkForNulls rejects a list holding a null element, so this setter never stores
			// one.
			this.info = checkForNulls(info);
			return this;
		}

		public DriverOrderMoneyGetReq.Builder feeInfo(DrivingFeeInfo feeInfo)
		{
			this.feeInfo = feeInfo;
			return this;
		}

		public DriverOrderMoneyGetReq.Builder is_price_conf(Integer is_price_conf)
		{
			this.is_price_conf = is_price_conf;
			return this;
		}

		public DriverOrderMoneyGetReq.Builder new_fee_info(List<FeeInfoItem> new_fee_info)
		{
			this.new_fee_info = checkForNulls(new_fee_info);
			return this;
		}

		public DriverOrderMoneyGetReq build()
		{
			// Throws when phone, token or oid is unset; info, feeInfo, is_price_conf and
			// new_fee_info are optional.
			checkRequiredFields();
			return new DriverOrderMoneyGetReq(this);
		}
	}
}
