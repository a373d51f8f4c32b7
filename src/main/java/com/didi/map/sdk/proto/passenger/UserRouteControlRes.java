/*
 * Immutable protobuf response message returning a result code, a message text, the user's route
 * settings as a nested UserRouteCtrl, an extension string and a nested UserPreferConf. It has no
 * required fields, so Builder.build() passes whatever is set straight to the private constructor.
 * Equality and the cached hash cover all five fields in tag order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserRouteControlRes extends Message {

	/**
	 * The constructors never substitute DEFAULT_RET, so an unset ret stays null and unboxing it to
	 * int directly would throw.
	 */
	public static final Integer DEFAULT_RET = 0;
	public static final String DEFAULT_MSG = "";
	public static final String DEFAULT_EXTENDCONF = "";

	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public final Integer ret;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String msg;

	@ProtoField(tag = 3)
	public final UserRouteCtrl userConf;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String extendConf;

	@ProtoField(tag = 5)
	public final UserPreferConf preferConf;

	public UserRouteControlRes(Integer ret, String msg, UserRouteCtrl userConf, String extendConf, UserPreferConf preferConf) {
		this.ret = ret;
		this.msg = msg;
		this.userConf = userConf;
		this.extendConf = extendConf;
		this.preferConf = preferConf;
	}

	private UserRouteControlRes(Builder builder) {
		this(builder.ret, builder.msg, builder.userConf, builder.extendConf, builder.preferConf);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof UserRouteControlRes)) {
			return false;
		}
		UserRouteControlRes o = (UserRouteControlRes) other;
		return equals(ret, o.ret)
				&& equals(msg, o.msg)
				&& equals(userConf, o.userConf)
				&& equals(extendConf, o.extendConf)
				&& equals(preferConf, o.preferConf);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Seed with ret, then fold in each later field as result * 37 + hash; for example, ret
			// = 1 with every other field null gives 1 * 37^4 = 1874161.
			result = ret != null ? ret.hashCode() : 0;
			result = result * 37 + (msg != null ? msg.hashCode() : 0);
			result = result * 37 + (userConf != null ? userConf.hashCode() : 0);
			result = result * 37 + (extendConf != null ? extendConf.hashCode() : 0);
			result = result * 37 + (preferConf != null ? preferConf.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UserRouteControlRes> {

		public Integer ret;
		public String msg;
		public UserRouteCtrl userConf;
		public String extendConf;
		public UserPreferConf preferConf;

		public Builder() {
		}

		public Builder(UserRouteControlRes message) {
			// A null source yields an empty builder; otherwise the nested messages are shared by
			// reference, not copied.
			super(message);
			if (message == null)
				return;
			ret = message.ret;
			msg = message.msg;
			userConf = message.userConf;
			extendConf = message.extendConf;
			preferConf = message.preferConf;
		}

		public Builder ret(Integer ret) {
			this.ret = ret;
			return this;
		}

		public Builder msg(String msg) {
			this.msg = msg;
			return this;
		}

		public Builder userConf(UserRouteCtrl userConf) {
			this.userConf = userConf;
			return this;
		}

		public Builder extendConf(String extendConf) {
			this.extendConf = extendConf;
			return this;
		}

		public Builder preferConf(UserPreferConf preferConf) {
			this.preferConf = preferConf;
			return this;
		}

		@Override
		public UserRouteControlRes build() {
			// No checkRequiredFields call is needed because none of this message's fields is
			// marked REQUIRED.
			return new UserRouteControlRes(this);
		}
	}

}
