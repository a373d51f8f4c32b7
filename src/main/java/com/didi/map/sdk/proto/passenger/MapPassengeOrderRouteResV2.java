/*
 * Defines an immutable protobuf message for the Wire runtime, holding one passenger order route
 * response. It carries a required status code and text, two repeated lists of nested messages, a
 * driver point with index, distance, time and direction values, and assorted ids, strings, flags,
 * an enum and raw byte payloads. Callers fill the nested Builder's public fields or fluent
 * setters, then call build(). build() checks the required tags first, then hands the builder to a
 * private constructor that delegates to the public 27-argument constructor. equals and hashCode
 * cover all 27 fields in declaration order, and the hash is cached in a field inherited from
 * Message.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.BYTES;
import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.REPEATED;
import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * Every field is final and public, so an instance does not change after construction; the only
 * later write is the cached hash in hashCode().
 */
public final class MapPassengeOrderRouteResV2 extends Message {

    /**
     * None of the DEFAULT_ constants is read by this class's constructors or builder, so a field
     * that is never set stays null rather than taking these values.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";
    public static final List<RouteDetail> DEFAULT_ROUTEDETAILLIST = Collections.emptyList();
    public static final Long DEFAULT_CURROUTEID = 0L;
    /**
     * Unlike the other numeric defaults, which are zero, this one is -1.
     */
    public static final Integer DEFAULT_DRVGEOINDEX = -1;
    public static final Integer DEFAULT_DRVGEODISTANCEM = 0;
    public static final Long DEFAULT_DRVLOCTIMESTAMP = 0L;
    public static final Integer DEFAULT_DIRECTION = 0;
    public static final Long DEFAULT_LOGID = 0L;
    /**
     * The list defaults are Collections.emptyList(), which is immutable, so adding to them throws
     * UnsupportedOperationException.
     */
    public static final List<RouteMsg> DEFAULT_NAVIMSGS = Collections.emptyList();
    public static final String DEFAULT_ROUTEENGINETYPE = "";
    public static final String DEFAULT_DEBUGMSG = "";
    /**
     * The byte-string defaults are ByteString.EMPTY, a zero-length value, and not null.
     */
    public static final ByteString DEFAULT_GUIDEPOINTCOPYWRITING = ByteString.EMPTY;
    public static final Long DEFAULT_TRAFFICVERSION = 0L;
    public static final String DEFAULT_INHERITFAILEDTIPS = "";
    public static final String DEFAULT_CHOOSESRCPOIMSG = "";
    public static final Integer DEFAULT_GPBUBBLEFROMTYPE = 0;
    public static final Long DEFAULT_ROUTEDBID = 0L;
    public static final ByteString DEFAULT_ROUTEENGINERESPACK = ByteString.EMPTY;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Boolean DEFAULT_ISSUPPORTMULTIPLEROUTE = false;
    public static final ByteString DEFAULT_TRAFFICEVENT = ByteString.EMPTY;
    public static final String DEFAULT_SELECTCARDIMG = "";
    /**
     * The enum default is the UNKNOWN constant of ToastKind, and not null.
     */
    public static final ToastKind DEFAULT_TOASTKIND = ToastKind.UNKNOWN;
    public static final String DEFAULT_TOASTMSG = "";

    /**
     * Tags 1 and 2 are the only fields labelled REQUIRED; build() relies on these labels when it
     * checks the builder before constructing.
     */
    @ProtoField(tag = 1, type = INT32, label = REQUIRED)
    public final Integer ret;

    @ProtoField(tag = 2, type = STRING, label = REQUIRED)
    public final String msg;

    /**
     * A REPEATED field whose messageType names the element class RouteDetail; the list keeps its
     * wire order, and its tag 3 must stay stable for encoded data to decode.
     */
    @ProtoField(tag = 3, messageType = RouteDetail.class, label = REPEATED)
    public final List<RouteDetail> RouteDetailList;

    @ProtoField(tag = 4, type = INT64)
    public final Long curRouteId;

    @ProtoField(tag = 5, type = INT32)
    public final Integer drvGeoIndex;

    @ProtoField(tag = 6, type = INT32)
    public final Integer drvGeoDistanceM;

    /**
     * No type is given here, unlike the scalar fields, so Wire treats tag 7 as a nested message of
     * type DoublePoint; tag 24 is declared the same way.
     */
    @ProtoField(tag = 7)
    public final DoublePoint driverPoint;

