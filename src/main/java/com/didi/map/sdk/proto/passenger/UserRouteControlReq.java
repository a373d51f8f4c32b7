/*
 * Immutable protobuf request message carrying a required token plus an optional action, a nested
 * UserRouteCtrl, an extension string and a request type. Callers fill a Builder and call build(),
 * which checks the required token before passing the fields to the private constructor. The public
 * constructor takes the same five values in tag order without that check. Equality and the cached
 * hash cover all five fields.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserRouteControlReq extends Message {

	/**
	 * Neither constructor applies these defaults, so an action or reqType that was never set stays
	 * null rather than becoming Select or DefaultSelf.
	 */
	public static final RouteCtrlActType DEFAULT_ACTION = RouteCtrlActType.Select;
	public static final RequestType DEFAULT_REQTYPE = RequestType.DefaultSelf;
	public static final String DEFAULT_TOKEN = "";
	public static final String DEFAULT_EXTENDCONF = "";

	/**
	 * Tag 1 is the only REQUIRED field here; Builder.build() enforces it, but the public
	 * constructor does not.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String token;

	@ProtoField(tag = 2, type = Message.Datatype.ENUM)
	public final RouteCtrlActType action;

	@ProtoField(tag = 3)
	public final UserRouteCtrl userConf;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String extendConf;

	@ProtoField(tag = 5, type = Message.Datatype.ENUM)
	public final RequestType reqType;

	public UserRouteControlReq(String token, RouteCtrlActType action, UserRouteCtrl userConf, String extendConf, RequestType reqType) {
		this.token = token;
		this.action = action;
		this.userConf = userConf;
		this.extendConf = extendConf;
		this.reqType = reqType;
	}

	private UserRouteControlReq(Builder builder) {
		this(builder.token, builder.action, builder.userConf,
				builder.extendConf, builder.reqType);
		// setBuilder copies the builder's unknown fields into the message, so tags this class
		// doesn't declare are not lost.
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof UserRouteControlReq)) {
			return false;
		}
		UserRouteControlReq o = (UserRouteControlReq) other;
		return equals(token, o.token)
				&& equals(action, o.action)
				&& equals(userConf, o.userConf)
				&& equals(extendConf, o.extendConf)
				&& equals(reqType, o.reqType);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// A stored 0 means the hash hasn't been computed yet, so a field mix that really hashes to
		// 0 is recomputed on every call.
		if (result == 0) {
			result = token != null ? token.hashCode() : 0;
			result = result * 37 + (action != null ? action.hashCode() : 0);
			result = result * 37 + (userConf != null ? userConf.hashCode() : 0);
			result = result * 37 + (extendConf != null ? extendConf.hashCode() : 0);
			result = result * 37 + (reqType != null ? reqType.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<UserRouteControlReq> {

		public String token;
		public RouteCtrlActType action;
		public UserRouteCtrl userConf;
		public String extendConf;
		public RequestType reqType;

		public Builder() {
		}

		public Builder(UserRouteControlReq message) {
			super(message);
			if (message == null)
				return;
			token = message.token;
			action = message.action;
			// The nested message is shared, not copied; its fields are all final, so sharing it
			// does not let the builder change the original.
			userConf = message.userConf;
			extendConf = message.extendConf;
			reqType = message.reqType;
		}

		public Builder token(String token) {
			this.token = token;
			return this;
		}

		public Builder action(RouteCtrlActType action) {
			this.action = action;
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

		public Builder reqType(RequestType reqType) {
			this.reqType = reqType;
			return this;
		}

		@Override
		public UserRouteControlReq build() {
			// Fails while token is still null, so a Builder cannot produce a request that lacks
			// the required token.
			checkRequiredFields();
			return new UserRouteControlReq(this);
		}
	}

}
