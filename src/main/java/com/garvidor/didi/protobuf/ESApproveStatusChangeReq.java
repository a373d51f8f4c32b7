/*
 * Wraps one required int32, needRequest, and one optional string, extendContent, as an immutable
 * Wire protocol-buffer message with a Builder. Values go into the builder, and build() checks that
 * needRequest is non-null before handing the builder to the private constructor. equals and
 * hashCode compare and hash the two fields, and the hash is cached once it is non-zero.
 */
package com.garvidor.didi.protobuf;

import com.didi.hotpatch.Hack;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ESApproveStatusChangeReq extends Message {

    /**
     * Neither constructor applies these defaults, so a null field stays null.
     */
    public static final Integer DEFAULT_NEEDREQUEST = 0;
    public static final String DEFAULT_EXTENDCONTENT = "";

    @ProtoField(
            label = Message.Label.REQUIRED, 
            type = Message.Datatype.INT32, 
            tag = 1
    )
    public final Integer needRequest;

    @ProtoField(
            type = Message.Datatype.STRING, 
            tag = 2
    )
    public final String extendContent;

    /**
     * Stores the arguments as given. Unlike build(), it accepts a null needRequest.
     */
    public ESApproveStatusChangeReq(Integer needRequest, String extendContent) {
        this.needRequest = needRequest;
        this.extendContent = extendContent;

        if (Boolean.FALSE) {
            try {
                System.out.println(com.didi.hotpatch.Hack.class);
                return;
            } catch (Throwable ignored) {
                return;
            }

        } else {
            return;
        }
    }

    private ESApproveStatusChangeReq(Builder oBuilder) {
        this(oBuilder.needRequest, oBuilder.extendContent);
        setBuilder(oBuilder);
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ESApproveStatusChangeReq)) {
            return false;
        }
        ESApproveStatusChangeReq other = (ESApproveStatusChangeReq) obj;
        return equals(needRequest, other.needRequest) && equals(extendContent,
                other.extendContent);
    }

    /**
     * The hash is needRequest's hash times 37 plus extendContent's hash, each counting as 0 when
     * null. For example, needRequest = 1 with extendContent null gives 1 × 37 + 0 = 37. A result
     * of 0 cannot be told apart from "not yet computed", so it is recomputed on each call.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            int needRequestHash;
            if (needRequest != null) {
                needRequestHash = needRequest.hashCode();
            } else {
                needRequestHash = 0;
            }
            int partial = needRequestHash * 37;
            int extendContentHash;
            if (extendContent != null) {
                extendContentHash = extendContent.hashCode();
            } else {
                extendContentHash = 0;
            }
            result = partial + extendContentHash;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ESApproveStatusChangeReq> {

        public Integer needRequest;
        public String extendContent;

        public Builder() {

            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable ignored) {
                }

            }
        }

        /**
         * A null message gives an empty builder. Otherwise both values are copied over, so one can
         * be changed before building again.
         */
        public Builder(ESApproveStatusChangeReq esApproveStatusChangeReq) {
            super(esApproveStatusChangeReq);

            if (esApproveStatusChangeReq == null) {
                return;
            } else {
                needRequest = esApproveStatusChangeReq.needRequest;
                extendContent = esApproveStatusChangeReq.extendContent;
                return;
            }
        }

        public ESApproveStatusChangeReq.Builder needRequest(Integer value) {
            needRequest = value;
            return this;
        }

        public ESApproveStatusChangeReq.Builder extendContent(String value) {
            extendContent = value;
            return this;
        }

        @Override
        public ESApproveStatusChangeReq build() {
            // Throws if needRequest is still null, since tag 1 is REQUIRED.
            checkRequiredFields();
            return new ESApproveStatusChangeReq(this);
        }
    }

}