    @ProtoField(tag = 8, type = INT64)
    public final Long drvLocTimestamp;

    @ProtoField(tag = 9, type = INT32)
    public final Integer direction;

    /**
     * UINT64 is stored in a signed Long, so wire values above Long.MAX_VALUE read as negative
     * numbers in Java; routeDbId at tag 19 shares this.
     */
    @ProtoField(tag = 10, type = UINT64)
    public final Long logId;

    @ProtoField(tag = 11, messageType = RouteMsg.class, label = REPEATED)
    public final List<RouteMsg> naviMsgs;

    @ProtoField(tag = 12, type = STRING)
    public final String routeEngineType;

    @ProtoField(tag = 13, type = STRING)
    public final String debugMsg;

    /**
     * BYTES fields are held as okio ByteString, which is immutable, and are not interpreted in
     * this class.
     */
    @ProtoField(tag = 14, type = BYTES)
    public final ByteString guidePointCopywriting;

    @ProtoField(tag = 15, type = INT64)
    public final Long trafficVersion;

    @ProtoField(tag = 16, type = STRING)
    public final String inheritFailedTips;

    @ProtoField(tag = 17, type = STRING)
    public final String chooseSrcPoiMsg;

    @ProtoField(tag = 18, type = INT32)
    public final Integer gpBubbleFromType;

    @ProtoField(tag = 19, type = UINT64)
    public final Long routeDbId;

    @ProtoField(tag = 20, type = BYTES)
    public final ByteString routeEngineResPack;

    @ProtoField(tag = 21, type = INT64)
    public final Long groupId;

    @ProtoField(tag = 22, type = BOOL)
    public final Boolean isSupportMultipleRoute;

    @ProtoField(tag = 23, type = BYTES)
    public final ByteString trafficEvent;

    @ProtoField(tag = 24)
    public final DriverSwitchStatus driverSwitchStatus;

    @ProtoField(tag = 25, type = STRING)
    public final String selectCardImg;

    /**
     * The type is written as Datatype.ENUM with its qualifier, since ENUM is not among the static
     * imports at the top of the file.
     */
    @ProtoField(tag = 26, type = Datatype.ENUM)
    public final ToastKind toastKind;

    @ProtoField(tag = 27, type = STRING)
    public final String toastMsg;

    /**
     * Assigns the arguments in tag order, 1 to 27; the two repeated fields pass through
     * immutableCopyOf while each other argument is stored exactly as given, null included.
     */
    public MapPassengeOrderRouteResV2(Integer ret, String msg, List<RouteDetail> RouteDetailList, Long curRouteId, Integer drvGeoIndex, Integer drvGeoDistanceM, DoublePoint driverPoint, Long drvLocTimestamp, Integer direction, Long logId, List<RouteMsg> naviMsgs, String routeEngineType, String debugMsg, ByteString guidePointCopywriting, Long trafficVersion, String inheritFailedTips, String chooseSrcPoiMsg, Integer gpBubbleFromType, Long routeDbId, ByteString routeEngineResPack, Long groupId, Boolean isSupportMultipleRoute, ByteString trafficEvent, DriverSwitchStatus driverSwitchStatus, String selectCardImg, ToastKind toastKind, String toastMsg) {
        this.ret = ret;
        this.msg = msg;
        // Routing lists through immutableCopyOf is what lets a final List field stand for fixed
        // message content; naviMsgs at tag 11 gets the same treatment.
        this.RouteDetailList = immutableCopyOf(RouteDetailList);
        this.curRouteId = curRouteId;
        this.drvGeoIndex = drvGeoIndex;
        this.drvGeoDistanceM = drvGeoDistanceM;
        this.driverPoint = driverPoint;
        this.drvLocTimestamp = drvLocTimestamp;
        this.direction = direction;
        this.logId = logId;
        this.naviMsgs = immutableCopyOf(naviMsgs);
        this.routeEngineType = routeEngineType;
        this.debugMsg = debugMsg;
        this.guidePointCopywriting = guidePointCopywriting;
        this.trafficVersion = trafficVersion;
        this.inheritFailedTips = inheritFailedTips;
        this.chooseSrcPoiMsg = chooseSrcPoiMsg;
        this.gpBubbleFromType = gpBubbleFromType;
        this.routeDbId = routeDbId;
        this.routeEngineResPack = routeEngineResPack;
        this.groupId = groupId;
        this.isSupportMultipleRoute = isSupportMultipleRoute;
        this.trafficEvent = trafficEvent;
        this.driverSwitchStatus = driverSwitchStatus;
        this.selectCardImg = selectCardImg;
        this.toastKind = toastKind;
        this.toastMsg = toastMsg;
    }

