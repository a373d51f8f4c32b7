/*
 * Carries a route result as an immutable Wire protobuf message: a required status code and
 * message, then optional route ids, geometry, link details, raw engine payloads, ETA, distance and
 * more under tags 3 to 23. A Builder collects values through chained setters. build() checks the
 * two required fields and passes everything to the private constructor, which delegates to the
 * public one. The public constructor stores its four repeated fields as immutable copies, and a
 * Builder seeded from a message copies them back into its own lists. equals and hashCode walk all
 * 23 fields in tag order.
 */
package com.didi.map.sdk.proto.driver;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class DriverOrderRouteRes extends Message {

    /**
     * None of these defaults is applied by the constructors or the Builder; an unset field stays
     * null in the message.
     */
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";

    public static final List<Long> DEFAULT_ROUTEIDS = Collections.emptyList();
    public static final List<DiffGeoPoints> DEFAULT_ROUTEGEOS = Collections.emptyList();

    public static final ByteString DEFAULT_ROUTEENGINERESPACK = ByteString.EMPTY;
    public static final Integer DEFAULT_CURDSTROUTEGEOINDEX = 0;
    public static final Long DEFAULT_LOGID = 0L;
    public static final List<RouteInfo> DEFAULT_LINKINFOS = Collections.emptyList();
    public static final Integer DEFAULT_NAVIFLAG = 0;
    public static final ByteString DEFAULT_MOCKTRAJ = ByteString.EMPTY;
    public static final String DEFAULT_DEBUGMSG = "";
    public static final Long DEFAULT_ROUTEDBID = 0L;

    public static final List<OdPoint> DEFAULT_ODPOINTS = Collections.emptyList();

    public static final ByteString DEFAULT_EVENT = ByteString.EMPTY;
    public static final String DEFAULT_TRACEID = "";
    /**
     * eta and distance default to -1, while every other numeric default here is 0, so a fallback
     * value for them can be told apart from a real zero.
     */
    public static final Integer DEFAULT_ETA = -1;
    public static final Integer DEFAULT_DISTANCE = -1;
    public static final Integer DEFAULT_SCTXVERSION = 0;
    public static final Boolean DEFAULT_MANDATORY = false;
    public static final Double DEFAULT_CONFIDENCE = 0.0;
    public static final ByteString DEFAULT_EXTENDDATA = ByteString.EMPTY;

    /**
     * ret and msg are the only REQUIRED fields; Builder.build() refuses to build without both.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT32)
    public final Integer ret;
    /**
     * 错误描述信息
     */
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.STRING)
    public final String msg;
    /**
     * 路线ID列表
     */
    @ProtoField(label = Label.REPEATED, tag = 3, type = Datatype.INT64)
    public final List<Long> routeIds;
    /**
     * 路线坐标列表
     */
    @ProtoField(label = Label.REPEATED, messageType = DiffGeoPoints.class, tag = 4)
    public final List<DiffGeoPoints> routeGeos;
    /**
     * 路由引擎结果包
     */
    @ProtoField(tag = 5, type = Datatype.BYTES)
    public final ByteString routeEngineResPack;
    /**
     * 当前终点在route点中的位置
     */
    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer curDstRouteGeoIndex;
    /**
     * Tag 7 is unsigned 64-bit on the wire but held in a signed Long, so values above
     * Long.MAX_VALUE appear negative here; routeDbId at tag 13 has the same range.
     */
    @ProtoField(tag = 7, type = Datatype.UINT64)
    public final Long logId;
    /**
     * link的道路信息
     */
    @ProtoField(label = Label.REPEATED, messageType = RouteInfo.class, tag = 8)
    public final List<RouteInfo> linkInfos;
    /**
     * 导航标记
     */
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer naviFlag;
    /**
     * 动态路由结果
     */
    @ProtoField(tag = 10)
    public final DynamicRouteRes dynamicRouteRes;
    /**
     * mock轨迹
     */
    @ProtoField(tag = 11, type = Datatype.BYTES)
    public final ByteString mocktraj;
    /**
     * 调试信息
     */
    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String debugMsg;
    /**
     * 当前路径id
     */
    @ProtoField(tag = 13, type = Datatype.UINT64)
    public final Long routeDbId;
    /**
     * od点列表
     */
    @ProtoField(label = Label.REPEATED, messageType = OdPoint.class, tag = 14)
    public final List<OdPoint> odPoints;
    /**
     * session信息
     */
    @ProtoField(tag = 15)
    public final SessionRes sessionRes;
    /**
     * 事件回传
     */
    @ProtoField(tag = 16, type = Datatype.BYTES)
    public final ByteString event;
    /**
     * 日志标记
     */
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String traceId;
    /**
     * 预计到达时间
     */
    @ProtoField(tag = 18, type = Datatype.INT32)
    public final Integer eta;
    /**
     * 距离
     */
    @ProtoField(tag = 19, type = Datatype.INT32)
    public final Integer distance;
    /**
     * sctx版本
     */
    @ProtoField(tag = 20, type = Datatype.INT32)
    public final Integer sctxVersion;
    /**
     * 是否强制更新
     */
    @ProtoField(tag = 21, type = Datatype.BOOL)
    public final Boolean mandatory;
    /**
     * 置信度
     */
    @ProtoField(tag = 22, type = Datatype.DOUBLE)
    public final Double confidence;
    /**
     * 路由扩展字段
     */
    @ProtoField(tag = 23, type = Datatype.BYTES)
    public final ByteString extendData;

    /**
     * Callable directly; it does not check required fields, so ret or msg can end up null this
     * way, unlike through Builder.build().
     */
    public DriverOrderRouteRes(Integer ret, String msg, List<Long> routeIds, List<DiffGeoPoints> routeGeos,
                               ByteString routeEngineResPack, Integer curDstRouteGeoIndex, Long logId,
                               List<RouteInfo> linkInfos, Integer naviFlag, DynamicRouteRes dynamicRouteRes,
                               ByteString mocktraj, String debugMsg, Long routeDbId, List<OdPoint> odPoints,
                               SessionRes sessionRes, ByteString event, String traceId, Integer eta, Integer distance,
                               Integer sctxVersion, Boolean mandatory, Double confidence, ByteString extendData) {
        this.ret = ret;
        this.msg = msg;
        // Lists go through Message.immutableCopyOf, so later changes to the caller's list do not
        // show in this message, and the stored list cannot be modified through it.
        this.routeIds = immutableCopyOf(routeIds);
        this.routeGeos = immutableCopyOf(routeGeos);
        this.routeEngineResPack = routeEngineResPack;
        this.curDstRouteGeoIndex = curDstRouteGeoIndex;
        this.logId = logId;
        this.linkInfos = immutableCopyOf(linkInfos);
        this.naviFlag = naviFlag;
        this.dynamicRouteRes = dynamicRouteRes;
        this.mocktraj = mocktraj;
        this.debugMsg = debugMsg;
        this.routeDbId = routeDbId;
        this.odPoints = immutableCopyOf(odPoints);
        this.sessionRes = sessionRes;
        this.event = event;
        this.traceId = traceId;
        this.eta = eta;
        this.distance = distance;
        this.sctxVersion = sctxVersion;
        this.mandatory = mandatory;
        this.confidence = confidence;
        this.extendData = extendData;
    }

    private DriverOrderRouteRes(Builder builder) {
        this(builder.ret, builder.msg, builder.routeIds, builder.routeGeos, builder.routeEngineResPack,
                builder.curDstRouteGeoIndex, builder.logId, builder.linkInfos, builder.naviFlag, builder.dynamicRouteRes,
                builder.mocktraj, builder.debugMsg, builder.routeDbId, builder.odPoints, builder.sessionRes,
                builder.event, builder.traceId, builder.eta, builder.distance, builder.sctxVersion,
                builder.mandatory, builder.confidence, builder.extendData);
        // Runs after the field copy so the Wire runtime receives the builder itself, not only the
        // values passed above.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof rejects null and every other message type before the cast.
        if (!(other instanceof DriverOrderRouteRes)) return false;
        DriverOrderRouteRes o = (DriverOrderRouteRes) other;
        // Fields are compared null-safely in the same order and set that hashCode uses, which
        // keeps equal messages hashing equally; list fields compare element by element.
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(routeIds, o.routeIds)
                && equals(routeGeos, o.routeGeos)
                && equals(routeEngineResPack, o.routeEngineResPack)
                && equals(curDstRouteGeoIndex, o.curDstRouteGeoIndex)
                && equals(logId, o.logId)
                && equals(linkInfos, o.linkInfos)
                && equals(naviFlag, o.naviFlag)
                && equals(dynamicRouteRes, o.dynamicRouteRes)
                && equals(mocktraj, o.mocktraj)
                && equals(debugMsg, o.debugMsg)
                && equals(routeDbId, o.routeDbId)
                && equals(odPoints, o.odPoints)
                && equals(sessionRes, o.sessionRes)
                && equals(event, o.event)
                && equals(traceId, o.traceId)
                && equals(eta, o.eta)
                && equals(distance, o.distance)
                && equals(sctxVersion, o.sctxVersion)
                && equals(mandatory, o.mandatory)
                && equals(confidence, o.confidence)
                && equals(extendData, o.extendData);
    }

    @Override
    public int hashCode() {
        // Uses the hashCode cache inherited from Message; 0 means not yet computed, so a message
        // whose hash works out to 0 is rehashed on every call.
        int result = hashCode;
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            // A null list adds 1 where a null scalar adds 0. Example: ret 1, msg null and an empty
            // routeIds give 1, then 1*37+0 = 37, then 37*37+1 = 1370, since an empty list's
            // hashCode is 1.
            result = result * 37 + (routeIds != null ? routeIds.hashCode() : 1);
            result = result * 37 + (routeGeos != null ? routeGeos.hashCode() : 1);
            result = result * 37 + (routeEngineResPack != null ? routeEngineResPack.hashCode() : 0);
            result = result * 37 + (curDstRouteGeoIndex != null ? curDstRouteGeoIndex.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            result = result * 37 + (linkInfos != null ? linkInfos.hashCode() : 1);
            result = result * 37 + (naviFlag != null ? naviFlag.hashCode() : 0);
            result = result * 37 + (dynamicRouteRes != null ? dynamicRouteRes.hashCode() : 0);
            result = result * 37 + (mocktraj != null ? mocktraj.hashCode() : 0);
            result = result * 37 + (debugMsg != null ? debugMsg.hashCode() : 0);
            result = result * 37 + (routeDbId != null ? routeDbId.hashCode() : 0);
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 1);
            result = result * 37 + (sessionRes != null ? sessionRes.hashCode() : 0);
            result = result * 37 + (event != null ? event.hashCode() : 0);
            result = result * 37 + (traceId != null ? traceId.hashCode() : 0);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (sctxVersion != null ? sctxVersion.hashCode() : 0);
            result = result * 37 + (mandatory != null ? mandatory.hashCode() : 0);
            result = result * 37 + (confidence != null ? confidence.hashCode() : 0);
            result = result * 37 + (extendData != null ? extendData.hashCode() : 0);
            // Stored only after all 23 fields are mixed in, so a partly computed value is never
            // cached.
            hashCode = result;
        }
        return result;
    }

    /**
     * Its fields are public, so assigning a list field directly skips the checkForNulls step that
     * the list setters perform.
     */
    public static final class Builder extends Message.Builder<DriverOrderRouteRes> {

        public Integer ret;
        /**
         * 错误描述信息
         */
        public String msg;
        /**
         * 路线ID列表
         */
        public List<Long> routeIds;
        /**
         * 路线坐标列表
         */
        public List<DiffGeoPoints> routeGeos;
        /**
         * 路由引擎结果包
         */
        public ByteString routeEngineResPack;
        /**
         * 当前终点在route点中的位置
         */
        public Integer curDstRouteGeoIndex;
        public Long logId;
        /**
         * link的道路信息
         */
        public List<RouteInfo> linkInfos;
        /**
         * 导航标记
         */
        public Integer naviFlag;
        /**
         * 动态路由结果
         */
        public DynamicRouteRes dynamicRouteRes;
        /**
         * mock轨迹
         */
        public ByteString mocktraj;
        /**
         * 调试信息
         */
        public String debugMsg;
        /**
         * 当前路径id
         */
        public Long routeDbId;
        /**
         * od点列表
         */
        public List<OdPoint> odPoints;
        /**
         * session信息
         */
        public SessionRes sessionRes;
        /**
         * 事件回传
         */
        public ByteString event;
        /**
         * 日志标记
         */
        public String traceId;
        /**
         * 预计到达时间
         */
        public Integer eta;
        /**
         * 距离
         */
        public Integer distance;
        /**
         * sctx版本
         */
        public Integer sctxVersion;
        /**
         * 是否强制更新
         */
        public Boolean mandatory;
        /**
         * 置信度
         */
        public Double confidence;
        /**
         * 路由扩展字段
         */
        public ByteString extendData;

        public Builder() {
        }

        /**
         * Seeds every field from an existing message so a caller can adjust a few values and build
         * again; a null message returns with all fields null.
         */
        public Builder(DriverOrderRouteRes message) {
            super(message);
            if (message == null) return;
            this.ret = message.ret;
            this.msg = message.msg;
            // Lists are taken through Message.Builder.copyOf, so edits to the builder's lists do
            // not reach the source message.
            this.routeIds = copyOf(message.routeIds);
            this.routeGeos = copyOf(message.routeGeos);
            this.routeEngineResPack = message.routeEngineResPack;
            this.curDstRouteGeoIndex = message.curDstRouteGeoIndex;
            this.logId = message.logId;
            this.linkInfos = copyOf(message.linkInfos);
            this.naviFlag = message.naviFlag;
            this.dynamicRouteRes = message.dynamicRouteRes;
            this.mocktraj = message.mocktraj;
            this.debugMsg = message.debugMsg;
            this.routeDbId = message.routeDbId;
            this.odPoints = copyOf(message.odPoints);
            this.sessionRes = message.sessionRes;
            this.event = message.event;
            this.traceId = message.traceId;
            this.eta = message.eta;
            this.distance = message.distance;
            this.sctxVersion = message.sctxVersion;
            this.mandatory = message.mandatory;
            this.confidence = message.confidence;
            this.extendData = message.extendData;
        }

        /**
         * Like every scalar setter here, stores the value unchanged, null included, and returns
         * this for chaining.
         */
        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * 错误描述信息
         */
        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * 路线ID列表
         */
        public Builder routeIds(List<Long> routeIds) {
            // checkForNulls rejects a list holding a null element when it is set rather than at
            // build time; routeGeos, linkInfos and odPoints are checked the same way.
            this.routeIds = checkForNulls(routeIds);
            return this;
        }

        /**
         * 路线坐标列表
         */
        public Builder routeGeos(List<DiffGeoPoints> routeGeos) {
            this.routeGeos = checkForNulls(routeGeos);
            return this;
        }

        /**
         * 路由引擎结果包
         */
        public Builder routeEngineResPack(ByteString routeEngineResPack) {
            this.routeEngineResPack = routeEngineResPack;
            return this;
        }

        /**
         * 当前终点在route点中的位置
         */
        public Builder curDstRouteGeoIndex(Integer curDstRouteGeoIndex) {
            this.curDstRouteGeoIndex = curDstRouteGeoIndex;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        /**
         * link的道路信息
         */
        public Builder linkInfos(List<RouteInfo> linkInfos) {
            this.linkInfos = checkForNulls(linkInfos);
            return this;
        }

        /**
         * 导航标记
         */
        public Builder naviFlag(Integer naviFlag) {
            this.naviFlag = naviFlag;
            return this;
        }

        /**
         * 动态路由结果
         */
        public Builder dynamicRouteRes(DynamicRouteRes dynamicRouteRes) {
            this.dynamicRouteRes = dynamicRouteRes;
            return this;
        }

        /**
         * mock轨迹
         */
        public Builder mocktraj(ByteString mocktraj) {
            this.mocktraj = mocktraj;
            return this;
        }

        /**
         * 调试信息
         */
        public Builder debugMsg(String debugMsg) {
            this.debugMsg = debugMsg;
            return this;
        }

        /**
         * 当前路径id
         */
        public Builder routeDbId(Long routeDbId) {
            // Encoded as unsigned 64-bit like logId, so a value past Long.MAX_VALUE has to be
            // passed as its negative two's-complement Long.
            this.routeDbId = routeDbId;
            return this;
        }

        /**
         * od点列表
         */
        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = checkForNulls(odPoints);
            return this;
        }

        /**
         * session信息
         */
        public Builder sessionRes(SessionRes sessionRes) {
            this.sessionRes = sessionRes;
            return this;
        }

        /**
         * 事件回传
         */
        public Builder event(ByteString event) {
            this.event = event;
            return this;
        }

        /**
         * 日志标记
         */
        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        /**
         * 预计到达时间
         */
        public Builder eta(Integer eta) {
            // Leaving eta unset keeps it null in the built message; build() does not fill in the
            // -1 of DEFAULT_ETA.
            this.eta = eta;
            return this;
        }

        /**
         * 距离
         */
        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        /**
         * sctx版本
         */
        public Builder sctxVersion(Integer sctxVersion) {
            this.sctxVersion = sctxVersion;
            return this;
        }

        /**
         * 是否强制更新
         */
        public Builder mandatory(Boolean mandatory) {
            this.mandatory = mandatory;
            return this;
        }

        /**
         * 置信度
         */
        public Builder confidence(Double confidence) {
            // Stored as given with no range check, so any Double reaches the message.
            this.confidence = confidence;
            return this;
        }

        /**
         * 路由扩展字段
         */
        public Builder extendData(ByteString extendData) {
            this.extendData = extendData;
            return this;
        }

        @Override
        public DriverOrderRouteRes build() {
            // Throws if ret or msg is still null, these being the only REQUIRED fields; every
            // optional field may stay null.
            checkRequiredFields();
            // The private constructor copies each field, so the built message holds its own copies
            // of the four lists and later builder edits do not change it.
            return new DriverOrderRouteRes(this);
        }
    }
}
