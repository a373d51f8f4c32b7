/*
 * Wraps one optional string field in an immutable Wire protobuf message, built either directly or
 * through Builder, whose build passes fee_label to the private constructor and then attaches
 * itself via setBuilder. Builder(message) copies the field back out for editing.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FeeBottom extends Message {
	public static final String DEFAULT_FEE_LABEL = "";
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String fee_label;

	public FeeBottom(String fee_label) {
		this.fee_label = fee_label;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}

	private FeeBottom(FeeBottom.Builder builder) {
		this(builder.fee_label);
		setBuilder(builder);
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof FeeBottom)) {
			return false;
		}
		FeeBottom o = (FeeBottom) obj;
		return equals(fee_label, o.fee_label);
	}

	public int hashCode() {
		int i = hashCode;
		// The cached hash is just fee_label's own hash, or 0 when it is null, in which case it is
		// recomputed on every call.
		if (i == 0) {
			int hashCode;
			if (fee_label != null) {
				hashCode = fee_label.hashCode();
			} else {
				hashCode = 0;
			}
			i = hashCode;
			this.hashCode = i;
		}
		return i;
	}

	public static final class Builder
			extends com.squareup.wire.Message.Builder<FeeBottom> {
		public String fee_label;

		public Builder() {
			// Never runs; only keeps a reference to Hack.
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		public Builder(FeeBottom FeeBottom) {
			super(FeeBottom);
			if (FeeBottom != null) {
				this.fee_label = FeeBottom.fee_label;
			}
		}

		public Builder fee_label(String fee_label) {
			this.fee_label = fee_label;
			return this;
		}

		/**
		 * There is no checkRequiredFields call, since no field is REQUIRED; a builder with
		 * fee_label null still builds.
		 */
		public FeeBottom build() {
			return new FeeBottom(this);
		}
	}
}
