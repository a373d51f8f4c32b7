/*
 * Defines a Wire protobuf request message with three optional int32 fields on tags 1 to 3. Callers
 * build it directly or through Builder; no field is required, so build performs no check and any
 * unset field stays null. This code never applies the DEFAULT_ constants, so a reader must
 * substitute them for null. equals compares all three fields, and hashCode folds them together
 * with a multiplier of 37 and caches the result.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MainPageReq extends Message {
    /**
     * Zero defaults matching the three fields; nothing here assigns them.
     */
    public static final Integer DEFAULT_URGENT = 0;
    public static final Integer DEFAULT_APRNUM = 0;
    public static final Integer DEFAULT_ORDNUM = 0;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer urgent;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer aprnum;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer ordnum;

    public MainPageReq(Integer urgent, Integer aprnum, Integer ordnum) {
        this.urgent = urgent;
        this.aprnum = aprnum;
        this.ordnum = ordnum;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    /**
     * Copies the builder's fields through the public constructor, then setBuilder lets the base
     * Message keep the builder's unknown fields.
     */
    private MainPageReq(MainPageReq.Builder builder) {
        this(builder.urgent, builder.aprnum, builder.ordnum);
        this.setBuilder(builder);
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof MainPageReq)) {
            return false;
        } else {
            MainPageReq req = (MainPageReq)other;
            // Stops at the first field that differs; the helper equals treats null as equal only
            // to null.
            return !this.equals(this.urgent, req.urgent)?false:(!this.equals(this.aprnum, req.aprnum)?false:this.equals(this.ordnum, req.ordnum));
        }
    }

    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            // Example: urgent=1, aprnum=2 and ordnum=3 give 1*37+2=39, then 39*37+3=1446. A cached
            // 0 is recomputed on every call.
            result = (this.urgent != null?this.urgent.hashCode():0) * 37 + (this.aprnum != null?this.aprnum.hashCode():0);
            result = result * 37 + (this.ordnum != null?this.ordnum.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MainPageReq> {
        public Integer urgent;
        public Integer aprnum;
        public Integer ordnum;

        public Builder() {
            // Never runs; only keeps a reference to Hack.
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public Builder(MainPageReq req) {
            // super(req) carries over the source's unknown fields; a null source leaves every
            // field null.
            super(req);
            if(req != null) {
                this.urgent = req.urgent;
                this.aprnum = req.aprnum;
                this.ordnum = req.ordnum;
            }

        }

        public MainPageReq.Builder urgent(Integer urgent) {
            this.urgent = urgent;
            return this;
        }

        public MainPageReq.Builder aprnum(Integer aprnum) {
            this.aprnum = aprnum;
            return this;
        }

        public MainPageReq.Builder ordnum(Integer ordnum) {
            this.ordnum = ordnum;
            return this;
        }

        /**
         * Makes no checkRequiredFields call, since none of the three fields is required.
         */
        public MainPageReq build() {
            return new MainPageReq(this);
        }
    }
}
