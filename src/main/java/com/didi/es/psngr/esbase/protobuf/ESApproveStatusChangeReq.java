/*
 * Immutable Wire protobuf message with a required int32 needRequest (tag 1) and an optional string
 * extendContent (tag 2). Instances come from the public constructor, which skips any
 * required-field check, or from Builder.build, which runs checkRequiredFields first and then
 * attaches the builder through setBuilder. equals compares both fields by value, and hashCode
 * caches its result in the inherited hashCode field.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESApproveStatusChangeReq extends Message {
    public static final String DEFAULT_EXTENDCONTENT = "";
    /**
     * Default for an absent needRequest; the constructor stores whatever it is given, so an absent
     * field stays null rather than taking this value.
     */
    public static final Integer DEFAULT_NEEDREQUEST = 0;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String extendContent;
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT32)
    public final Integer needRequest;

    public static final class Builder extends com.squareup.wire.Message.Builder<ESApproveStatusChangeReq> {
        public String extendContent;
        public Integer needRequest;

        public Builder() {
        }

        /**
         * Copy constructor: a null message leaves both builder fields null.
         */
        public Builder(ESApproveStatusChangeReq message) {
            super(message);
            if (message != null) {
                this.needRequest = message.needRequest;
                this.extendContent = message.extendContent;
            }
        }

        public Builder needRequest(Integer needRequest) {
            this.needRequest = needRequest;
            return this;
        }

        public Builder extendContent(String extendContent) {
            this.extendContent = extendContent;
            return this;
        }

        public ESApproveStatusChangeReq build() {
            // Throws if needRequest is still null, because it is the only field marked REQUIRED.
            checkRequiredFields();
            return new ESApproveStatusChangeReq(this);
        }
    }

    public ESApproveStatusChangeReq(Integer needRequest, String extendContent) {
        this.needRequest = needRequest;
        this.extendContent = extendContent;
    }

    private ESApproveStatusChangeReq(Builder builder) {
        this(builder.needRequest, builder.extendContent);
        setBuilder(builder);
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ESApproveStatusChangeReq)) {
            return false;
        }
        ESApproveStatusChangeReq o = (ESApproveStatusChangeReq) other;
        if (equals(this.needRequest, o.needRequest) && equals(this.extendContent, o.extendContent)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Zero means not yet computed, so a true hash of 0 is recomputed on every call; e.g.
        // needRequest=2 with extendContent=null gives 2*37+0 = 74.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            if (this.needRequest != null) {
                hashCode = this.needRequest.hashCode();
            } else {
                hashCode = 0;
            }
            result = hashCode * 37;
            if (this.extendContent != null) {
                hashCode = this.extendContent.hashCode();
            } else {
                hashCode = 0;
            }
            result += hashCode;
            this.hashCode = result;
        }
        return result;
    }
}
