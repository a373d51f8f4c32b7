/*
 * Holds 24 optional switch values as an immutable Wire protobuf message, where each field's
 * ProtoField tag and datatype tell the Wire base class how to encode and decode it. Callers fill
 * the nested Builder through its chained setters or public fields, then call build(). build()
 * hands the builder to a private constructor that copies every value in one step. equals and
 * hashCode cover all 24 fields, and the hash is cached in the inherited hashCode field, which
 * works because no field can change after construction. The DEFAULT_ constants are never applied
 * by the constructors or the builder, so an unset field stays null.
 */
package com.didi.hawiinav.v2.pb.navi_api_proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SwitchInfo extends Message {

    public static final Integer DEFAULT_NGVERSION = 5;
    /**
     * From here on, each integer default is defined as the integer default above it, so they form
     * one chain that ends at this literal 0. For example, DEFAULT_FUNCMODE resolves through
     * NGPACKSTRATEGY, PARKVERSION, VECTOR, NGFLAG, MULTI, CAMERADISPLAY, DIAUPGRADE and FBROADNAME
     * to FISHBONE, which is 0. DEFAULT_NGVERSION is the only integer default that is not 0, and
     * changing DEFAULT_FISHBONE would change every integer default that follows it.
     */
    public static final Integer DEFAULT_FISHBONE = 0;
    public static final Integer DEFAULT_FBROADNAME = DEFAULT_FISHBONE;
    public static final Integer DEFAULT_DIAUPGRADE = DEFAULT_FBROADNAME;
    public static final Integer DEFAULT_CAMERADISPLAY = DEFAULT_DIAUPGRADE;
    public static final Integer DEFAULT_MULTI = DEFAULT_CAMERADISPLAY;
    public static final Integer DEFAULT_NGFLAG = DEFAULT_MULTI;
    public static final String DEFAULT_PROTOCOL = "";
    public static final String DEFAULT_MRTEST = "";
    public static final Integer DEFAULT_VECTOR = DEFAULT_NGFLAG;
    /**
     * DEFAULT_NEEDMJO is the only Boolean default that is true. DEFAULT_NEEDMISSION starts a
     * second chain: every later Boolean default, from NEEDTRAFFICEVENT through NEEDBESTJAMROUTE,
     * refers back to it, so they are all false and would all follow a change to it.
     */
    public static final Boolean DEFAULT_NEEDMJO = true;
    public static final Boolean DEFAULT_NEEDMISSION = false;
    public static final Boolean DEFAULT_NEEDTRAFFICEVENT = DEFAULT_NEEDMISSION;
    public static final Boolean DEFAULT_ISFORCEDYAW = DEFAULT_NEEDTRAFFICEVENT;
    public static final Integer DEFAULT_PARKVERSION = DEFAULT_VECTOR;
    public static final Boolean DEFAULT_NEEDFUTUREETA = DEFAULT_ISFORCEDYAW;
    public static final Boolean DEFAULT_NEEDFUTURETRAFFIC = DEFAULT_NEEDFUTUREETA;
    public static final Integer DEFAULT_NGPACKSTRATEGY = DEFAULT_PARKVERSION;
    public static final Boolean DEFAULT_NEEDRECOMMENDGP = DEFAULT_NEEDFUTURETRAFFIC;
    public static final Boolean DEFAULT_ISFIRSTYAW = DEFAULT_NEEDRECOMMENDGP;
    public static final Boolean DEFAULT_NEEDBUBBLEINFO = DEFAULT_ISFIRSTYAW;
    public static final Boolean DEFAULT_NEEDRISKROAD = DEFAULT_NEEDBUBBLEINFO;
    public static final Boolean DEFAULT_NEEDBESTJAMROUTE = DEFAULT_NEEDRISKROAD;
    public static final Integer DEFAULT_FUNCMODE = DEFAULT_NGPACKSTRATEGY;

    /**
     * The tag number, not the field's position in the class, identifies this value in the encoded
     * bytes, so renumbering a tag breaks exchange with anything that uses the old number. The
     * field is null when the value was never set or was absent from the decoded input.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ngVersion;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer fishbone;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer fbRoadname;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer diaUpgrade;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer cameraDisplay;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer multi;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer ngFlag;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String protocol;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String mrTest;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer vector;

    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public final Boolean needMjo;

    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public final Boolean needMission;

    @ProtoField(tag = 13, type = Message.Datatype.BOOL)
    public final Boolean needTrafficEvent;

    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
    public final Boolean isForcedYaw;

    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer parkVersion;

    @ProtoField(tag = 16, type = Message.Datatype.BOOL)
    public final Boolean needFutureEta;

    @ProtoField(tag = 17, type = Message.Datatype.BOOL)
    public final Boolean needFutureTraffic;

    @ProtoField(tag = 18, type = Message.Datatype.INT32)
    public final Integer ngPackStrategy;

    @ProtoField(tag = 19, type = Message.Datatype.BOOL)
    public final Boolean needRecommendGp;

    @ProtoField(tag = 20, type = Message.Datatype.BOOL)
    public final Boolean isFirstYaw;

    @ProtoField(tag = 21, type = Message.Datatype.BOOL)
    public final Boolean needBubbleInfo;

    @ProtoField(tag = 22, type = Message.Datatype.BOOL)
    public final Boolean needRiskRoad;

    @ProtoField(tag = 23, type = Message.Datatype.BOOL)
    public final Boolean needBestJamRoute;

    /**
     * The tag here is 25 rather than 24. Since the tag is what is written to the wire, funcMode
     * must keep 25 even though it directly follows the tag 23 field in the class.
     */
    @ProtoField(tag = 25, type = Message.Datatype.INT32)
    public final Integer funcMode;

    /**
     * Stores each argument as given, nulls included, with no defaulting or checks. The argument
     * order follows the field declaration order, ending with funcMode.
     */
    public SwitchInfo(Integer ngVersion, Integer fishbone, Integer fbRoadname, Integer diaUpgrade, Integer cameraDisplay, Integer multi, Integer ngFlag, String protocol, String mrTest, Integer vector, Boolean needMjo, Boolean needMission, Boolean needTrafficEvent, Boolean isForcedYaw, Integer parkVersion, Boolean needFutureEta, Boolean needFutureTraffic, Integer ngPackStrategy, Boolean needRecommendGp, Boolean isFirstYaw, Boolean needBubbleInfo, Boolean needRiskRoad, Boolean needBestJamRoute, Integer funcMode) {
        this.ngVersion = ngVersion;
        this.fishbone = fishbone;
        this.fbRoadname = fbRoadname;
        this.diaUpgrade = diaUpgrade;
        this.cameraDisplay = cameraDisplay;
        this.multi = multi;
        this.ngFlag = ngFlag;
        this.protocol = protocol;
        this.mrTest = mrTest;
        this.vector = vector;
        this.needMjo = needMjo;
        this.needMission = needMission;
        this.needTrafficEvent = needTrafficEvent;
        this.isForcedYaw = isForcedYaw;
        this.parkVersion = parkVersion;
        this.needFutureEta = needFutureEta;
        this.needFutureTraffic = needFutureTraffic;
        this.ngPackStrategy = ngPackStrategy;
        this.needRecommendGp = needRecommendGp;
        this.isFirstYaw = isFirstYaw;
        this.needBubbleInfo = needBubbleInfo;
        this.needRiskRoad = needRiskRoad;
        this.needBestJamRoute = needBestJamRoute;
        this.funcMode = funcMode;
    }

    /**
     * Used only by Builder.build(). After the 24 values are copied, setBuilder lets the Message
     * base class take over state the builder keeps outside these fields, such as unknown fields
     * read from input.
     */
    private SwitchInfo(Builder builder) {
        this(builder.ngVersion, builder.fishbone, builder.fbRoadname, builder.diaUpgrade, builder.cameraDisplay, builder.multi, builder.ngFlag, builder.protocol, builder.mrTest, builder.vector, builder.needMjo, builder.needMission, builder.needTrafficEvent, builder.isForcedYaw, builder.parkVersion, builder.needFutureEta, builder.needFutureTraffic, builder.ngPackStrategy, builder.needRecommendGp, builder.isFirstYaw, builder.needBubbleInfo, builder.needRiskRoad, builder.needBestJamRoute, builder.funcMode);
        setBuilder(builder);
    }

    /**
     * Two messages are equal only when all 24 fields match pairwise through the two-argument
     * equals inherited from Message, where a field that is null on both sides counts as a match.
     * The instanceof test also sends a null argument to false.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
		if (!(obj instanceof SwitchInfo)) {
            return false;
        }
        SwitchInfo o = (SwitchInfo) obj;
        return equals(this.ngVersion, o.ngVersion) && equals(this.fishbone, o.fishbone) && equals(this.fbRoadname, o.fbRoadname) && equals(this.diaUpgrade, o.diaUpgrade) && equals(this.cameraDisplay, o.cameraDisplay) && equals(this.multi, o.multi) && equals(this.ngFlag, o.ngFlag) && equals(this.protocol, o.protocol) && equals(this.mrTest, o.mrTest) && equals(this.vector, o.vector) && equals(this.needMjo, o.needMjo) && equals(this.needMission, o.needMission) && equals(this.needTrafficEvent, o.needTrafficEvent) && equals(this.isForcedYaw, o.isForcedYaw) && equals(this.parkVersion, o.parkVersion) && equals(this.needFutureEta, o.needFutureEta) && equals(this.needFutureTraffic, o.needFutureTraffic) && equals(this.ngPackStrategy, o.ngPackStrategy) && equals(this.needRecommendGp, o.needRecommendGp) && equals(this.isFirstYaw, o.isFirstYaw) && equals(this.needBubbleInfo, o.needBubbleInfo) && equals(this.needRiskRoad, o.needRiskRoad) && equals(this.needBestJamRoute, o.needBestJamRoute) && equals(this.funcMode, o.funcMode);
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
     * message whose hash really comes out 0, such as one with every field null, is therefore
     * rehashed on each call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // hashCode, i and fieldHash take turns as the accumulator and the current-field slot. The
        // result is still the plain recurrence h = h * 37 + fieldHash over the 24 fields in
        // declaration order, starting from the ngVersion hash. A null field counts as 0, a Boolean
        // adds 1231 for true or 1237 for false, and int overflow wraps silently.
        int hashCode;
        int i;
        int fieldHash = 0;
        if (this.ngVersion != null) {
            hashCode = this.ngVersion.hashCode();
        } else {
            hashCode = 0;
        }
        if (this.fishbone != null) {
            i = this.fishbone.hashCode();
        } else {
            i = 0;
        }
        // After fishbone, the partial value is (ngVersion * 37 + fishbone) * 37. For ngVersion 5
        // and fishbone 0 that is (185 + 0) * 37 = 6845, and fbRoadname's hash is added next.
        i = (i + (hashCode * 37)) * 37;
        if (this.fbRoadname != null) {
            // fieldHash was initialised to 0, so a null fbRoadname needs no else branch here. The
            // later fields do need one, because by then fieldHash holds an earlier field's hash.
            fieldHash = this.fbRoadname.hashCode();
        }
        hashCode = (i + fieldHash) * 37;
        if (this.diaUpgrade != null) {
            fieldHash = this.diaUpgrade.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.cameraDisplay != null) {
            fieldHash = this.cameraDisplay.hashCode();
        } else {
            fieldHash = 0;
        }
        i = (hashCode + fieldHash) * 37;
        if (this.multi != null) {
            hashCode = this.multi.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.ngFlag != null) {
            fieldHash = this.ngFlag.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.protocol != null) {
            fieldHash = this.protocol.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.mrTest != null) {
            fieldHash = this.mrTest.hashCode();
        } else {
            fieldHash = 0;
        }
        i = (hashCode + fieldHash) * 37;
        if (this.vector != null) {
            hashCode = this.vector.hashCode();
        } else {
            hashCode = 0;
        }
        i = (hashCode + i) * 37;
        if (this.needMjo != null) {
            hashCode = this.needMjo.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.needMission != null) {
            i = this.needMission.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.needTrafficEvent != null) {
            hashCode = this.needTrafficEvent.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.isForcedYaw != null) {
            i = this.isForcedYaw.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.parkVersion != null) {
            hashCode = this.parkVersion.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.needFutureEta != null) {
            i = this.needFutureEta.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.needFutureTraffic != null) {
            hashCode = this.needFutureTraffic.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.ngPackStrategy != null) {
            i = this.ngPackStrategy.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.needRecommendGp != null) {
            hashCode = this.needRecommendGp.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.isFirstYaw != null) {
            i = this.isFirstYaw.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.needBubbleInfo != null) {
            hashCode = this.needBubbleInfo.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.needRiskRoad != null) {
            i = this.needRiskRoad.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.needBestJamRoute != null) {
            hashCode = this.needBestJamRoute.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode + i) * 37;
        if (this.funcMode != null) {
            fieldHash = this.funcMode.hashCode();
        } else {
            fieldHash = 0;
        }
        // funcMode is added without a final multiply by 37, as the recurrence requires for its
        // last term. A message with only ngVersion 5 set therefore hashes to 5 * 37^23, wrapped to
        // a signed 32-bit int.
        result = hashCode + fieldHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Mutable counterpart of the message. Its public fields start null and may be set directly or
     * through the chained setters. build() snapshots them into a new SwitchInfo, so later changes
     * to the builder never reach messages already built.
     */
    public static final class Builder extends Message.Builder<SwitchInfo> {
        public Integer ngVersion;
        public Integer fishbone;
        public Integer fbRoadname;
        public Integer diaUpgrade;
        public Integer cameraDisplay;
        public Integer multi;
        public Integer ngFlag;
        public String protocol;
        public String mrTest;
        public Integer vector;
        public Boolean needMjo;
        public Boolean needMission;
        public Boolean needTrafficEvent;
        public Boolean isForcedYaw;
        public Integer parkVersion;
        public Boolean needFutureEta;
        public Boolean needFutureTraffic;
        public Integer ngPackStrategy;
        public Boolean needRecommendGp;
        public Boolean isFirstYaw;
        public Boolean needBubbleInfo;
        public Boolean needRiskRoad;
        public Boolean needBestJamRoute;
        public Integer funcMode;

        public Builder() {
        }

        /**
         * When message is null the copy below is skipped, and all 24 fields stay null as with the
         * no-argument constructor. Otherwise each field is copied by reference, which is enough
         * because Integer, Boolean and String values cannot change.
         */
        public Builder(SwitchInfo message) {
            super(message);
            if (message != null) {
                this.ngVersion = message.ngVersion;
                this.fishbone = message.fishbone;
                this.fbRoadname = message.fbRoadname;
                this.diaUpgrade = message.diaUpgrade;
                this.cameraDisplay = message.cameraDisplay;
                this.multi = message.multi;
                this.ngFlag = message.ngFlag;
                this.protocol = message.protocol;
                this.mrTest = message.mrTest;
                this.vector = message.vector;
                this.needMjo = message.needMjo;
                this.needMission = message.needMission;
                this.needTrafficEvent = message.needTrafficEvent;
                this.isForcedYaw = message.isForcedYaw;
                this.parkVersion = message.parkVersion;
                this.needFutureEta = message.needFutureEta;
                this.needFutureTraffic = message.needFutureTraffic;
                this.ngPackStrategy = message.ngPackStrategy;
                this.needRecommendGp = message.needRecommendGp;
                this.isFirstYaw = message.isFirstYaw;
                this.needBubbleInfo = message.needBubbleInfo;
                this.needRiskRoad = message.needRiskRoad;
                this.needBestJamRoute = message.needBestJamRoute;
                this.funcMode = message.funcMode;
            }
        }

        /**
         * Every setter stores its argument unchecked and returns this, so calls can be chained
         * before build(). Passing null un-sets a value, for example one copied in from an earlier
         * message.
         */
        public Builder ngVersion(Integer ngVersion) {
            this.ngVersion = ngVersion;
            return this;
        }

        public Builder fishbone(Integer fishbone) {
            this.fishbone = fishbone;
            return this;
        }

        public Builder fbRoadname(Integer fbRoadname) {
            this.fbRoadname = fbRoadname;
            return this;
        }

        public Builder diaUpgrade(Integer diaUpgrade) {
            this.diaUpgrade = diaUpgrade;
            return this;
        }

        public Builder cameraDisplay(Integer cameraDisplay) {
            this.cameraDisplay = cameraDisplay;
            return this;
        }

        public Builder multi(Integer multi) {
            this.multi = multi;
            return this;
        }

        public Builder ngFlag(Integer ngFlag) {
            this.ngFlag = ngFlag;
            return this;
        }

        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder mrTest(String mrTest) {
            this.mrTest = mrTest;
            return this;
        }

        public Builder vector(Integer vector) {
            this.vector = vector;
            return this;
        }

        /**
         * Leaving needMjo unset yields null in the built message, not the true of DEFAULT_NEEDMJO,
         * since nothing in the builder applies the defaults.
         */
        public Builder needMjo(Boolean needMjo) {
            this.needMjo = needMjo;
            return this;
        }

        public Builder needMission(Boolean needMission) {
            this.needMission = needMission;
            return this;
        }

        public Builder needTrafficEvent(Boolean needTrafficEvent) {
            this.needTrafficEvent = needTrafficEvent;
            return this;
        }

        public Builder isForcedYaw(Boolean isForcedYaw) {
            this.isForcedYaw = isForcedYaw;
            return this;
        }

        public Builder parkVersion(Integer parkVersion) {
            this.parkVersion = parkVersion;
            return this;
        }

        public Builder needFutureEta(Boolean needFutureEta) {
            this.needFutureEta = needFutureEta;
            return this;
        }

        public Builder needFutureTraffic(Boolean needFutureTraffic) {
            this.needFutureTraffic = needFutureTraffic;
            return this;
        }

        public Builder ngPackStrategy(Integer ngPackStrategy) {
            this.ngPackStrategy = ngPackStrategy;
            return this;
        }

        public Builder needRecommendGp(Boolean needRecommendGp) {
            this.needRecommendGp = needRecommendGp;
            return this;
        }

        public Builder isFirstYaw(Boolean isFirstYaw) {
            this.isFirstYaw = isFirstYaw;
            return this;
        }

        public Builder needBubbleInfo(Boolean needBubbleInfo) {
            this.needBubbleInfo = needBubbleInfo;
            return this;
        }

        public Builder needRiskRoad(Boolean needRiskRoad) {
            this.needRiskRoad = needRiskRoad;
            return this;
        }

        public Builder needBestJamRoute(Boolean needBestJamRoute) {
            this.needBestJamRoute = needBestJamRoute;
            return this;
        }

        public Builder funcMode(Integer funcMode) {
            this.funcMode = funcMode;
            return this;
        }

        /**
         * Performs no required-field or range checks. The builder can be reused, and each call
         * yields a separate message holding the builder's current values.
         */
        public SwitchInfo build() {
            return new SwitchInfo(this);
        }
    }
}
