/*
 * Holds a required sid, a repeated list of uid values and an optional product as an immutable Wire
 * message. It is built either directly or through its Builder, whose build rejects a missing sid.
 * The list passes through immutableCopyOf in the constructor, checkForNulls in the setter and
 * copyOf when copying a message. equals and the cached hashCode cover all three fields.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class InstantMessageSessionChanged extends Message {

    public static final Long DEFAULT_SID = 0L;
    public static final List<Long> DEFAULT_UID = Collections.emptyList();
    public static final Long DEFAULT_PRODUCT = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long sid;

    @ProtoField(tag = 2, type = Message.Datatype.UINT64, label = Message.Label.REPEATED)
    public final List<Long> uid;

    @ProtoField(tag = 3, type = Message.Datatype.UINT64)
    public final Long product;


    /**
     * Performs no required-field check, so sid may be null on this path.
     */
    public InstantMessageSessionChanged(Long sid, List<Long> uid, Long product) {
        this.sid = sid;
        this.uid = immutableCopyOf(uid);
        this.product = product;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private InstantMessageSessionChanged(Builder builder) {
	this(builder.sid, builder.uid, builder.product);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
	if( o == this) {
	    return true;
	}
	if(!(o instanceof InstantMessageSessionChanged)) {
	    return false;
	}

	InstantMessageSessionChanged other = (InstantMessageSessionChanged) o;
	// The uid lists are compared element by element in order.
	return equals(sid, other.sid) &&
		equals(uid, other.uid) &&
		equals(product, other.product);
    }

    @Override
    public int hashCode() {
	int result = hashCode;
	if(result == 0) {
	    result = sid != null ? sid.hashCode() : 0;
	    // A null list adds 1, the same value an empty list hashes to, so the hash alone cannot
	    // tell the two apart.
	    result = result * 37 + (uid != null ? uid.hashCode() : 1);
	    result = result * 37 + (product != null ? product.hashCode() : 0);
	    hashCode = result;
	}
	return result;
    }

    public static final class Builder extends Message.Builder<InstantMessageSessionChanged> {
	public Long sid;
	public List<Long> uid;
	public Long product;

	public Builder() {
	    if (Boolean.FALSE) {
		try {
		    System.out.println(Hack.class);
		} catch (Throwable e) {}
	    }
	}

	/**
	 * Takes its own copy of the uid list through copyOf, so edits here are kept apart from the
	 * source message; a null argument leaves every field null.
	 */
	public Builder(InstantMessageSessionChanged other) {
	    super(other);
	    if(other == null) {
		return;
	    }
	    this.sid = other.sid;
	    this.uid = copyOf(other.uid);
	    this.product = other.product;
	}

        public Builder sid(Long sid) {
            this.sid = sid;
            return this;
        }

        public Builder uid(List<Long> uid) {
            // A list holding a null element is rejected before it is stored.
            this.uid = checkForNulls(uid);
            return this;
        }

        public Builder product(Long product) {
            this.product = product;
            return this;
        }

	@Override
	public InstantMessageSessionChanged build() {
	    // Throws IllegalStateException when sid is null; uid and product are not checked.
	    checkRequiredFields();
	    return new InstantMessageSessionChanged(this);
	}
    }
}
