/*
 * Holds one nearby-drivers answer as an immutable Wire message, filled through the public
 * constructor or through Builder.build(). The Builder is the mutable side: build() passes it to a
 * private constructor, which copies every field and then hands the builder to the base Message.
 * equals and hashCode cover all eleven declared fields, and the hash is cached in the base class.
 * No field is declared REQUIRED and nothing checks for nulls, so any field may be null.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * The drivers near the passenger, sent by push or returned by the near-driver request: their positions, the pick-up ETA and distance with a text, the polling interval, queue and any-car ETA information.
 */
public final class GulfstreamPassengerDriverLocReq extends Message {

    /**
     * None of these defaults is applied by the constructor or the builder. A field left unset
     * stays null, so a reader who wants the default must substitute it, for example reading an
     * absent eta as 0.
     */
    public static final List<DriverLocationInfo> DEFAULT_LOC = Collections.emptyList();
    public static final Integer DEFAULT_ETA = 0;
    public static final Integer DEFAULT_ETA_DISTANCE = 0;
    public static final String DEFAULT_ETA_STR = "";
    public static final Integer DEFAULT_REDIRECT = 0;
    public static final Integer DEFAULT_LOOP_INTERVAL = 0;
    public static final List<AnycarEtpEtdInfo> DEFAULT_ANYCAR_INFO = Collections.emptyList();
    public static final String DEFAULT_ANYCAR_END_BUBBLE = "";
    public static final String DEFAULT_ANYCAR_START_BUBBLE = "";

    /**
     * Tags are the protobuf field numbers used on the wire, and changing one breaks decoding
     * against peers that use the old number. A REPEATED field carries zero or more entries.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public final List<DriverLocationInfo> loc;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer eta_distance;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String eta_str;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer redirect;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer loop_interval;

    @ProtoField(tag = 7)
    public final PQueueInfo pq_info;

    @ProtoField(tag = 8)
    public final TEta t_eta;

    @ProtoField(tag = 9, label = Message.Label.REPEATED)
    public final List<AnycarEtpEtdInfo> anycar_info;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String anycar_end_bubble;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String anycar_start_bubble;

    public GulfstreamPassengerDriverLocReq(List<DriverLocationInfo> loc, Integer eta, Integer eta_distance, String eta_str, Integer redirect, Integer loop_interval, PQueueInfo pq_info, TEta t_eta, List<AnycarEtpEtdInfo> anycar_info, String anycar_end_bubble, String anycar_start_bubble) {
        // Both lists go through Wire's immutableCopyOf, so the message does not keep the caller's
        // modifiable list. The other fields, nested messages included, are stored as given.
        this.loc = immutableCopyOf(loc);
        this.eta = eta;
        this.eta_distance = eta_distance;
        this.eta_str = eta_str;
        this.redirect = redirect;
        this.loop_interval = loop_interval;
        this.pq_info = pq_info;
        this.t_eta = t_eta;
        this.anycar_info = immutableCopyOf(anycar_info);
        this.anycar_end_bubble = anycar_end_bubble;
        this.anycar_start_bubble = anycar_start_bubble;
    }

    private GulfstreamPassengerDriverLocReq(Builder builder) {
        this(builder.loc, builder.eta, builder.eta_distance, builder.eta_str, builder.redirect, builder.loop_interval, builder.pq_info, builder.t_eta, builder.anycar_info, builder.anycar_end_bubble, builder.anycar_start_bubble);
        // This call comes after the field copy and hands the builder to the base Message. equals
        // and hashCode below still look only at the declared fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GulfstreamPassengerDriverLocReq)) return false;
        GulfstreamPassengerDriverLocReq o = (GulfstreamPassengerDriverLocReq) other;
        return equals(loc, o.loc)
                && equals(eta, o.eta)
                && equals(eta_distance, o.eta_distance)
                && equals(eta_str, o.eta_str)
                && equals(redirect, o.redirect)
                && equals(loop_interval, o.loop_interval)
                && equals(pq_info, o.pq_info)
                && equals(t_eta, o.t_eta)
                && equals(anycar_info, o.anycar_info)
                && equals(anycar_end_bubble, o.anycar_end_bubble)
                && equals(anycar_start_bubble, o.anycar_start_bubble);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash is not yet computed, so a message whose hash really
        // is 0 is recomputed on every call. Two threads may both compute it, but they store the
        // same number.
        int result = hashCode;
        if (result == 0) {
            // A null list adds 1, the same as an empty list's List.hashCode, so null and empty
            // repeated fields hash alike. Each later step multiplies by 37 first, so order
            // matters: an empty loc, eta 5 and eta_distance 0 give (1*37+5)*37+0 = 1554, while
            // swapping the two values gives (1*37+0)*37+5 = 1374.
            result = (loc != null ? loc.hashCode() : 1);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (eta_distance != null ? eta_distance.hashCode() : 0);
            result = result * 37 + (eta_str != null ? eta_str.hashCode() : 0);
            result = result * 37 + (redirect != null ? redirect.hashCode() : 0);
            result = result * 37 + (loop_interval != null ? loop_interval.hashCode() : 0);
            result = result * 37 + (pq_info != null ? pq_info.hashCode() : 0);
            result = result * 37 + (t_eta != null ? t_eta.hashCode() : 0);
            // anycar_info adds 1 when null, for the same reason as loc.
            result = result * 37 + (anycar_info != null ? anycar_info.hashCode() : 1);
            result = result * 37 + (anycar_end_bubble != null ? anycar_end_bubble.hashCode() : 0);
            result = result * 37 + (anycar_start_bubble != null ? anycar_start_bubble.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * The Builder is mutable and unsynchronised, so fill it on one thread and then call build().
     * Assigning the public list fields directly skips the null-element check that the list setters
     * perform.
     */
    public static final class Builder extends Message.Builder<GulfstreamPassengerDriverLocReq> {

