/*
 * Immutable Wire message with a required aid string, a required fee_info message and a repeated
 * list of CarRunningInfo entries under tag 3. Instances come from the public constructor or from
 * Builder.build. Builder.build first rejects missing required fields, then goes through the
 * private constructor so the builder is handed to the Message base. equals and hashCode compare
 * all three fields, and the hash is cached in the inherited hashCode field.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BookRealTimeInfoReq extends Message {

    public static final String DEFAULT_AID = "";
    public static final List<CarRunningInfo> DEFAULT_LOCATION = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String aid;

    @ProtoField(tag = 2, label = Message.Label.REQUIRED)
    public final BookJourneyFeeInfo fee_info;

    /** 行驶轨迹 */
    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = CarRunningInfo.class)
    public final List<CarRunningInfo> location;

    /**
     * The public constructor does no required-field check, so a message made this way can hold a
     * null aid or fee_info; only Builder.build enforces them.
     */
    public BookRealTimeInfoReq(String aid, BookJourneyFeeInfo fee_info, List<CarRunningInfo> location) {
        this.aid = aid;
        this.fee_info = fee_info;
        this.location = immutableCopyOf(location);
        // Never runs; keeps a reference to the hotpatch class
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    private BookRealTimeInfoReq(Builder builder) {
        this(builder.aid, builder.fee_info, builder.location);
        // Runs after every field is set, so the Message base can take whatever state it keeps from
        // the builder.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BookRealTimeInfoReq)) return false;
        BookRealTimeInfoReq o = (BookRealTimeInfoReq) other;
        return equals(aid, o.aid)
                && equals(fee_info, o.fee_info)
                && equals(location, o.location);
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that itself comes to 0 is recomputed on
        // each call. Example: with null aid and fee_info and an empty location list, the steps
        // give 0, then 0*37+0 = 0, then 0*37+1 = 1, because an empty List hashes to 1.
        int result = hashCode;
        if (result == 0) {
            result = aid != null ? aid.hashCode() : 0;
            result = result * 37 + (fee_info != null ? fee_info.hashCode() : 0);
            result = result * 37 + (location != null ? location.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BookRealTimeInfoReq> {

        public String aid;
        public BookJourneyFeeInfo fee_info;
        public List<CarRunningInfo> location;

        public Builder() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(BookRealTimeInfoReq message) {
            super(message);
            // A null message leaves all three fields null, and build would then reject the missing
            // aid and fee_info.
            if (message == null) return;
            this.aid = message.aid;
            this.fee_info = message.fee_info;
            this.location = copyOf(message.location);
        }

        public Builder aid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder fee_info(BookJourneyFeeInfo fee_info) {
            this.fee_info = fee_info;
            return this;
        }

        public Builder location(List<CarRunningInfo> location) {
            // checkForNulls rejects a list with null entries when it is set, not later at build
            // time.
            this.location = checkForNulls(location);
            return this;
        }

        @Override
        public BookRealTimeInfoReq build() {
            // Throws if aid or fee_info, both REQUIRED, is still null; location may stay unset.
            checkRequiredFields();
            return new BookRealTimeInfoReq(this);
        }
    }
}
