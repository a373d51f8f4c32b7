/*
 * Defines an immutable protocol buffer message (via the Wire library) holding a route record:
 * route ids, a creation time, origin and destination coordinates as floats, type and flag codes,
 * three strings, a byte payload, an order stage, a list of OdPoint entries and a brief string.
 * Instances are made either through the public all-fields constructor or by filling the nested
 * Builder and calling build(). build() first checks that every REQUIRED field is set, then hands
 * the builder to the private constructor. equals and hashCode cover all sixteen fields, and
 * hashCode caches its result in the Message base class.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.didi.hawiinav.v2.pb.order_route_api_proto.OdPoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

/**
 * 保存的路线信息
 */
public final class SaveRouteInfo extends Message {
    /**
     * Zero or empty value for each field's type, kept as public constants; nothing in this class
     * applies them, so unset builder fields stay null.
     */
    public static final String DEFAULT_ENGINE = "";
    public static final String DEFAULT_MAPTYPE = "";
    public static final String DEFAULT_MAPVERSION = "";
    public static final String DEFAULT_ROUTEBRIEF = "";
    public static final Long DEFAULT_ROUTEID = 0L;
    /**
     * The Long, Float and Integer defaults are chained to one another, so each family shares a
     * single boxed zero (0L, 0.0F, 0); changing the first one in a chain changes every later one
     * too.
     */
    public static final Long DEFAULT_LASTROUTEID = DEFAULT_ROUTEID;
    public static final Long DEFAULT_CREATETIME = DEFAULT_LASTROUTEID;
    public static final Float DEFAULT_SRCLNG = 0.0F;
    public static final Float DEFAULT_SRCLAT = DEFAULT_SRCLNG;
    public static final Float DEFAULT_DSTLNG = DEFAULT_SRCLAT;
    public static final Float DEFAULT_DSTLAT = DEFAULT_DSTLNG;
    public static final Integer DEFAULT_EVENTTYPE = 0;
    public static final Integer DEFAULT_FLAG = DEFAULT_EVENTTYPE;
    public static final ByteString DEFAULT_PACKAGE = ByteString.EMPTY;
    public static final Integer DEFAULT_ORDERSTAGE = DEFAULT_FLAG;
    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();
    /**
     * Wire encodes and decodes by reading these annotations. The tag number identifies the field
     * in encoded bytes, so changing a tag breaks reading data written with the old number. Twelve
     * fields are REQUIRED (tags 1 and 3 to 13), three are optional (2, 14, 16) and one is repeated
     * (15).
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.INT64)
    public final Long RouteId;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long LastRouteId;
    @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.INT64)
    public final Long CreateTime;
    @ProtoField(label = Message.Label.REQUIRED, tag = 4, type = Message.Datatype.FLOAT)
    public final Float SrcLng;
    @ProtoField(label = Message.Label.REQUIRED, tag = 5, type = Message.Datatype.FLOAT)
    public final Float SrcLat;
    @ProtoField(label = Message.Label.REQUIRED, tag = 6, type = Message.Datatype.FLOAT)
    public final Float DstLng;
    @ProtoField(label = Message.Label.REQUIRED, tag = 7, type = Message.Datatype.FLOAT)
    public final Float DstLat;
    @ProtoField(label = Message.Label.REQUIRED, tag = 8, type = Message.Datatype.INT32)
    public final Integer EventType;
    @ProtoField(label = Message.Label.REQUIRED, tag = 9, type = Message.Datatype.INT32)
    public final Integer Flag;
    @ProtoField(label = Message.Label.REQUIRED, tag = 10, type = Message.Datatype.STRING)
    public final String Engine;
    @ProtoField(label = Message.Label.REQUIRED, tag = 11, type = Message.Datatype.STRING)
    public final String MapType;
    @ProtoField(label = Message.Label.REQUIRED, tag = 12, type = Message.Datatype.STRING)
    public final String MapVersion;
    @ProtoField(label = Message.Label.REQUIRED, tag = 13, type = Message.Datatype.BYTES)
    public final ByteString Package;
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer orderStage;
    /**
     * Repeated field holding any number of OdPoint messages; the stored list comes from
     * immutableCopyOf, so callers get a read-only view.
     */
    @ProtoField(label = Message.Label.REPEATED, messageType = OdPoint.class, tag = 15)
    public final List<OdPoint> odPoints;
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String routeBrief;

