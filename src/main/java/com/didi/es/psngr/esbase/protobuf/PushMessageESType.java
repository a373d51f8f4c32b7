/*
 * Gives each enterprise push payload kind its wire number. Wire encodes a constant by getValue(),
 * so the numbers must stay unique and unchanged.
 */
package com.didi.es.psngr.esbase.protobuf;

import com.squareup.wire.ProtoEnum;

/**
 * Payload types of the enterprise app push messages the server sends about an order.
 */
public enum PushMessageESType implements ProtoEnum {
    /**
     * The numbers run consecutively from 0x1001, which is decimal 4097, up to 0x1009.
     */
    kPushMessageESTypeWaitResponseReq(0x1001),
    kPushMessageESTypeOrderStatusChangedReq(0x1002),
    kPushMessageESTypeJourneyFinishedReq(0x1003),
    kPushMessageESTypeRealTimeInfoReq(0x1004),
    kPushMessageESTypeSynOrderStatusReq(0x1005),
    kPushMessageESTypeRealEtaReq(0x1006),
    kPushMessageESTypeApproveStatusChangeReq(0x1007),
    kPushMessagePublicPrivateCarsReq(0x1008),
    kPushMessagePublicInClientReq(0x1009);

    private final int value;

    PushMessageESType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
