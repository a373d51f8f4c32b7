/*
 * Immutable protobuf message holding a repeated list of PreferEnum values and an optional toast
 * text. It is built either through the public constructor or through its Builder, whose build()
 * hands the builder's fields to the private constructor; equality and the cached hash cover both
 * fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class UserPreferConf extends Message {

	/**
	 * Neither constructor stores these defaults, so a toastMsg that was never set stays null
	 * instead of becoming the empty string.
	 */
	public static final List<PreferEnum> DEFAULT_PREFERLIST = Collections.emptyList();
	public static final String DEFAULT_TOASTMSG = "";

	@ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = PreferEnum.class)
	public final List<PreferEnum> preferList;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String toastMsg;

	public UserPreferConf(List<PreferEnum> preferList, String toastMsg) {
		this.preferList = immutableCopyOf(preferList);
		this.toastMsg = toastMsg;
	}

	private UserPreferConf(Builder builder) {
		this(builder.preferList, builder.toastMsg);
		// setBuilder carries the builder's unknown fields into the message, so data under tags
		// this class doesn't declare survives the rebuild.
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof UserPreferConf)) {
			return false;
		}
		UserPreferConf o = (UserPreferConf) other;
		return equals(preferList, o.preferList)
				&& equals(toastMsg, o.toastMsg);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list seeds the hash with 1 rather than 0; with both fields null the result is
			// 1 * 37 + 0 = 37.
			result = preferList != null ? preferList.hashCode() : 1;
			result = result * 37 + (toastMsg != null ? toastMsg.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UserPreferConf> {

		public List<PreferEnum> preferList;
		public String toastMsg;

		public Builder() {
		}

		public Builder(UserPreferConf message) {
			super(message);
			if (message == null)
				return;
			preferList = copyOf(message.preferList);
			toastMsg = message.toastMsg;
		}

		public Builder preferList(List<PreferEnum> preferList) {
			// checkForNulls rejects a list that contains null elements, so such entries fail when
			// the list is set.
			this.preferList = checkForNulls(preferList);
			return this;
		}

		public Builder toastMsg(String toastMsg) {
			this.toastMsg = toastMsg;
			return this;
		}

		@Override
		public UserPreferConf build() {
			return new UserPreferConf(this);
		}
	}

}