        public List<DriverLocationInfo> loc;
        public Integer eta;
        public Integer eta_distance;
        public String eta_str;
        public Integer redirect;
        public Integer loop_interval;
        public PQueueInfo pq_info;
        public TEta t_eta;
        public List<AnycarEtpEtdInfo> anycar_info;
        public String anycar_end_bubble;
        public String anycar_start_bubble;

        public Builder() {
        }

        /**
         * Starts from an existing message so that a few fields can be changed and the message
         * rebuilt. Passing null leaves every field null. The lists go through copyOf, so later
         * edits on the builder do not reach the source message.
         */
        public Builder(GulfstreamPassengerDriverLocReq message) {
            super(message);
            if (message == null) return;
            this.loc = copyOf(message.loc);
            this.eta = message.eta;
            this.eta_distance = message.eta_distance;
            this.eta_str = message.eta_str;
            this.redirect = message.redirect;
            this.loop_interval = message.loop_interval;
            this.pq_info = message.pq_info;
            this.t_eta = message.t_eta;
            this.anycar_info = copyOf(message.anycar_info);
            this.anycar_end_bubble = message.anycar_end_bubble;
            this.anycar_start_bubble = message.anycar_start_bubble;
        }

        public Builder loc(List<DriverLocationInfo> loc) {
            // Wire's checkForNulls throws if the list holds a null element.
            this.loc = checkForNulls(loc);
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder eta_distance(Integer eta_distance) {
            this.eta_distance = eta_distance;
            return this;
        }

        public Builder eta_str(String eta_str) {
            this.eta_str = eta_str;
            return this;
        }

        public Builder redirect(Integer redirect) {
            this.redirect = redirect;
            return this;
        }

        public Builder loop_interval(Integer loop_interval) {
            this.loop_interval = loop_interval;
            return this;
        }

        public Builder pq_info(PQueueInfo pq_info) {
            this.pq_info = pq_info;
            return this;
        }

        public Builder t_eta(TEta t_eta) {
            this.t_eta = t_eta;
            return this;
        }

        public Builder anycar_info(List<AnycarEtpEtdInfo> anycar_info) {
            this.anycar_info = checkForNulls(anycar_info);
            return this;
        }

        public Builder anycar_end_bubble(String anycar_end_bubble) {
            this.anycar_end_bubble = anycar_end_bubble;
            return this;
        }

        public Builder anycar_start_bubble(String anycar_start_bubble) {
            this.anycar_start_bubble = anycar_start_bubble;
            return this;
        }

        @Override
        public GulfstreamPassengerDriverLocReq build() {
            return new GulfstreamPassengerDriverLocReq(this);
        }
    }
}