    /**
     * Used only by Builder.build(), after checkRequiredFields() has run, so ret and msg have
     * passed that check by the time this runs.
     */
    private MapPassengeOrderRouteResV2(Builder builder) {
        // The argument order must match the public constructor's parameter list exactly; swapping
        // two of the Long or String arguments would still compile and silently misplace values.
        this(builder.ret, builder.msg, builder.RouteDetailList, builder.curRouteId, builder.drvGeoIndex, builder.drvGeoDistanceM, builder.driverPoint, builder.drvLocTimestamp, builder.direction, builder.logId, builder.naviMsgs, builder.routeEngineType, builder.debugMsg, builder.guidePointCopywriting, builder.trafficVersion, builder.inheritFailedTips, builder.chooseSrcPoiMsg, builder.gpBubbleFromType, builder.routeDbId, builder.routeEngineResPack, builder.groupId, builder.isSupportMultipleRoute, builder.trafficEvent, builder.driverSwitchStatus, builder.selectCardImg, builder.toastKind, builder.toastMsg);
        // Java requires the this(...) call to come first, so the builder is recorded with the
        // Message base only after all fields are assigned.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // The identity check is a shortcut; the instanceof check also returns false for null,
        // since the class is final and has no subclasses.
        if (other == this) return true;
        if (!(other instanceof MapPassengeOrderRouteResV2)) return false;
        MapPassengeOrderRouteResV2 o = (MapPassengeOrderRouteResV2) other;
        // Uses the equals(Object, Object) helper inherited from Message for each field, comparing
        // all 27 fields in declaration order and stopping at the first mismatch.
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(RouteDetailList, o.RouteDetailList)
                && equals(curRouteId, o.curRouteId)
                && equals(drvGeoIndex, o.drvGeoIndex)
                && equals(drvGeoDistanceM, o.drvGeoDistanceM)
                && equals(driverPoint, o.driverPoint)
                && equals(drvLocTimestamp, o.drvLocTimestamp)
                && equals(direction, o.direction)
                && equals(logId, o.logId)
                && equals(naviMsgs, o.naviMsgs)
                && equals(routeEngineType, o.routeEngineType)
                && equals(debugMsg, o.debugMsg)
                && equals(guidePointCopywriting, o.guidePointCopywriting)
                && equals(trafficVersion, o.trafficVersion)
                && equals(inheritFailedTips, o.inheritFailedTips)
                && equals(chooseSrcPoiMsg, o.chooseSrcPoiMsg)
                && equals(gpBubbleFromType, o.gpBubbleFromType)
                && equals(routeDbId, o.routeDbId)
                && equals(routeEngineResPack, o.routeEngineResPack)
                && equals(groupId, o.groupId)
                && equals(isSupportMultipleRoute, o.isSupportMultipleRoute)
                && equals(trafficEvent, o.trafficEvent)
                && equals(driverSwitchStatus, o.driverSwitchStatus)
                && equals(selectCardImg, o.selectCardImg)
                && equals(toastKind, o.toastKind)
                && equals(toastMsg, o.toastMsg);
    }

