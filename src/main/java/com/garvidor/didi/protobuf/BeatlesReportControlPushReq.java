/*
 * Holds reporting-control settings sent to the client as an immutable Wire protobuf message of
 * five tagged fields, with need_report the only REQUIRED one. Values either flow from Builder
 * setters through build(), which checks need_report before the private constructor copies the
 * builder's fields, or go straight through the public constructor with no check. equals and
 * hashCode cover the five fields in tag order, and the hash is cached in the inherited hashCode
 * field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;
import static com.squareup.wire.Message.Label.REQUIRED;

/**
 * 下发上报控制信息
 */
public final class BeatlesReportControlPushReq extends Message {

    /**
     * Neither constructor applies these defaults. An unset freq, duration, keep_background or
     * report_reason stays null, and the reader chooses the fallback.
     */
    public static final String DEFAULT_REPORT_REASON = "";
    public static final Integer DEFAULT_NEED_REPORT = 0;
    public static final Integer DEFAULT_FREQ = 0;
    public static final Integer DEFAULT_DURATION = 0;
    public static final Integer DEFAULT_KEEP_BACKGROUND = 0;

    /**
     * 是否需要上报
     */
    @ProtoField(tag = 1, type = UINT32, label = REQUIRED)
    public final Integer need_report;
    /**
     * 上报频率
     */
    @ProtoField(tag = 2, type = UINT32)
    public final Integer freq;
    /**
     * 上报的总共时长
     */
    @ProtoField(tag = 3, type = UINT32)
    public final Integer duration;
    /**
     * 是否保持在后台
     */
    @ProtoField(tag = 4, type = UINT32)
    public final Integer keep_background;
    /**
     * 上报的原因
     */
    @ProtoField(tag = 5, type = STRING)
    public final String report_reason;

    /**
     * Stores the arguments without any check, so need_report may be null on this path.
     */
    public BeatlesReportControlPushReq(Integer need_report, Integer freq, Integer duration, Integer keep_background, String report_reason) {
        this.need_report = need_report;
        this.freq = freq;
        this.duration = duration;
        this.keep_background = keep_background;
        this.report_reason = report_reason;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Called from build() after the required check. setBuilder lets Message take over the
     * builder's remaining state, such as unknown fields.
     */
    private BeatlesReportControlPushReq(Builder builder) {
        this(builder.need_report, builder.freq, builder.duration, builder.keep_background, builder.report_reason);
        setBuilder(builder);
    }

    /**
     * Returns true for the same instance and false for another type. Otherwise all five fields
     * must match pairwise, and comparison stops at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BeatlesReportControlPushReq)) return false;
        BeatlesReportControlPushReq req = (BeatlesReportControlPushReq) o;
        return equals(need_report, req.need_report) && equals(freq, req.freq) && equals(duration, req.duration) && equals(keep_background, req.keep_background) && equals(report_reason, req.report_reason);
    }

    @Override
    public int hashCode() {
        // A stored 0 triggers computation. Example: need_report 1 and freq 30 with the rest null
        // give 1, then 1*37+30 = 67, then 2479, 91723 and 3393751.
        int result = hashCode;
        if (result == 0) {
            result = need_report != null ? need_report.hashCode() : 0;
            result = result * 37 + (freq != null ? freq.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (keep_background != null ? keep_background.hashCode() : 0);
            result = result * 37 + (report_reason != null ? report_reason.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Staging object whose public fields mirror the message. Setters can run in any order, and
     * only build() validates.
     */
    public static final class Builder extends Message.Builder<BeatlesReportControlPushReq> {

        public Integer need_report;
        public Integer freq;
        public Integer duration;
        public Integer keep_background;
        public String report_reason;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        /**
         * Preloads all five fields from a message for editing. A null message leaves them null
         * after super(message).
         */
        public Builder(BeatlesReportControlPushReq message) {
            super(message);
            if (message == null) return;
            this.need_report = message.need_report;
            this.freq = message.freq;
            this.duration = message.duration;
            this.keep_background = message.keep_background;
            this.report_reason = message.report_reason;
        }

        /**
         * Each setter assigns its argument, null included, and returns this for chaining.
         */
        public Builder need_report(Integer need_report) {
            this.need_report = need_report;
            return this;
        }

        public Builder freq(Integer freq) {
            this.freq = freq;
            return this;
        }

        public Builder duration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder keep_background(Integer keep_background) {
            this.keep_background = keep_background;
            return this;
        }

        public Builder report_reason(String report_reason) {
            this.report_reason = report_reason;
            return this;
        }

        /**
         * Fails when need_report is null; otherwise it builds through the private constructor,
         * which keeps the optional fields as they are.
         */
        @Override
        public BeatlesReportControlPushReq build() {
            checkRequiredFields();
            return new BeatlesReportControlPushReq(this);
        }
    }
}
