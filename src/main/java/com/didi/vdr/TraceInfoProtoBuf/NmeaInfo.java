/*
 * An immutable Wire protobuf message pairing one NMEA text line with a timestamp; it is the
 * element type of GPSTraceInfo's repeated NMEA field. Its Builder feeds both values through the
 * private constructor.
 */
package com.didi.vdr.TraceInfoProtoBuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NmeaInfo extends Message{

	public static final Long DEFAULT_MTIMESTAMP = 0L;
	
	/**
	 * Tag 1 and tag 2 fix this field's identity in the encoded form.
	 */
	@ProtoField(tag = 1, type = Datatype.INT64)
    public final Long mTimeStamp;
	
	public static final String DEFAULT_MMESSAGE = "";
	
	@ProtoField(tag = 2, type = Datatype.STRING)
    public final String mMessage;
	
	public NmeaInfo(Long timestamp,String mMessage) {
		this.mTimeStamp = timestamp;
		this.mMessage = mMessage;
	} 
	
	private NmeaInfo(Builder builder) {
		this(builder.mTimeStamp,builder.mMessage);
		setBuilder(builder);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.squareup.wire.Message#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof NmeaInfo))
			return false;
		NmeaInfo o = (NmeaInfo) other;
		return equals(mTimeStamp, o.mTimeStamp) && equals(mMessage,o.mMessage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.squareup.wire.Message#hashCode()
	 */
	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// With mTimeStamp = 1L, Long.hashCode gives 1, times 37 is 37, and a null mMessage
			// adds 0, so the hash is 37.
			result = (mTimeStamp != null ? mTimeStamp.hashCode() : 0) * 37;
			result = result + (mMessage != null ? mMessage.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends
			com.squareup.wire.Message.Builder<NmeaInfo> {

		public Long mTimeStamp;

		public String mMessage;

		public Builder() {
		}

		/**
		 * Copies both fields from an existing record; a null record leaves them null.
		 */
		public Builder(NmeaInfo info) {
			super(info);
			if (info == null)
				return;
			this.mTimeStamp = info.mTimeStamp;
			this.mMessage = info.mMessage;
		}

		public Builder mTimeStamp(Long time){
			this.mTimeStamp = time;
			return this;
		}
		
		
		public Builder mMessage(String mMessage){
			this.mMessage = mMessage;
			return this;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.Message.Builder#build()
		 */
		@Override
		public NmeaInfo build() {
			// Builds a new record from the builder's current values without clearing them.
			return new NmeaInfo(this);
		}
		
	}
	
}