    @Override
    public int hashCode() {
        // hashCode is a field inherited from Message that starts at zero; zero means not yet
        // computed, so a message whose real hash is 0 recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash; for
            // example ret = 1 and msg = "" give 1, then 1 * 37 + 0 = 37, because an empty String
            // hashes to 0.
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            // A null list adds 1 instead of 0, the same as at tag 11; every other null field adds
            // 0.
            result = result * 37 + (RouteDetailList != null ? RouteDetailList.hashCode() : 1);
            result = result * 37 + (curRouteId != null ? curRouteId.hashCode() : 0);
            result = result * 37 + (drvGeoIndex != null ? drvGeoIndex.hashCode() : 0);
            result = result * 37 + (drvGeoDistanceM != null ? drvGeoDistanceM.hashCode() : 0);
            result = result * 37 + (driverPoint != null ? driverPoint.hashCode() : 0);
            result = result * 37 + (drvLocTimestamp != null ? drvLocTimestamp.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            result = result * 37 + (naviMsgs != null ? naviMsgs.hashCode() : 1);
            result = result * 37 + (routeEngineType != null ? routeEngineType.hashCode() : 0);
            result = result * 37 + (debugMsg != null ? debugMsg.hashCode() : 0);
            result = result * 37 + (guidePointCopywriting != null ? guidePointCopywriting.hashCode() : 0);
            result = result * 37 + (trafficVersion != null ? trafficVersion.hashCode() : 0);
            result = result * 37 + (inheritFailedTips != null ? inheritFailedTips.hashCode() : 0);
            result = result * 37 + (chooseSrcPoiMsg != null ? chooseSrcPoiMsg.hashCode() : 0);
            result = result * 37 + (gpBubbleFromType != null ? gpBubbleFromType.hashCode() : 0);
            result = result * 37 + (routeDbId != null ? routeDbId.hashCode() : 0);
            result = result * 37 + (routeEngineResPack != null ? routeEngineResPack.hashCode() : 0);
            result = result * 37 + (groupId != null ? groupId.hashCode() : 0);
            result = result * 37 + (isSupportMultipleRoute != null ? isSupportMultipleRoute.hashCode() : 0);
            result = result * 37 + (trafficEvent != null ? trafficEvent.hashCode() : 0);
            result = result * 37 + (driverSwitchStatus != null ? driverSwitchStatus.hashCode() : 0);
            result = result * 37 + (selectCardImg != null ? selectCardImg.hashCode() : 0);
            result = result * 37 + (toastKind != null ? toastKind.hashCode() : 0);
            result = result * 37 + (toastMsg != null ? toastMsg.hashCode() : 0);
            // Stores the result for later calls; the write is unsynchronized, but concurrent
            // callers compute the same value from final fields.
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable builder whose public fields mirror the message one to one; it can be filled by
     * direct field writes, by the fluent setters, or by copying an existing message.
     */
    public static final class Builder extends Message.Builder<MapPassengeOrderRouteResV2> {

        public Integer ret;
        public String msg;
        public List<RouteDetail> RouteDetailList;
        public Long curRouteId;
        public Integer drvGeoIndex;
        public Integer drvGeoDistanceM;
        public DoublePoint driverPoint;
        public Long drvLocTimestamp;
        public Integer direction;
        public Long logId;
        public List<RouteMsg> naviMsgs;
        public String routeEngineType;
        public String debugMsg;
        public ByteString guidePointCopywriting;
        public Long trafficVersion;
        public String inheritFailedTips;
        public String chooseSrcPoiMsg;
        public Integer gpBubbleFromType;
        public Long routeDbId;
        public ByteString routeEngineResPack;
        public Long groupId;
        public Boolean isSupportMultipleRoute;
        public ByteString trafficEvent;
        public DriverSwitchStatus driverSwitchStatus;
        public String selectCardImg;
        public ToastKind toastKind;
        public String toastMsg;

        /**
         * Starts with every field null, so build() would not pass the required check until ret and
         * msg are set.
         */
        public Builder() {
            super();
        }

        /**
         * Copies each field from an existing message so callers can change a few values and build
         * a new instance; the message itself is left as it is.
         */
        public Builder(MapPassengeOrderRouteResV2 message) {
            super(message);
            // A null message still reaches the super constructor first, and then leaves every
            // field null, the same as the no-argument builder.
            if (message == null) return;
            this.ret = message.ret;
            this.msg = message.msg;
            // The lists go through copyOf while the other fields are shared references; those
            // others are immutable boxed values, Strings, ByteStrings or enums, or nested
            // messages.
            this.RouteDetailList = copyOf(message.RouteDetailList);
            this.curRouteId = message.curRouteId;
            this.drvGeoIndex = message.drvGeoIndex;
            this.drvGeoDistanceM = message.drvGeoDistanceM;
            this.driverPoint = message.driverPoint;
            this.drvLocTimestamp = message.drvLocTimestamp;
            this.direction = message.direction;
            this.logId = message.logId;
            this.naviMsgs = copyOf(message.naviMsgs);
            this.routeEngineType = message.routeEngineType;
            this.debugMsg = message.debugMsg;
            this.guidePointCopywriting = message.guidePointCopywriting;
            this.trafficVersion = message.trafficVersion;
            this.inheritFailedTips = message.inheritFailedTips;
            this.chooseSrcPoiMsg = message.chooseSrcPoiMsg;
            this.gpBubbleFromType = message.gpBubbleFromType;
            this.routeDbId = message.routeDbId;
            this.routeEngineResPack = message.routeEngineResPack;
            this.groupId = message.groupId;
            this.isSupportMultipleRoute = message.isSupportMultipleRoute;
            this.trafficEvent = message.trafficEvent;
            this.driverSwitchStatus = message.driverSwitchStatus;
            this.selectCardImg = message.selectCardImg;
            this.toastKind = message.toastKind;
            this.toastMsg = message.toastMsg;
        }

        /**
         * Each setter assigns one field and returns this, so calls can be chained, for example new
         * Builder().ret(0).msg("").build().
         */
        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Unlike the scalar setters, the list setters pass their argument through checkForNulls
         * before storing it; writing the public field directly bypasses that call.
         */
        public Builder RouteDetailList(List<RouteDetail> RouteDetailList) {
            this.RouteDetailList = checkForNulls(RouteDetailList);
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
            return this;
        }

        public Builder drvGeoIndex(Integer drvGeoIndex) {
            this.drvGeoIndex = drvGeoIndex;
            return this;
        }

        public Builder drvGeoDistanceM(Integer drvGeoDistanceM) {
            this.drvGeoDistanceM = drvGeoDistanceM;
            return this;
        }

        public Builder driverPoint(DoublePoint driverPoint) {
            this.driverPoint = driverPoint;
            return this;
        }

        public Builder drvLocTimestamp(Long drvLocTimestamp) {
            this.drvLocTimestamp = drvLocTimestamp;
            return this;
        }

        public Builder direction(Integer direction) {
            this.direction = direction;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        /**
         * Same rule as RouteDetailList: the list is checked for null elements here but not copied
         * by this class.
         */
        public Builder naviMsgs(List<RouteMsg> naviMsgs) {
            this.naviMsgs = checkForNulls(naviMsgs);
            return this;
        }

        public Builder routeEngineType(String routeEngineType) {
            this.routeEngineType = routeEngineType;
            return this;
        }

        public Builder debugMsg(String debugMsg) {
            this.debugMsg = debugMsg;
            return this;
        }

        public Builder guidePointCopywriting(ByteString guidePointCopywriting) {
            this.guidePointCopywriting = guidePointCopywriting;
            return this;
        }

        public Builder trafficVersion(Long trafficVersion) {
            this.trafficVersion = trafficVersion;
            return this;
        }

        public Builder inheritFailedTips(String inheritFailedTips) {
            this.inheritFailedTips = inheritFailedTips;
            return this;
        }

        public Builder chooseSrcPoiMsg(String chooseSrcPoiMsg) {
            this.chooseSrcPoiMsg = chooseSrcPoiMsg;
            return this;
        }

        public Builder gpBubbleFromType(Integer gpBubbleFromType) {
            this.gpBubbleFromType = gpBubbleFromType;
            return this;
        }

        public Builder routeDbId(Long routeDbId) {
            this.routeDbId = routeDbId;
            return this;
        }

        public Builder routeEngineResPack(ByteString routeEngineResPack) {
            this.routeEngineResPack = routeEngineResPack;
            return this;
        }

        public Builder groupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder isSupportMultipleRoute(Boolean isSupportMultipleRoute) {
            this.isSupportMultipleRoute = isSupportMultipleRoute;
            return this;
        }

        public Builder trafficEvent(ByteString trafficEvent) {
            this.trafficEvent = trafficEvent;
            return this;
        }

        public Builder driverSwitchStatus(DriverSwitchStatus driverSwitchStatus) {
            this.driverSwitchStatus = driverSwitchStatus;
            return this;
        }

        public Builder selectCardImg(String selectCardImg) {
            this.selectCardImg = selectCardImg;
            return this;
        }

        /**
         * Any ToastKind constant, or null, is accepted; nothing here checks it against
         * DEFAULT_TOASTKIND.
         */
        public Builder toastKind(ToastKind toastKind) {
            this.toastKind = toastKind;
            return this;
        }

        public Builder toastMsg(String toastMsg) {
            this.toastMsg = toastMsg;
            return this;
        }

        /**
         * Each call builds a new message from the builder's current field values, so one builder
         * can produce several messages as its fields change in between.
         */
        @Override
        public MapPassengeOrderRouteResV2 build() {
            // Must run before construction: it checks the REQUIRED fields, ret and msg, so a
            // builder missing either never reaches the private constructor.
            checkRequiredFields();
            return new MapPassengeOrderRouteResV2(this);
        }
    }

}
