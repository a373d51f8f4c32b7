/*
 * Defines an immutable Wire protobuf message with sixteen fields: two single 64-bit values (inlink
 * and outlink), six repeated lists of 64-bit values, five integers and three strings. Instances
 * are made through the nested Builder, which collects values in public mutable fields and passes
 * them in order to the public constructor. The constructor stores the list fields through
 * immutableCopyOf. equals compares all sixteen fields, and hashCode folds them into a value cached
 * in the inherited hashCode field. A Builder can also be seeded from an existing message to
 * produce a modified copy.
 */
package com.didi.hawiinav.core.enlarge;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class CrossServerRequest extends Message {

    /**
     * There is one default constant per field, sixteen in all; the numeric defaults are zero, and
     * each list default is Collections.emptyList, which throws UnsupportedOperationException on
     * any add.
     */
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_MAP_VERSION = "";
    public static final String DEFAULT_APP_VERSION = "";
    public static final Long DEFAULT_INLINK = 0L;
    public static final Long DEFAULT_OUTLINK = 0L;
    public static final List<Long> DEFAULT_PASSLINKS = Collections.emptyList();
    public static final List<Long> DEFAULT_EXTEND_INLINKS = Collections.emptyList();
    public static final List<Long> DEFAULT_EXTEND_OUTLINKS = Collections.emptyList();
    public static final List<Long> DEFAULT_MULTI_INTER_INS = Collections.emptyList();
    public static final List<Long> DEFAULT_MULTI_INTER_OUTS = Collections.emptyList();
    public static final List<Long> DEFAULT_EXIT_LINK_IDS = Collections.emptyList();
    public static final Integer DEFAULT_HEIGHT = 0;
    public static final Integer DEFAULT_WIDTH = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_VERSION = 0;
    public static final Integer DEFAULT_BIZ_TYPE = 0;
    /**
     * Each tag is the field's number on the wire and each type fixes its encoding, so changing
     * either makes the encoded bytes unreadable to peers that keep the old schema; tags run 1 to
     * 16 in declaration order.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long inlink;
    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long outlink;
    /**
     * REPEATED fields map to List<Long>, and the six lists at tags 3 to 8 all use INT64 like the
     * two single link fields above.
     */
    @ProtoField(tag = 3, label = Message.Label.REPEATED, type = Message.Datatype.INT64)
    public final List<Long> passlinks;
    @ProtoField(tag = 4, label = Message.Label.REPEATED, type = Message.Datatype.INT64)
    public final List<Long> extend_inlinks;
    @ProtoField(tag = 5, label = Message.Label.REPEATED, type = Message.Datatype.INT64)
    public final List<Long> extend_outlinks;
    @ProtoField(tag = 6, label = Message.Label.REPEATED, type = Message.Datatype.INT64)
    public final List<Long> multi_inter_ins;
    @ProtoField(tag = 7, label = Message.Label.REPEATED, type = Message.Datatype.INT64)
    public final List<Long> multi_inter_outs;
    @ProtoField(tag = 8, label = Message.Label.REPEATED, type = Message.Datatype.INT64)
    public final List<Long> exit_link_ids;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer height;
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer width;
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer version;
    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer biz_type;
    /**
     * 用户id
     */
    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String uid;
    /**
     * 端上地图数据版本
     */
    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String map_version;
    /**
     * 端上app版本
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String app_version;

    /**
     * Parameters follow tag order 1 to 16, and the private Builder constructor relies on that
     * order. Swapping two parameters of the same type, such as two Long or two List<Long>, would
     * assign the wrong fields without failing to compile. List arguments pass through the base
     * class's immutableCopyOf; the other values are stored as given.
     */
    public CrossServerRequest(Long inlink, Long outlink, List<Long> passlinks, List<Long> extend_inlinks, List<Long> extend_outlinks, List<Long> multi_inter_ins, List<Long> multi_inter_outs, List<Long> exit_link_ids, Integer height, Integer width, Integer type, Integer version, Integer biz_type, String uid, String map_version, String app_version) {
        this.inlink = inlink;
        this.outlink = outlink;
        this.passlinks = immutableCopyOf(passlinks);
        this.extend_inlinks = immutableCopyOf(extend_inlinks);
        this.extend_outlinks = immutableCopyOf(extend_outlinks);
        this.multi_inter_ins = immutableCopyOf(multi_inter_ins);
        this.multi_inter_outs = immutableCopyOf(multi_inter_outs);
        this.exit_link_ids = immutableCopyOf(exit_link_ids);
        this.height = height;
        this.width = width;
        this.type = type;
        this.version = version;
        this.biz_type = biz_type;
        this.uid = uid;
        this.map_version = map_version;
        this.app_version = app_version;
    }

    /**
     * Java requires the this(...) call to come first, so every field is already set when
     * setBuilder hands the builder to the Message base class.
     */
    private CrossServerRequest(Builder builder) {
        this(builder.inlink, builder.outlink, builder.passlinks, builder.extend_inlinks, builder.extend_outlinks, builder.multi_inter_ins, builder.multi_inter_outs, builder.exit_link_ids, builder.height, builder.width, builder.type, builder.version, builder.biz_type, builder.uid, builder.map_version, builder.app_version);
        setBuilder(builder);
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CrossServerRequest)) {
            return false;
        }
        // The chained expression yields false as soon as any pair differs and true only when all
        // sixteen pairs match through the base class's static equals helper. A field added to the
        // class must also be added here and in hashCode.
        CrossServerRequest o = (CrossServerRequest) other;
        return !equals(this.inlink, o.inlink) || !equals(this.outlink, o.outlink) || !equals(this.passlinks, o.passlinks) || !equals(this.extend_inlinks, o.extend_inlinks) || !equals(this.extend_outlinks, o.extend_outlinks) || !equals(this.multi_inter_ins, o.multi_inter_ins) || !equals(this.multi_inter_outs, o.multi_inter_outs) || !equals(this.exit_link_ids, o.exit_link_ids) || !equals(this.height, o.height) || !equals(this.width, o.width) || !equals(this.type, o.type) || !equals(this.version, o.version) || !equals(this.biz_type, o.biz_type) || !equals(this.uid, o.uid) || !equals(this.map_version, o.map_version) || !equals(this.app_version, o.app_version) ? false : true;
    }

    public int hashCode() {
        // hashCode is a field inherited from Message and used as a cache, where zero means not yet
        // computed. A message whose real hash is zero therefore recomputes it on every call, and
        // because the fields are final the cached value stays valid.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        Long inlink = this.inlink;
        // The uneven grouping still amounts to result = result * 37 + fieldHash for each field in
        // tag order, with null scalars adding 0 and null lists adding 1. For example, inlink 1 and
        // outlink 2 give 1 * 37 + 2 = 39 before passlinks is folded in, and overflow simply wraps.
        int hashCode = (inlink != null ? inlink.hashCode() : 0) * 37;
        Long outlink = this.outlink;
        int result2 = hashCode + (outlink != null ? outlink.hashCode() : 0);
        List<Long> passlinks = this.passlinks;
        int result3 = (result2 * 37) + (passlinks != null ? passlinks.hashCode() : 1);
        List<Long> extendInlinks = this.extend_inlinks;
        int hashCode2 = ((result3 * 37) + (extendInlinks != null ? extendInlinks.hashCode() : 1)) * 37;
        List<Long> extendOutlinks = this.extend_outlinks;
        int result4 = hashCode2 + (extendOutlinks != null ? extendOutlinks.hashCode() : 1);
        List<Long> multiInterIns = this.multi_inter_ins;
        int result5 = (result4 * 37) + (multiInterIns != null ? multiInterIns.hashCode() : 1);
        List<Long> multiInterOuts = this.multi_inter_outs;
        int hashCode3 = ((result5 * 37) + (multiInterOuts != null ? multiInterOuts.hashCode() : 1)) * 37;
        List<Long> exitLinkIds = this.exit_link_ids;
        int result6 = hashCode3 + (exitLinkIds != null ? exitLinkIds.hashCode() : 1);
        Integer height = this.height;
        int hashCode4 = ((result6 * 37) + (height != null ? height.hashCode() : 0)) * 37;
        Integer width = this.width;
        int result7 = hashCode4 + (width != null ? width.hashCode() : 0);
        Integer type = this.type;
        int hashCode5 = ((result7 * 37) + (type != null ? type.hashCode() : 0)) * 37;
        Integer version = this.version;
        int result8 = hashCode5 + (version != null ? version.hashCode() : 0);
        Integer bizType = this.biz_type;
        int hashCode6 = ((result8 * 37) + (bizType != null ? bizType.hashCode() : 0)) * 37;
        String uid = this.uid;
        int result9 = hashCode6 + (uid != null ? uid.hashCode() : 0);
        String mapVersion = this.map_version;
        int hashCode7 = ((result9 * 37) + (mapVersion != null ? mapVersion.hashCode() : 0)) * 37;
        String appVersion = this.app_version;
        int result10 = hashCode7 + (appVersion != null ? appVersion.hashCode() : 0);
        this.hashCode = result10;
        return result10;
    }

    /**
     * Builder fields are public and declared out of tag order; the private message constructor
     * reads them by name, so their order here does not matter.
     */
    public static final class Builder extends Message.Builder<CrossServerRequest> {
        public Long inlink;
        public String map_version;
        public Integer width;
        public Long outlink;
        public Integer version;
        public String app_version;
        public Integer biz_type;
        public List<Long> exit_link_ids;
        public List<Long> extend_inlinks;
        public List<Long> extend_outlinks;
        public Integer height;
        public List<Long> multi_inter_ins;
        public List<Long> multi_inter_outs;
        public List<Long> passlinks;
        public Integer type;
        public String uid;

        public Builder() {
        }

        /**
         * Java requires super(message) to run first; a null message then leaves every field null,
         * as with the no-argument constructor. List fields are taken through the base class's
         * copyOf, while scalar and string values are shared directly.
         */
        public Builder(CrossServerRequest message) {
            super(message);
            if (message == null) {
                return;
            }
            this.inlink = message.inlink;
            this.outlink = message.outlink;
            this.passlinks = CrossServerRequest.copyOf(message.passlinks);
            this.extend_inlinks = CrossServerRequest.copyOf(message.extend_inlinks);
            this.extend_outlinks = CrossServerRequest.copyOf(message.extend_outlinks);
            this.multi_inter_ins = CrossServerRequest.copyOf(message.multi_inter_ins);
            this.multi_inter_outs = CrossServerRequest.copyOf(message.multi_inter_outs);
            this.exit_link_ids = CrossServerRequest.copyOf(message.exit_link_ids);
            this.height = message.height;
            this.width = message.width;
            this.type = message.type;
            this.version = message.version;
            this.biz_type = message.biz_type;
            this.uid = message.uid;
            this.map_version = message.map_version;
            this.app_version = message.app_version;
        }

        /**
         * Each setter stores its value and returns this so calls can be chained; scalar setters
         * accept null, which then reaches the built message as null.
         */
        public Builder inlink(Long inlink2) {
            this.inlink = inlink2;
            return this;
        }

        public Builder outlink(Long outlink2) {
            this.outlink = outlink2;
            return this;
        }

        /**
         * List setters pass the argument through checkForNulls from Message.Builder before storing
         * it, unlike the scalar setters.
         */
        public Builder passlinks(List<Long> passlinks2) {
            this.passlinks = checkForNulls(passlinks2);
            return this;
        }

        public Builder extend_inlinks(List<Long> extend_inlinks2) {
            this.extend_inlinks = checkForNulls(extend_inlinks2);
            return this;
        }

        public Builder extend_outlinks(List<Long> extend_outlinks2) {
            this.extend_outlinks = checkForNulls(extend_outlinks2);
            return this;
        }

        public Builder multi_inter_ins(List<Long> multi_inter_ins2) {
            this.multi_inter_ins = checkForNulls(multi_inter_ins2);
            return this;
        }

        public Builder multi_inter_outs(List<Long> multi_inter_outs2) {
            this.multi_inter_outs = checkForNulls(multi_inter_outs2);
            return this;
        }

        public Builder exit_link_ids(List<Long> exit_link_ids2) {
            this.exit_link_ids = checkForNulls(exit_link_ids2);
            return this;
        }

        public Builder height(Integer height2) {
            this.height = height2;
            return this;
        }

        public Builder width(Integer width2) {
            this.width = width2;
            return this;
        }

        public Builder type(Integer type2) {
            this.type = type2;
            return this;
        }

        public Builder version(Integer version2) {
            this.version = version2;
            return this;
        }

        public Builder biz_type(Integer biz_type2) {
            this.biz_type = biz_type2;
            return this;
        }

        public Builder uid(String uid2) {
            this.uid = uid2;
            return this;
        }

        public Builder map_version(String map_version2) {
            this.map_version = map_version2;
            return this;
        }

        public Builder app_version(String app_version2) {
            this.app_version = app_version2;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current values, so the builder can be
         * changed and built again.
         */
        public CrossServerRequest build() {
            return new CrossServerRequest(this);
        }
    }
}
