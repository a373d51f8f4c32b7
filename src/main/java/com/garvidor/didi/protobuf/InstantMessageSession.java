/*
 * Holds one required sid and mid, a repeated list of uid values, and an optional time and product
 * as an immutable Wire message. The public constructor passes the list through immutableCopyOf,
 * while the Builder passes a caller's list through checkForNulls and a message's list through
 * copyOf. build checks that sid and mid are set before the private constructor creates the
 * instance. equals and the cached hashCode cover all five fields, including the list.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class InstantMessageSession extends Message {

    public static final Long DEFAULT_SID = 0L;
    public static final List<Long> DEFAULT_UID = Collections.emptyList();
    public static final Long DEFAULT_MID = 0L;
    public static final Long DEFAULT_TIME = 0L;
    public static final Long DEFAULT_PRODUCT = 0L;


    @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long sid;

    @ProtoField(tag = 2, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> uid;

    @ProtoField(tag = 3, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long mid;

    @ProtoField(tag = 4, type = Message.Datatype.UINT64)
    public final Long time;

    @ProtoField(tag = 5, type = Message.Datatype.UINT64)
    public final Long product;

    public InstantMessageSession(Long sid, List<Long> uid,
            Long mid, Long time, Long product) {
        this.sid = sid;
        // Goes through immutableCopyOf and is not stored directly, because equals and the cached
        // hash assume the field never changes after construction.
        this.uid = immutableCopyOf(uid);
        this.mid = mid;
        this.time = time;
        this.product = product;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private InstantMessageSession(Builder builder) {
	this(builder.sid, builder.uid, builder.mid, builder.time, builder.product);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
	if( o == this) {
	    return true;
	}
	if(!(o instanceof InstantMessageSession)) {
	    return false;
	}

	InstantMessageSession other = (InstantMessageSession) o;
	// For the list, List.equals compares elements in order, so the same uids in a different order
	// make the messages unequal.
	return equals(sid, other.sid) &&
		equals(uid, other.uid) &&
		equals(mid, other.mid) &&
		equals(time, other.time) &&
		equals(product, other.product);
    }

    @Override
    public int hashCode() {
	int result = hashCode;
	if(result == 0) {
	    result = sid != null ? sid.hashCode() : 0;
	    // A null list adds 1, which matches an empty list's hashCode, so null and empty hash alike
	    // even though equals tells them apart.
	    result = result * 37 + (uid != null ? uid.hashCode() : 1);
	    result = result * 37 + (mid != null ? mid.hashCode() : 0);
	    result = result * 37 + (time != null ? time.hashCode() : 0);
	    result = result * 37 + (product != null ? product.hashCode() : 0);
	    hashCode = result;
	}
	return result;
    }

    public static final class Builder extends Message.Builder<InstantMessageSession> {
	public Long sid;
	public List<Long> uid;
	public Long mid;
	public Long time;
	public Long product;

	public Builder() {
	    if (Boolean.FALSE) {
		try {
		    System.out.println(Hack.class);
		} catch (Throwable e) {}
	    }
	}

	public Builder(InstantMessageSession msg) {
	    super(msg);
	    if(msg == null) {
		return ;
	    }

	    this.sid = msg.sid;
	    // Goes through copyOf so that edits made through the builder are kept apart from the
	    // finished message's list.
	    this.uid = copyOf(msg.uid);
	    this.mid = msg.mid;
	    this.time = msg.time;
	    this.product = msg.product;
	}

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder uid(List<Long> uid) {
            // checkForNulls rejects a list that contains a null element before it is stored.
            this.uid = checkForNulls(uid);
            return this;
        }

        public Builder mid(Long mid) {
            this.mid = mid;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder product(Long product) {
            this.product = product;
            return this;    
        }

	@Override
	public InstantMessageSession build() {
	    // Only sid and mid are checked here; the repeated uid list has no required-field check,
	    // and time and product may stay null.
	    checkRequiredFields();
	    return new InstantMessageSession(this);
	}
    }
}
