/*
 * A Wire protobuf response for the bubble page: a ret code, a message string and a nested
 * EstimateInfo, which carries a repeated list of EstimatedPriceRoute plus two display strings.
 * Both messages have private constructors and are built only through their Builders, and neither
 * build checks required fields, so every field may be null. The route list is frozen with
 * immutableCopyOf when EstimateInfo is built and copied with copyOf when a Builder is seeded from
 * a message.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * 气泡页路线应答：ret 为 0 时 estimateInfo 带回预估的各条路线。
 */
public final class BubblePageRes extends Message {

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3)
    public final EstimateInfo estimateInfo;

    private BubblePageRes(Builder builder) {
        this.ret = builder.ret;
        this.msg = builder.msg;
        this.estimateInfo = builder.estimateInfo;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BubblePageRes> {
        public Integer ret;
        public String msg;
        public EstimateInfo estimateInfo;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise all three fields are carried over.
         */
        public Builder(BubblePageRes message) {
            super(message);
            if (message != null) {
                this.ret = message.ret;
                this.msg = message.msg;
                this.estimateInfo = message.estimateInfo;
            }
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder estimateInfo(EstimateInfo estimateInfo) {
            this.estimateInfo = estimateInfo;
            return this;
        }

        @Override
        public BubblePageRes build() {
            // Nothing here is labelled REQUIRED, so build never throws for missing values.
            return new BubblePageRes(this);
        }
    }

    /** 预估信息：各条路线，第一条为推荐。 */
    public static final class EstimateInfo extends Message {

        /**
         * REPEATED message field; messageType names the element class because a List's element
         * type is erased at runtime.
         */
        @ProtoField(tag = 1, messageType = EstimatedPriceRoute.class, label = Label.REPEATED)
        public final List<EstimatedPriceRoute> route;

        /** 终点气泡上的文字。 */
        @ProtoField(tag = 2, type = Datatype.STRING)
        public final String bubbleDestPoiText;

        /** 按乘客的路线偏好标出路线时给的提示。 */
        @ProtoField(tag = 3, type = Datatype.STRING)
        public final String preferMarkedToast;

        private EstimateInfo(Builder builder) {
            // immutableCopyOf freezes the list, so a later change to the builder's list does not
            // reach this message.
            this.route = immutableCopyOf(builder.route);
            this.bubbleDestPoiText = builder.bubbleDestPoiText;
            this.preferMarkedToast = builder.preferMarkedToast;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<EstimateInfo> {
            public List<EstimatedPriceRoute> route;
            public String bubbleDestPoiText;
            public String preferMarkedToast;

            public Builder() {
            }

            public Builder(EstimateInfo message) {
                super(message);
                if (message != null) {
                    // copyOf gives the builder its own list, leaving the message's frozen list
                    // untouched.
                    this.route = copyOf(message.route);
                    this.bubbleDestPoiText = message.bubbleDestPoiText;
                    this.preferMarkedToast = message.preferMarkedToast;
                }
            }

            public Builder route(List<EstimatedPriceRoute> route) {
                // checkForNulls rejects a list with a null element, so each stored route is
                // non-null.
                this.route = checkForNulls(route);
                return this;
            }

            public Builder bubbleDestPoiText(String bubbleDestPoiText) {
                this.bubbleDestPoiText = bubbleDestPoiText;
                return this;
            }

            public Builder preferMarkedToast(String preferMarkedToast) {
                this.preferMarkedToast = preferMarkedToast;
                return this;
            }

            @Override
            public EstimateInfo build() {
                // No required-field check, so an EstimateInfo with no routes still builds.
                return new EstimateInfo(this);
            }
        }
    }
}