    /**
     * Only build() reaches this constructor, so checkRequiredFields() has already run by the time
     * it copies the builder's values.
     */
    private SaveRouteInfo(Builder builder) {
        this(builder.RouteId, builder.LastRouteId, builder.CreateTime, builder.SrcLng, builder.SrcLat, builder.DstLng, builder.DstLat, builder.EventType, builder.Flag, builder.Engine, builder.MapType, builder.MapVersion, builder.Package, builder.orderStage, builder.odPoints, builder.routeBrief);
        // Passes the builder to the Message base class so state Wire keeps there, such as unknown
        // fields read during decoding, is carried into the new message.
        setBuilder(builder);
    }

    /**
     * Stores values exactly as given and runs no required-field check, so a message built this way
     * can have null REQUIRED fields.
     */
    public SaveRouteInfo(Long RouteId, Long LastRouteId, Long CreateTime, Float SrcLng, Float SrcLat, Float DstLng, Float DstLat, Integer EventType, Integer Flag, String Engine, String MapType, String MapVersion, ByteString Package, Integer orderStage, List<OdPoint> odPoints, String routeBrief) {
        this.RouteId = RouteId;
        this.LastRouteId = LastRouteId;
        this.CreateTime = CreateTime;
        this.SrcLng = SrcLng;
        this.SrcLat = SrcLat;
        this.DstLng = DstLng;
        this.DstLat = DstLat;
        this.EventType = EventType;
        this.Flag = Flag;
        this.Engine = Engine;
        this.MapType = MapType;
        this.MapVersion = MapVersion;
        this.Package = Package;
        this.orderStage = orderStage;
        // The list is copied into an immutable list, so later changes to the caller's list do not
        // affect this message.
        this.odPoints = immutableCopyOf(odPoints);
        this.routeBrief = routeBrief;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SaveRouteInfo)) {
            return false;
        }
        SaveRouteInfo o = (SaveRouteInfo) obj;
        // Compares all sixteen fields in declaration order with the null-safe Message.equals
        // helper; two nulls count as equal. Because the class is final, the instanceof check
        // cannot admit a subclass.
        if (equals(this.RouteId, o.RouteId) && equals(this.LastRouteId, o.LastRouteId) && equals(this.CreateTime, o.CreateTime) && equals(this.SrcLng, o.SrcLng) && equals(this.SrcLat, o.SrcLat) && equals(this.DstLng, o.DstLng) && equals(this.DstLat, o.DstLat) && equals(this.EventType, o.EventType) && equals(this.Flag, o.Flag) && equals(this.Engine, o.Engine) && equals(this.MapType, o.MapType) && equals(this.MapVersion, o.MapVersion) && equals(this.Package, o.Package) && equals(this.orderStage, o.orderStage) && equals(this.odPoints, o.odPoints)) {
            return equals(this.routeBrief, o.routeBrief);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in hashCode, where 0 means "not yet computed". A message
        // whose hash really comes out as 0 is recomputed on every call, with the same result.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int result2;
            int i;
            int result3;
            int result4;
            if (this.RouteId != null) {
                hashCode = this.RouteId.hashCode();
            } else {
                hashCode = 0;
            }
            // Each step adds the next field's hash, using 0 for null, and multiplies the running
            // total by 37, so the order of fields matters. Overflow simply wraps around as int
            // arithmetic.
            result2 = hashCode * 37;
            if (this.LastRouteId != null) {
                i = this.LastRouteId.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.CreateTime != null) {
                i = this.CreateTime.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.SrcLng != null) {
                i = this.SrcLng.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.SrcLat != null) {
                i = this.SrcLat.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.DstLng != null) {
                i = this.DstLng.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.DstLat != null) {
                i = this.DstLat.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.EventType != null) {
                i = this.EventType.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.Flag != null) {
                i = this.Flag.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.Engine != null) {
                i = this.Engine.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.MapType != null) {
                i = this.MapType.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.MapVersion != null) {
                i = this.MapVersion.hashCode();
            } else {
                i = 0;
            }
            result2 = (result2 + i) * 37;
            if (this.Package != null) {
                i = this.Package.hashCode();
            } else {
                i = 0;
            }
            result = (result2 + i) * 37;
            if (this.orderStage != null) {
                result2 = this.orderStage.hashCode();
            } else {
                result2 = 0;
            }
            hashCode = (result + result2) * 37;
            if (this.odPoints != null) {
                result3 = this.odPoints.hashCode();
            } else {
                // A null odPoints adds 1 rather than 0, which matches the hash of an empty List.
                // With every other field null and odPoints empty (List hash 1), the total is (0 +
                // 1) * 37 = 37, plus 0 for a null routeBrief, giving 37.
                result3 = 1;
            }
            result3 = (hashCode + result3) * 37;
            if (this.routeBrief != null) {
                result4 = this.routeBrief.hashCode();
            } else {
                result4 = 0;
            }
            result = result3 + result4;
            // Stores the result in the shared cache so later calls skip the computation; the
            // message is immutable, so the cached value stays valid.
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Mutable, single-use holder with public fields. Each setter assigns one field and returns
     * this, so calls can be chained before build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SaveRouteInfo> {
        public String Engine;
        public Long CreateTime;
        public Long LastRouteId;
        public String MapType;
        public String MapVersion;
        public Long RouteId;
        public ByteString Package;
        public Integer EventType;
        public List<OdPoint> odPoints;
        public Integer orderStage;
        public String routeBrief;
        public Float SrcLng;
        public Float SrcLat;
        public Float DstLng;
        public Float DstLat;
        public Integer Flag;

        public Builder() {
        }

        public Builder RouteId(Long RouteId) {
            this.RouteId = RouteId;
            return this;
        }

        public Builder LastRouteId(Long LastRouteId) {
            this.LastRouteId = LastRouteId;
            return this;
        }

        public Builder CreateTime(Long CreateTime) {
            this.CreateTime = CreateTime;
            return this;
        }

        public Builder SrcLng(Float SrcLng) {
            this.SrcLng = SrcLng;
            return this;
        }

        public Builder SrcLat(Float SrcLat) {
            this.SrcLat = SrcLat;
            return this;
        }

        public Builder DstLng(Float DstLng) {
            this.DstLng = DstLng;
            return this;
        }

        public Builder DstLat(Float DstLat) {
            this.DstLat = DstLat;
            return this;
        }

        public Builder EventType(Integer EventType) {
            this.EventType = EventType;
            return this;
        }

        public Builder Flag(Integer Flag) {
            this.Flag = Flag;
            return this;
        }

        public Builder Engine(String Engine) {
            this.Engine = Engine;
            return this;
        }

        public Builder MapType(String MapType) {
            this.MapType = MapType;
            return this;
        }

        public Builder MapVersion(String MapVersion) {
            this.MapVersion = MapVersion;
            return this;
        }

        public Builder Package(ByteString Package) {
            this.Package = Package;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            // checkForNulls rejects a list that contains a null element, so a null entry fails
            // here rather than during encoding.
            this.odPoints = com.squareup.wire.Message.Builder.checkForNulls(odPoints);
            return this;
        }

        public Builder routeBrief(String routeBrief) {
            this.routeBrief = routeBrief;
            return this;
        }

        /**
         * Starts from an existing message so a changed copy can be built. super(message) lets the
         * base builder take over that message's unknown fields, and a null message leaves every
         * field null.
         */
        public Builder(SaveRouteInfo message) {
            super(message);
            if (message != null) {
                this.RouteId = message.RouteId;
                this.LastRouteId = message.LastRouteId;
                this.CreateTime = message.CreateTime;
                this.SrcLng = message.SrcLng;
                this.SrcLat = message.SrcLat;
                this.DstLng = message.DstLng;
                this.DstLat = message.DstLat;
                this.EventType = message.EventType;
                this.Flag = message.Flag;
                this.Engine = message.Engine;
                this.MapType = message.MapType;
                this.MapVersion = message.MapVersion;
                this.Package = message.Package;
                this.orderStage = message.orderStage;
                // Takes a fresh list instead of the message's immutable one, so the builder can
                // hold and replace the points without touching the source message.
                this.odPoints = SaveRouteInfo.copyOf(message.odPoints);
                this.routeBrief = message.routeBrief;
            }
        }

        @Override
        public SaveRouteInfo build() {
            // Fails if any REQUIRED-labelled field, for example RouteId or Package, is still null,
            // so build() never yields a message missing those fields.
            checkRequiredFields();
            return new SaveRouteInfo(this);
        }
    }
}
