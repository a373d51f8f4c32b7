/*
 * Maps numeric message type codes to enum constants, each paired with the string resource used as
 * its tip text.
 */
package com.didi.es.model;

import com.didi.es.psngr.R;

public enum MsgType {
    /**
     * Fallback for unknown codes. Its resource id 0 is not a valid resource, so callers should
     * test for TYPE_ERR before looking the text up.
     */
    TYPE_ERR(-1, 0),

    TYPE_PASS(1, R.string.msg_type_pass),//审批通过

    TYPE_REJECT(2, R.string.msg_type_reject),

    TYPE_WAIT_APPROVAL(3, R.string.msg_type_approval),

    TYPE_TRAVEL(4, R.string.msg_type_travel),

    TYPE_OVERTIME(5, R.string.msg_type_overtime),

    TYPE_OFFICE(6, R.string.msg_type_office),

    TYPE_PROJECT(7, R.string.msg_type_project),

    TYPE_AIRPORT(8, R.string.msg_type_airport),

    TYPE_RENT(9, R.string.msg_type_rent),

    TYPE_SELF_DRIVE(10, R.string.msg_type_self_drive),

    TYPE_REPLACE(11, R.string.msg_type_replace),

    TYPE_X(12, R.string.msg_type_x_approve);

    private final int typeId;
    private final int msgTipResId;

    public int getTypeId() {
        return typeId;
    }

    public int getMsgTipResId() {
        return msgTipResId;
    }

    /**
     * Scans values() in order and returns the first constant whose code matches. For example,
     * from(8) gives TYPE_AIRPORT, from(13) or from(0) falls through to TYPE_ERR, and from(-1) also
     * reaches TYPE_ERR by matching it directly.
     */
    public static MsgType from(int typeId) {
        for (MsgType msgType : values()) {
            if (typeId == msgType.typeId) {
                return msgType;
            }
        }

        return TYPE_ERR;
    }

    MsgType(int typeId, int msgTipResId) {
        this.typeId = typeId;
        this.msgTipResId = msgTipResId;
    }
}
