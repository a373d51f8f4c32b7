/*
 * A Wire protobuf message holding route points as one required base DoublePoint plus two repeated
 * lists of latitude and longitude deltas. Both constructors freeze the lists with immutableCopyOf.
 * The Builder takes copies with copyOf and rejects null elements through checkForNulls, and its
 * build throws when base is missing. equals compares all three fields, and hashCode caches a mix
 * of them.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * 差分编码的路线点：base 为基点（十万分之一度），dlats、dlngs 依次累加（单位为基点单位的百分之一）。
 */
public final class DiffGeoPoints extends Message {

    public static final List<Integer> DEFAULT_DLATS = Collections.emptyList();
    public static final List<Integer> DEFAULT_DLNGS = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REQUIRED)
    public final DoublePoint base;

    /**
     * SINT32 uses zigzag encoding, so a small negative delta takes as few bytes as a small
     * positive one.
     */
    @ProtoField(tag = 2, type = Message.Datatype.SINT32, label = Message.Label.REPEATED)
    public final List<Integer> dlats;

    @ProtoField(tag = 3, type = Message.Datatype.SINT32, label = Message.Label.REPEATED)
    public final List<Integer> dlngs;

    public DiffGeoPoints(DoublePoint base, List<Integer> dlats, List<Integer> dlngs) {
        this.base = base;
        // immutableCopyOf freezes each list, so changing the caller's list afterwards leaves this
        // message as it was.
        this.dlats = immutableCopyOf(dlats);
        this.dlngs = immutableCopyOf(dlngs);
    }

    private DiffGeoPoints(Builder builder) {
        this(builder.base, builder.dlats, builder.dlngs);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DiffGeoPoints)) return false;
        DiffGeoPoints o = (DiffGeoPoints) other;
        return equals(base, o.base)
                && equals(dlats, o.dlats)
                && equals(dlngs, o.dlngs);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (base != null ? base.hashCode() : 0);
            // A null list adds 1 rather than 0: with base null and both lists null the result is
            // (0*37+1)*37+1 = 38.
            result = result * 37 + (dlats != null ? dlats.hashCode() : 1);
            result = result * 37 + (dlngs != null ? dlngs.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DiffGeoPoints> {

        public DoublePoint base;
        public List<Integer> dlats;
        public List<Integer> dlngs;

        public Builder() {
        }

        public Builder(DiffGeoPoints message) {
            super(message);
            if (message == null) return;
            this.base = message.base;
            this.dlats = copyOf(message.dlats);
            this.dlngs = copyOf(message.dlngs);
        }

        public Builder base(DoublePoint base) {
            this.base = base;
            return this;
        }

        public Builder dlats(List<Integer> dlats) {
            // Throws on a null element, so a delta list set through these methods never holds
            // null.
            this.dlats = checkForNulls(dlats);
            return this;
        }

        public Builder dlngs(List<Integer> dlngs) {
            this.dlngs = checkForNulls(dlngs);
            return this;
        }

        @Override
        public DiffGeoPoints build() {
            // Throws if base is still null; empty or unset delta lists pass.
            checkRequiredFields();
            return new DiffGeoPoints(this);
        }
    }
}
