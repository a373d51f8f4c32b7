/*
 * Carries three UINT64 values as an immutable Wire message: sid and mid are required and product
 * is optional. An instance comes either from the public constructor or from Builder.build, which
 * rejects a missing sid or mid first. equals and hashCode both cover all three fields, and the
 * hash is cached after its first computation.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InstantMessageMessageArrived extends Message {

    public static final Long DEFAULT_SID = 0L;
    public static final Long DEFAULT_MID = 0L;
    public static final Long DEFAULT_PRODUCT = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long sid;

    @ProtoField(tag = 2, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long mid; 

    @ProtoField(tag = 3, type= Message.Datatype.UINT64)
    public final Long product;


    /**
     * Performs no required-field check, so sid or mid may be null here; only Builder.build
     * enforces them.
     */
    public InstantMessageMessageArrived(Long sid, Long mid, Long product) {
	this.sid = sid;
	this.mid = mid;
	this.product = product;
	if (Boolean.FALSE) {
	    try {
		System.out.println(Hack.class);
	    } catch (Throwable e) {}
	}
    }

    private InstantMessageMessageArrived(Builder builder) {
	this(builder.sid, builder.mid, builder.product);
        // Passes along any unknown fields the builder holds, after the three values are set.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
	if( o == this) {
	    return true;
	}
	if(!(o instanceof InstantMessageMessageArrived)) {
	    return false;
	}

	InstantMessageMessageArrived other = (InstantMessageMessageArrived) o;
	return equals(sid, other.sid) &&
		equals(mid, other.mid) && 
		equals(product, other.product);
    }

    @Override
    public int hashCode() {
	// For example, sid 1, mid 2 and a null product give (1 * 37 + 2) * 37 + 0 = 1443, which is
	// then kept in hashCode for later calls.
	int result = hashCode;
	if(result == 0) {
	    result = sid != null ? sid.hashCode() : 0;
	    result = result * 37 + (mid != null ? mid.hashCode() : 0);
	    result = result * 37 + (product != null ? product.hashCode() : 0 );
	    hashCode = result;
	}
	return result;
    }

    public static final class Builder extends Message.Builder<InstantMessageMessageArrived> {
	public Long sid;
	public Long mid;
	public Long product;

	public Builder() {
	    if (Boolean.FALSE) {
		try {
		    System.out.println(Hack.class);
		} catch (Throwable e) {}
	    }
	}

	/**
	 * Copies the three fields and the unknown fields so the message can be edited and rebuilt; a
	 * null argument leaves the builder empty.
	 */
	public Builder(InstantMessageMessageArrived other) {
	    super(other);
	    if(other == null) {
		return;
	    }
	    this.sid = other.sid;
	    this.mid = other.mid;
	    this.product = other.product;
	}

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder mid(Long mid) {
            this.mid = mid;
            return this;
        }

        public Builder product(Long product) {
            this.product = product;
            return this;
        }

	@Override
        public InstantMessageMessageArrived build() {
	    // Throws IllegalStateException when sid or mid is null; product may stay null.
	    checkRequiredFields();
	    return new InstantMessageMessageArrived(this);
	}
    }
}
