/*
 * Holds one instant message as an immutable Wire protobuf message with eight numbered fields, four
 * of them required. A caller either passes every value to the public constructor or fills the
 * nested Builder through its chained setters and calls build. build checks the required fields,
 * then the private constructor copies the values and the builder's unknown fields into the new
 * instance. equals compares all eight fields, and hashCode caches its result in the inherited
 * hashCode field, so both depend on the fields never changing after construction.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class InstantMessageMessage extends Message {

    /**
     * These are the proto defaults for each field; the constructors store null for an unset field
     * and never substitute these values.
     */
    public static final String DEFAULT_FID = "";
    public static final String DEFAULT_TEXT = "";
    public static final Long DEFAULT_MID = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_TIME = 0L;
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_REQUEST_ID = 0L;
    public static final ByteString DEFAULT_META = ByteString.EMPTY;

    /**
     * A UINT64 value is held in a signed Long, so a wire value above Long.MAX_VALUE reads as
     * negative here; the UINT32 type field is held in an Integer the same way.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long mid;

    @ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 3, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long time;

    @ProtoField(tag = 4, type = Message.Datatype.UINT64)
    public final Long uid;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String text;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String fid;

    @ProtoField(tag = 7, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long request_id;

    @ProtoField(tag = 8, type = Message.Datatype.BYTES)
    public final ByteString meta;


    /**
     * Stores the arguments exactly as given and checks nothing, so an instance made here can hold
     * null in mid, type, time or request_id; only Builder.build enforces those four.
     */
    public InstantMessageMessage(Long mid, Integer type, 
            Long time, Long uid, String text, String fid, Long request_id, ByteString meta) {
        this.mid = mid;
        this.type = type;
        this.time = time;
        this.uid = uid;
        this.text = text;
        this.fid = fid;
        this.request_id = request_id;
        this.meta = meta;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private InstantMessageMessage(Builder builder) {
	this(builder.mid, builder.type, builder.time, builder.uid, 
		builder.text, builder.fid, builder.request_id, builder.meta);
        // Runs after the fields are assigned so that any unknown fields the builder gathered stay
        // with the built message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
	if(o == this) {
	    return true;
	}
	if(!(o instanceof InstantMessageMessage)) {
	    return false;
	}

	InstantMessageMessage other = (InstantMessageMessage) o;
	// The base class's two-argument equals helper treats two nulls as equal; unknown fields take
	// no part in the comparison.
	return equals(mid, other.mid) &&
		equals(type, other.type) &&
		equals(time, other.time) &&
		equals(uid, other.uid) &&
		equals(text, other.text) &&
		equals(fid, other.fid) && 
		equals(request_id, other.request_id) &&
		equals(meta, other.meta);	
    }

    @Override
    public int hashCode() {
	// Zero means "not yet computed", so a message whose hash really is zero recomputes it on every
	// call; each field is folded in as result * 37 + its hash, and a null field adds 0.
	int result = hashCode;
	if(result == 0) {
	    result = mid != null ? mid.hashCode() : 0;
	    result = result * 37 + (type != null ? type.hashCode() : 0);
	    result = result * 37 + (time != null ? time.hashCode() : 0);
	    result = result * 37 + (uid != null ? uid.hashCode() : 0);
	    result = result * 37 + (text != null ? text.hashCode() : 0);
	    result = result * 37 + (fid != null ? fid.hashCode() : 0);
	    result = result * 37 + (request_id != null ? request_id.hashCode() : 0);
	    result = result * 37 + (meta != null ? meta.hashCode() : 0);
	    hashCode = result;
	}
	return result;
    }

    public static final class Builder extends Message.Builder<InstantMessageMessage> {
	public Long mid;
	public Integer type;
	public Long time;
	public Long uid;
	public String text;
	public String fid;
	public Long request_id;
	public ByteString meta;

	public Builder() {
	    if (Boolean.FALSE) {
		try {
		    System.out.println(Hack.class);
		} catch (Throwable e) {}
	    }
	}

	/**
	 * Loads every field of an existing message, and through super its unknown fields, so a changed
	 * copy can be rebuilt; a null message leaves every field null.
	 */
	public Builder(InstantMessageMessage message) {
	    super(message);
	    if(message == null) {
		return;
	    }
	    this.mid = message.mid;
	    this.type = message.type;
	    this.time = message.time;
	    this.uid = message.uid;
	    this.text = message.text;
	    this.fid = message.fid;
	    this.request_id = message.request_id;
	    this.meta = message.meta;
	}

        public Builder mid(Long mid) {
            this.mid = mid;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder fid(String fid) {
            this.fid = fid;
            return this;
        }

        public Builder request_id(Long request_id) {
            this.request_id = request_id;
            return this;
        }

        public Builder meta(ByteString meta) {
	    this.meta = meta;
	    return this;
	}

	@Override
	public InstantMessageMessage build() {
	    // Throws IllegalStateException if mid, type, time or request_id is still null, before the
	    // private constructor runs.
	    checkRequiredFields();
	    return new InstantMessageMessage(this);
	}
	
    }

}
